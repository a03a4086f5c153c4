/*
 * Holds a named place with coordinates and city, and passes between components as a Parcelable.
 * The Parcel constructor reads the fields in the order writeToParcel writes them, and clear lets
 * one object be reused.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Site implements Parcelable {
    public double latitude;
    public double longitude;
    public String name;
    public String address;
    public String cityName;

    public Site() {
    }

    protected Site(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        name = in.readString();
        address = in.readString();
        cityName = in.readString();
    }

    /**
     * Resets the coordinates to 0 and the text fields to null, which matches the state a new
     * Site() has.
     */
    public void clear() {
        latitude = 0;
        longitude = 0;
        name = null;
        address = null;
        cityName = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(cityName);
    }

    /**
     * Parcelable needs this public static field; createFromParcel rebuilds a Site through the
     * protected constructor.
     */
    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}

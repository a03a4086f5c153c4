/*
 * Carries a price breakdown, mileage, travel time, a detail text and a success flag, and passes
 * between Android components as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, because a Parcel holds no field names; reordering
 * one side shifts every later value.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Budget implements Parcelable {
    public double startPrice;
    public int travelTime;
    public double money;
    public boolean success;
    public double mileagePrice;
    public double travelTimePrice;
    public String pay_detail;
    public double mileage;
    public double weightPrice;

    /**
     * The public no-argument constructor lets code build a Budget directly and fill its fields
     * afterwards.
     */
    public Budget(){}

    @Override
    public int describeContents() {
        return 0;
    }

    protected Budget(Parcel in) {
        startPrice = in.readDouble();
        travelTime = in.readInt();
        money = in.readDouble();
        // success travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        success = in.readByte() != 0;
        mileagePrice = in.readDouble();
        travelTimePrice = in.readDouble();
        pay_detail = in.readString();
        mileage = in.readDouble();
        weightPrice = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(startPrice);
        dest.writeInt(travelTime);
        dest.writeDouble(money);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeDouble(mileagePrice);
        dest.writeDouble(travelTimePrice);
        // writeString accepts null, and readString then returns null for pay_detail.
        dest.writeString(pay_detail);
        dest.writeDouble(mileage);
        dest.writeDouble(weightPrice);
    }

    /**
     * Parcelable needs this public static CREATOR; the framework calls createFromParcel to rebuild
     * a Budget and newArray for typed arrays.
     */
    public static final Creator<Budget> CREATOR = new Creator<Budget>() {
        @Override
        public Budget createFromParcel(Parcel in) {
            return new Budget(in);
        }

        @Override
        public Budget[] newArray(int size) {
            return new Budget[size];
        }
    };
}

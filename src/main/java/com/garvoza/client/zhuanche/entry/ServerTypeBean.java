/*
 * One service type with its type and price ids, made Parcelable so it can travel in Intents and
 * Bundles.
 */
package com.garvoza.client.zhuanche.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerTypeBean implements Parcelable {
    public long typeId;
    public long priceId;
    public String typeName;
    public String name;


    /**
     * Reads fields in exactly the order writeToParcel writes them (typeId, priceId, typeName,
     * name); reordering either side scrambles the values.
     */
    protected ServerTypeBean(Parcel in) {
        typeId = in.readLong();
        priceId = in.readLong();
        typeName = in.readString();
        name = in.readString();
    }



    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ServerTypeBean> CREATOR = new Creator<ServerTypeBean>() {
        @Override
        public ServerTypeBean createFromParcel(Parcel in) {
            return new ServerTypeBean(in);
        }

        @Override
        public ServerTypeBean[] newArray(int size) {
            return new ServerTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(typeId);
        dest.writeLong(priceId);
        dest.writeString(typeName);
        dest.writeString(name);
    }
}

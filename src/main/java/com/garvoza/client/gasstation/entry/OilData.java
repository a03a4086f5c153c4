/*
 * One fuel product with its agreed price and a selected flag, made Parcelable so it can move
 * between screens. writeToParcel and the Parcel constructor handle the five fields in the same
 * order.
 */
package com.garvoza.client.gasstation.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @说明:油品实体
 */
public class OilData implements Parcelable {

    public boolean selected;
    public String gasNum;//油品
    public double price;//协议油品价格
    public String straightDown;//是否坐降
    public long gasId;

    public OilData() {
    }

    /**
     * Reads must stay in writeToParcel's order; selected comes first, as a byte where any non-zero
     * value means true.
     */
    protected OilData(Parcel in) {
        selected = in.readByte() != 0;
        gasNum = in.readString();
        price = in.readDouble();
        straightDown = in.readString();
        gasId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // selected is written as the byte 1 or 0, which the Parcel constructor turns back into a
        // boolean.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(gasNum);
        dest.writeDouble(price);
        dest.writeString(straightDown);
        dest.writeLong(gasId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OilData> CREATOR = new Creator<OilData>() {
        @Override
        public OilData createFromParcel(Parcel in) {
            return new OilData(in);
        }

        @Override
        public OilData[] newArray(int size) {
            return new OilData[size];
        }
    };
}

/*
 * Describes one station order and makes it Parcelable so it can be sent between Android
 * components. writeToParcel writes the eleven fields in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.garvoza.client.gasstation.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class GasOrder implements Parcelable {

    public String orderNum;
    public String passengerName;
    public long created;
    public boolean review;
    public long gsId;
    public String gsServiceNo;
    public double realMoney;
    public String gsName;
    public String passengerPhone;
    public double reviewScore;
    public String reviewContent;

    /**
     * Reads the fields strictly in writeToParcel's order; adding, removing or reordering a field
     * in one method but not the other shifts every later read onto the wrong data.
     */
    protected GasOrder(Parcel in) {
        orderNum = in.readString();
        passengerName = in.readString();
        created = in.readLong();
        // review travels as a byte: 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        review = in.readByte() != 0;
        gsId = in.readLong();
        gsServiceNo = in.readString();
        realMoney = in.readDouble();
        gsName = in.readString();
        passengerPhone = in.readString();
        reviewScore = in.readDouble();
        reviewContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
        dest.writeString(passengerName);
        dest.writeLong(created);
        dest.writeByte((byte) (review ? 1 : 0));
        dest.writeLong(gsId);
        dest.writeString(gsServiceNo);
        dest.writeDouble(realMoney);
        dest.writeString(gsName);
        dest.writeString(passengerPhone);
        dest.writeDouble(reviewScore);
        dest.writeString(reviewContent);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this: Android uses it to rebuild single orders and to allocate arrays of
     * them.
     */
    public static final Creator<GasOrder> CREATOR = new Creator<GasOrder>() {
        @Override
        public GasOrder createFromParcel(Parcel in) {
            return new GasOrder(in);
        }

        @Override
        public GasOrder[] newArray(int size) {
            return new GasOrder[size];
        }
    };
}

/*
 * An optional extra charge with a label, amount, on/off state and numeric tag. RentData.setAllFee
 * maps tags 1 to 5 to the seat, driver, GPS, no-deductible and fuel fees. The public constructor
 * leaves isOpen false. The class is Parcelable so instances can pass between Android components.
 */
package com.garvoza.client.rentcar.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class RentFee implements Parcelable{

    public String showText;
    public double itemMoney;
    public boolean isOpen;
    public int tag;

    public RentFee(String showText, double itemMoney, int tag) {
        this.showText = showText;
        this.itemMoney = itemMoney;
        this.tag = tag;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing the order in one place
     * without the other corrupts the values.
     */
    protected RentFee(Parcel in) {
        showText = in.readString();
        itemMoney = in.readDouble();
        isOpen = in.readByte() != 0;
        tag = in.readInt();
    }

    public static final Creator<RentFee> CREATOR = new Creator<RentFee>() {
        @Override
        public RentFee createFromParcel(Parcel in) {
            return new RentFee(in);
        }

        @Override
        public RentFee[] newArray(int size) {
            return new RentFee[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showText);
        dest.writeDouble(itemMoney);
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeInt(tag);
    }
}

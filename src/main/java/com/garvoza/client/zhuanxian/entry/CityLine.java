/*
 * Holds one route line as a Parcelable value: start and end city and address, the area id and
 * price for each of the baoche, pinche and jihuo kinds, and the company, line id and appKey.
 * writeToParcel writes the fields in a fixed order, and the protected constructor reads them back
 * in that same order. Android calls the constructor through CREATOR whenever a line is rebuilt
 * from a Parcel, such as the list MapZX hands on through withParcelableArrayList.
 */
package com.garvoza.client.zhuanxian.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class CityLine implements Parcelable {

    //从哪出发
    public String startCity;
    public String startAddress;
    public int baocheAreaId;
    public int pincheAreaId;
    public int jihuoAreaId;

    //到哪里去
    public String endCity;
    public String endAddress;

    //标题
    public String name;

    public int companyId;
    public String companyName;

    public long lineId;
    public String appKey;

    public double baocheMoney;

    public double pincheMoney;

    public double jihuoMoney;


    /**
     * The read order must mirror writeToParcel one-for-one. If a field is added or moved on only
     * one side, every later value lands in the wrong field or has the wrong type.
     */
    protected CityLine(Parcel in) {
        startAddress = in.readString();
        startCity = in.readString();
        baocheAreaId = in.readInt();
        pincheAreaId = in.readInt();
        jihuoAreaId = in.readInt();
        name = in.readString();
        endCity = in.readString();
        companyId = in.readInt();
        endAddress = in.readString();
        companyName = in.readString();
        lineId = in.readLong();
        appKey = in.readString();
        baocheMoney = in.readDouble();
        pincheMoney = in.readDouble();
        jihuoMoney = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startAddress);
        dest.writeString(startCity);
        dest.writeInt(baocheAreaId);
        dest.writeInt(pincheAreaId);
        dest.writeInt(jihuoAreaId);
        dest.writeString(name);
        dest.writeString(endCity);
        dest.writeInt(companyId);
        dest.writeString(endAddress);
        dest.writeString(companyName);
        dest.writeLong(lineId);
        dest.writeString(appKey);
        dest.writeDouble(baocheMoney);
        dest.writeDouble(pincheMoney);
        dest.writeDouble(jihuoMoney);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and primitives are written, with no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable: createFromParcel uses the constructor above, and newArray gives
     * typed arrays for lists and arrays of lines.
     */
    public static final Creator<CityLine> CREATOR = new Creator<CityLine>() {
        @Override
        public CityLine createFromParcel(Parcel in) {
            return new CityLine(in);
        }

        @Override
        public CityLine[] newArray(int size) {
            return new CityLine[size];
        }
    };

}

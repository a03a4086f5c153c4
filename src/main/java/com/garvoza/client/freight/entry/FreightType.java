/*
 * Holds one freight vehicle type, with its size, carrying capacity, company and area, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back in sequence.
 * A new field has to go in at the same place in both methods.
 */
package com.garvoza.client.freight.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class FreightType implements Parcelable {

    public long areaId;

    public boolean cangointotown;

    public double carryingCapacity;

    public long companyId;

    public String companyName;

    public double height;

    // 类型id
    public long id;

    // 车长
    public double len;

    public double width;

    public int sequence;

    public String typeName;

    protected FreightType(Parcel in) {
        areaId = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, to match writeToParcel; any
        // nonzero byte reads back as true.
        cangointotown = in.readByte() != 0;
        carryingCapacity = in.readDouble();
        companyId = in.readLong();
        companyName = in.readString();
        height = in.readDouble();
        id = in.readLong();
        len = in.readDouble();
        width = in.readDouble();
        sequence = in.readInt();
        typeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(areaId);
        dest.writeByte((byte) (cangointotown ? 1 : 0));
        dest.writeDouble(carryingCapacity);
        dest.writeLong(companyId);
        dest.writeString(companyName);
        dest.writeDouble(height);
        dest.writeLong(id);
        dest.writeDouble(len);
        dest.writeDouble(width);
        dest.writeInt(sequence);
        dest.writeString(typeName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; it hands each Parcel to the
     * protected constructor.
     */
    public static final Creator<FreightType> CREATOR = new Creator<FreightType>() {
        @Override
        public FreightType createFromParcel(Parcel in) {
            return new FreightType(in);
        }

        @Override
        public FreightType[] newArray(int size) {
            return new FreightType[size];
        }
    };
}

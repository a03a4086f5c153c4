/*
 * Shop record holding company, name, address, coordinates, contacts, service range, image, city
 * and distance. RentData uses id, city, lat, lng and distance to detect different-shop and
 * off-site returns and to price dispatch. The only constructor reads from a Parcel, which pairs
 * with writeToParcel so stores can pass between Android components.
 */
package com.garvoza.client.rentcar.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店实体
 */
public class RentStore implements Parcelable {

    public long id;
    public int companyId;
    public String companyName;
    public String shopName;
    public String address; //门店地址
    public double lat;
    public double lng;
    public String contacts; //联系人
    public String phone;
    public String telephone;
    public String email;
    public int serviceRange;
    public String memo;
    public String image; //门店照片
    public String distanceStr;
    /**
     * RentData uses this as the dispatch distance for store pickup and door return. distanceStr is
     * stored separately and is not derived from it here.
     */
    public double distance;
    /**
     * RentData compares this for exact string equality with the pickup city to detect an off-site
     * return.
     */
    public String city;

    /**
     * Reads in exactly the order writeToParcel writes: long id, int companyId, strings, two
     * doubles, and so on. A new field must go at the same position in both methods.
     */
    protected RentStore(Parcel in) {
        id = in.readLong();
        companyId = in.readInt();
        companyName = in.readString();
        shopName = in.readString();
        address = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        contacts = in.readString();
        phone = in.readString();
        telephone = in.readString();
        email = in.readString();
        serviceRange = in.readInt();
        memo = in.readString();
        image = in.readString();
        distanceStr = in.readString();
        distance = in.readDouble();
        city = in.readString();
    }

    public static final Creator<RentStore> CREATOR = new Creator<RentStore>() {
        @Override
        public RentStore createFromParcel(Parcel in) {
            return new RentStore(in);
        }

        @Override
        public RentStore[] newArray(int size) {
            return new RentStore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored, and every field is written each time, null strings included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(companyId);
        dest.writeString(companyName);
        dest.writeString(shopName);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(contacts);
        dest.writeString(phone);
        dest.writeString(telephone);
        dest.writeString(email);
        dest.writeInt(serviceRange);
        dest.writeString(memo);
        dest.writeString(image);
        dest.writeString(distanceStr);
        dest.writeDouble(distance);
        dest.writeString(city);
    }
}

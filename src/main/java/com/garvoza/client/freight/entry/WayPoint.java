/*
 * Holds one stop, with a phone, an address, a contact and coordinates, and implements Parcelable
 * so stops can be passed between Android components.
 */
package com.garvoza.client.freight.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class WayPoint implements Parcelable {
	//经停点电话
	public String phone;
	//经停点地址
	public String address;
	//经停点联系人
	public String contacts;

	public double lat;
	public double lng;


	/**
	 * Leaves the strings null and the coordinates 0, so callers fill in the fields afterwards.
	 */
	public WayPoint() {
	}

	public WayPoint(String phone, String address, String contacts, double lat, double lng) {
		this.phone = phone;
		this.address = address;
		this.contacts = contacts;
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * Reads the three strings and then lat and lng in the exact order writeToParcel writes them.
	 * Changing the order in only one of the two methods would mix up the values.
	 */
	protected WayPoint(Parcel in) {
		phone = in.readString();
		address = in.readString();
		contacts = in.readString();
		lat = in.readDouble();
		lng = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(phone);
		dest.writeString(address);
		dest.writeString(contacts);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
	}

	/**
	 * Android uses this CREATOR to rebuild a single WayPoint or an array of them, for example a
	 * List<WayPoint> field inside another parcel.
	 */
	public static final Creator<WayPoint> CREATOR = new Creator<WayPoint>() {
		@Override
		public WayPoint createFromParcel(Parcel in) {
			return new WayPoint(in);
		}

		@Override
		public WayPoint[] newArray(int size) {
			return new WayPoint[size];
		}
	};
}

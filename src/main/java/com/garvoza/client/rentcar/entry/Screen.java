/*
 * Vehicle filter criteria in which each id, price and seat value uses -1 for "not chosen". The
 * getters turn -1 into null, and the Parcelable methods copy all six longs in one fixed order.
 */
package com.garvoza.client.rentcar.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Screen implements Parcelable {

	/**
	 * The default constructor leaves all six criteria at -1, meaning unset.
	 */
	public long typeId = -1;
	public long brandId = -1;
	public long displacementId = -1;
	public long transmissionId = -1;
	public long price = -1;
	public long seat = -1;

	/**
	 * Must read in the order writeToParcel writes: type, brand, displacement, transmission, price,
	 * seat.
	 */
	protected Screen(Parcel in) {
		typeId = in.readLong();
		brandId = in.readLong();
		displacementId = in.readLong();
		transmissionId = in.readLong();
		price = in.readLong();
		seat = in.readLong();
	}

	public static final Creator<Screen> CREATOR = new Creator<Screen>() {
		@Override
		public Screen createFromParcel(Parcel in) {
			return new Screen(in);
		}

		@Override
		public Screen[] newArray(int size) {
			return new Screen[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(typeId);
		dest.writeLong(brandId);
		dest.writeLong(displacementId);
		dest.writeLong(transmissionId);
		dest.writeLong(price);
		dest.writeLong(seat);
	}

	public Screen() {
		super();
	}
	
	public Long getTypeId() {
		// Boxes the stored value, or returns null for -1: typeId 5 gives 5L, and typeId -1 gives
		// null. The other getters follow the same rule.
		return typeId == -1?null:typeId;
	}
	
	public Long getBrandId() {
		return brandId == -1?null:brandId;
	}
	
	public Long getDisplacementId() {
		return displacementId == -1?null:displacementId;
	}
	
	public Long getTransmissionId() {
		return transmissionId == -1?null:transmissionId;
	}
	
	public Long getPrice() {
		return price == -1?null:price;
	}
	
	public Long getSeat() {
		return seat == -1?null:seat;
	}

}

/*
 * Holds a member's account, profile, balance and company data, and passes between components as a
 * Parcelable. No public constructor is declared, so code outside the package and its subclasses
 * gets instances through CREATOR. The Parcel order differs from the declaration order, so the
 * constructor's reads must track writeToParcel line by line.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Member implements Parcelable{
    public boolean memberInBlackList;
    public String memberHead;
    public double memberMileage;
    public String memberName;
    public long memberCompanyId;
    public long memberId;
    public String memberGender;
    public double memberBalance;
    public double memberCoupon;
    public String memberType;
    public String memberAccount;
    public String memberCarId;
    public String memberCompanyName;
    public String memberEcn;
    public int limitAmounts;
    public String memberUsual;
    public boolean memberCanSign;
    public String memberEcp;

    /**
     * Reads the values back in write order: blacklist byte, mileage, gender, balance, then
     * limitAmounts as the fifth value, an int. Reading any of them as another type, or out of
     * order, puts wrong data in every field after it.
     */
    protected Member(Parcel in) {
        // Booleans travel as single bytes, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        memberInBlackList = in.readByte() != 0;
        memberMileage = in.readDouble();
        memberGender = in.readString();
        memberBalance = in.readDouble();
        limitAmounts = in.readInt();
        memberName = in.readString();
        memberHead = in.readString();
        memberCanSign = in.readByte() != 0;
        memberEcn = in.readString();
        memberCompanyName = in.readString();
        memberEcp = in.readString();
        memberUsual = in.readString();
        memberCoupon = in.readDouble();
        memberType = in.readString();
        memberAccount = in.readString();
        memberCompanyId = in.readLong();
        memberCarId = in.readString();
        memberId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field needs a matching write here and a read at the same position in the Parcel
        // constructor.
        dest.writeByte((byte) (memberInBlackList ? 1 : 0));
        dest.writeDouble(memberMileage);
        dest.writeString(memberGender);
        dest.writeDouble(memberBalance);
        dest.writeInt(limitAmounts);
        dest.writeString(memberName);
        dest.writeString(memberHead);
        dest.writeByte((byte) (memberCanSign ? 1 : 0));
        dest.writeString(memberEcn);
        dest.writeString(memberCompanyName);
        dest.writeString(memberEcp);
        dest.writeString(memberUsual);
        dest.writeDouble(memberCoupon);
        dest.writeString(memberType);
        dest.writeString(memberAccount);
        dest.writeLong(memberCompanyId);
        dest.writeString(memberCarId);
        dest.writeLong(memberId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static field; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}

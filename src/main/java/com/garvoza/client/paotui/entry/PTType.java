/*
 * Describes one errand type: its id, name, picture, area and whether an end address applies, plus
 * three nested lists of tips, extra services and detail fields. Each nested class is Parcelable
 * and pairs a protected Parcel constructor with writeToParcel that handle the same fields in the
 * same order, and its CREATOR rebuilds instances through that constructor. The outer class is not
 * Parcelable, so MapPT serialises whole PTType lists to JSON instead. TypeDetailed also orders
 * itself by seq so detail fields can be sorted for display.
 */
package com.garvoza.client.paotui.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PTType {

    public long id;             //跑腿类型id
    public String typeName;             //名称
    public String typepicture;          //类型图片
    public String allowTips;
    public List<TypeTip> typeTips;
    public List<TypeService> typeServise;
    public List<TypeDetailed> typeDetailed;
    public boolean endAddress;
    public long areaId;

    public static class TypeTip implements Parcelable {

        public long id;
        public String ifCheck;      //是或否
        public String tipspicture;
        public String tipName;
        public String tipQueryName;
        public String pid;
        public boolean isCheck;

        /**
         * Reads fields in exactly the order writeToParcel writes them: id, ifCheck, tipspicture,
         * tipQueryName, pid, tipName, isCheck. Swapping two string reads would silently put values
         * in the wrong fields rather than fail.
         */
        protected TypeTip(Parcel in) {
            id = in.readLong();
            ifCheck = in.readString();
            tipspicture = in.readString();
            tipQueryName = in.readString();
            pid = in.readString();
            tipName = in.readString();
            // The boolean travels as one byte, 1 for true and 0 for false, so any non-zero byte
            // reads back as checked.
            isCheck = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(ifCheck);
            dest.writeString(tipspicture);
            dest.writeString(tipQueryName);
            dest.writeString(pid);
            dest.writeString(tipName);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the Android framework to rebuild TypeTip objects and arrays from a Parcel; it
         * must stay public static final and be named CREATOR.
         */
        public static final Creator<TypeTip> CREATOR = new Creator<TypeTip>() {
            @Override
            public TypeTip createFromParcel(Parcel in) {
                return new TypeTip(in);
            }

            @Override
            public TypeTip[] newArray(int size) {
                return new TypeTip[size];
            }
        };
    }

    public static class TypeService implements Parcelable {

        public long id;
        public long pid;
        public String otherServices;
        public boolean isCheck;

        /**
         * Read order id, pid, otherServices, isCheck must match writeToParcel below; both ids are
         * longs here, unlike TypeTip whose pid is a String.
         */
        protected TypeService(Parcel in) {
            id = in.readLong();
            pid = in.readLong();
            otherServices = in.readString();
            isCheck = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(pid);
            dest.writeString(otherServices);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TypeService> CREATOR = new Creator<TypeService>() {
            @Override
            public TypeService createFromParcel(Parcel in) {
                return new TypeService(in);
            }

            @Override
            public TypeService[] newArray(int size) {
                return new TypeService[size];
            }
        };
    }

    /**
     * A detail field of an errand type; seq gives its display position and the int fields
     * isRequire and isShow are kept exactly as received.
     */
    public static class TypeDetailed implements Parcelable, Comparable<TypeDetailed> {

        public String name;
        public int seq;
        public int isRequire;
        public long pid;
        public String prompt;
        public int isShow;

        /**
         * Read order name, seq, isRequire, pid, prompt, isShow matches writeToParcel field for
         * field.
         */
        protected TypeDetailed(Parcel in) {
            name = in.readString();
            seq = in.readInt();
            isRequire = in.readInt();
            pid = in.readLong();
            prompt = in.readString();
            isShow = in.readInt();
        }

        @Override
        public int compareTo(TypeDetailed another) {
            // Ascending by seq: a field with seq 2 compared with one with seq 5 gives -3, so
            // sorting puts seq 2 first; equal seq gives 0 and leaves their relative order to the
            // sort.
            return this.seq - another.seq;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(seq);
            dest.writeInt(isRequire);
            dest.writeLong(pid);
            dest.writeString(prompt);
            dest.writeInt(isShow);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TypeDetailed> CREATOR = new Creator<TypeDetailed>() {
            @Override
            public TypeDetailed createFromParcel(Parcel in) {
                return new TypeDetailed(in);
            }

            @Override
            public TypeDetailed[] newArray(int size) {
                return new TypeDetailed[size];
            }
        };
    }


}

/*
 * Holds one point record read by Gson from server JSON: coordinates, address, times, contacts,
 * status and a list of additional fields. It passes between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must stay in step field by field. Additional
 * sits between City and Street on both sides, so moving it in one place breaks every later read.
 */
package com.brisavan.zigzagapp2.service.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointModel implements Parcelable {

    @SerializedName("id")
    public int Id;

    @SerializedName("name")
    public String Name;

    /**
     * The short JSON keys "LT" and "LN" carry latitude and longitude.
     */
    @SerializedName("LT")
    public double Latitude;

    @SerializedName("LN")
    public double Longitude;

    @SerializedName("town")
    public String City;

    @SerializedName("street")
    public String Street;

    @SerializedName("job_time")
    public String JobTime;

    @SerializedName("point_comment")
    public String PointComment;

    @SerializedName("weight")
    public String Weight;

    @SerializedName("shipping_time")
    public String ShippingTime;

    @SerializedName("status")
    public int Status;

    @SerializedName("comment")
    public String Comment;

    @SerializedName("contact_person")
    public String ContactName;

    @SerializedName("phone")
    public String ContactPhone;

    @SerializedName("sum")
    public String Sum;

    /**
     * Kept as a byte and written with writeByte, so it round-trips through the Parcel unchanged.
     */
    @SerializedName("base")
    public byte isBase;

    /**
     * Stays null when the JSON has no "additional" key; a null list survives the Parcel as null,
     * because readArrayList returns null for it.
     */
    @SerializedName("additional")
    public List<AdditionalField> Additional = null;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.Id);
        parcel.writeString(this.Name);
        parcel.writeDouble(this.Latitude);
        parcel.writeDouble(this.Longitude);
        parcel.writeString(this.City);
        // Each AdditionalField is written as a Parcelable element; the reader needs
        // AdditionalField's class loader to find its CREATOR.
        parcel.writeList(this.Additional);
        parcel.writeString(this.Street);
        parcel.writeString(this.JobTime);
        parcel.writeString(this.PointComment);
        parcel.writeString(this.Weight);
        parcel.writeString(this.ShippingTime);
        parcel.writeInt(this.Status);
        parcel.writeString(this.Comment);
        parcel.writeString(this.ContactName);
        parcel.writeString(this.ContactPhone);
        parcel.writeString(this.Sum);
        parcel.writeByte(this.isBase);

    }

    public final static Parcelable.Creator<PointModel> CREATOR = new Parcelable.Creator<PointModel>() {
        @Override
        public PointModel createFromParcel(final Parcel source) {
            Log.d("TAG", "object is:" + source.toString());
            return new PointModel(source);
        }

        @Override
        public PointModel[] newArray(final int size) {
            return new PointModel[size];
        }

    };

    //Constructor
    private PointModel(final Parcel source){
        this.Id = source.readInt();
        this.Name = source.readString();
        this.Latitude = source.readDouble();
        this.Longitude = source.readDouble();
        this.City = source.readString();
        // readArrayList uses the given class loader to rebuild AdditionalField elements, and the
        // resulting ArrayList is stored in the List field.
        this.Additional = source.readArrayList(AdditionalField.class.getClassLoader());
        this.Street = source.readString();
        this.JobTime = source.readString();
        this.PointComment = source.readString();
        this.Weight = source.readString();
        this.ShippingTime = source.readString();
        this.Status = source.readInt();
        this.Comment = source.readString();
        this.ContactName = source.readString();
        this.ContactPhone = source.readString();
        this.Sum = source.readString();
        this.isBase = source.readByte();
    }

    /**
     * No-arg constructor that Gson uses when building points from the "points" array of
     * GetAllPointsResponseModel.
     */
    public PointModel() {
    }
}

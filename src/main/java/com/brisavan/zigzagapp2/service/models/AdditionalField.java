/*
 * Describes one extra field attached to a point. Gson fills it from JSON keys, and it travels
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must handle the five strings in the same order. getValueList parses value_list, a JSON array of
 * objects carrying a "text" key, into display strings.
 */
package com.brisavan.zigzagapp2.service.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.brisavan.zigzagapp2.util.Logger;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalField implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
    @SerializedName("value_list")
    public String value_list;
    @SerializedName("type")
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the private constructor (id, name, value, value_list, type);
        // changing one side alone shifts every later field.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(value);
        parcel.writeString(value_list);
        parcel.writeString(type);
    }
    public final static Parcelable.Creator<AdditionalField> CREATOR = new Parcelable.Creator<AdditionalField>() {
        @Override
        public AdditionalField createFromParcel(final Parcel source) {
            Log.d("TAG", "object is:" + source.toString());
            return new AdditionalField(source);
        }
        @Override
        public AdditionalField[] newArray(final int size) {
            return new AdditionalField[size];
        }
    };

    /**
     * Collects the "text" of each element of value_list. With addBonusElement a fixed prompt
     * string is placed first, so real options start at index 1. For example, a value_list of two
     * objects gives a list of size 3 when the flag is set and size 2 when it is not.
     */
    public ArrayList<String> getValueList(boolean addBonusElement){
        ArrayList<String> list = new ArrayList<String>();
        if(addBonusElement) list.add("Выберите из списка");
        Log.d("FIELD_LIST", "" + value_list);
        // A null or blank value_list skips parsing, so the result is empty or holds only the
        // prompt.
        if(StringUtils.isNotBlank(value_list)) {
            JSONArray json = null;
            try {
                json = new JSONArray(value_list);
                Log.d("FIELD_LIST", json.length() + "");
                for(int i = 0, count = json.length(); i < count; i++){
                    String value = null;
                    try {
                        Log.d("FIELD_LIST", "I will try");
                        // For an object element, getString returns its JSON text, which is parsed
                        // again here. An element that is not an object makes the JSONObject
                        // constructor throw, so only that element is skipped. An object without
                        // "text" adds an empty string.
                        value = json.getString(i);
                        JSONObject object = new JSONObject(value);
                        list.add(object.optString("text"));
                    } catch (JSONException e) {
                        Log.d("FIELD_LIST", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // When value_list is not a JSON array, the list keeps only what was added before,
                // at most the prompt.
                Logger.e("TAG", "Exception:" ,e );
            }
        }
        return list;
    }


    //Constructor
    private AdditionalField(final Parcel source){
        this.id = source.readString();
        this.name = source.readString();
        this.value = source.readString();
        this.value_list = source.readString();
        this.type = source.readString();
    }

}

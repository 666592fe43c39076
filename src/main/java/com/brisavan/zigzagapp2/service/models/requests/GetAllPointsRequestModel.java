/*
 * Request holding uid, address and date. With no annotations, the field names (Uid, Address,
 * mDate) become the keys. The constructor takes address first and uid second, unlike the field
 * order.
 */
package com.brisavan.zigzagapp2.service.models.requests;

public class GetAllPointsRequestModel {

    public String Uid;

    public String Address;

    public String mDate;

    public GetAllPointsRequestModel(String address, String uid, String date) {
        this.Address = address;
        this.Uid = uid;
        this.mDate = date;
    }
}

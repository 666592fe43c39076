package com.brisavan.zigzagapp2.service.models.requests;

/**
 * Position report; Latitude and Longitude are text with '_' for the decimal point, DateStamp is
 * seconds since login.
 */
public class SendLocationRequestModel {

    public String Uid;

    public String Address;

    public String Latitude;

    public String Longitude;

    public long DateStamp;

    public String provider;

    public float Speed;
}

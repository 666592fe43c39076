/*
 * Payload pairing a photo string with an Address; field names serve as keys.
 */
package com.brisavan.zigzagapp2.service.models.requests;

public class SendPhotoRequestModel {
    public String photo;

    public String Address;
}

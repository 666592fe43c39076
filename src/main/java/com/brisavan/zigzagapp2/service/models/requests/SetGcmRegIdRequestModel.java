/*
 * Carries uid, address and push registration id, each keyed by its field name.
 */
package com.brisavan.zigzagapp2.service.models.requests;

public class SetGcmRegIdRequestModel {

    public String Uid;

    public String Address;

    public String reg_id;

}

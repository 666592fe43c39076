/*
 * Payload for a status update: photo strings, additional field values, comment, coordinates and
 * address.
 */
package com.brisavan.zigzagapp2.service.models.requests;

import java.util.ArrayList;
import java.util.List;

public class SetPointStatusRequestModel {

    /**
     * Both lists start empty, so they serialize as [] rather than being left out or null when
     * nothing is added.
     */
    public List<String> photo = new ArrayList<String>();

    public List<AdditionalFieldRequest> additional = new ArrayList<AdditionalFieldRequest>();

    public String comment;

    public double latitude;

    public double longitude;

    public String Address;

}

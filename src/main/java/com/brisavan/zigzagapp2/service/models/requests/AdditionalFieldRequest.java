/*
 * Plain public fields that Gson serializes under their own names, number_values included.
 */
package com.brisavan.zigzagapp2.service.models.requests;

public class AdditionalFieldRequest {
    public String id;

    public String name;

    public String value;

    public String number_values;

    public String type;
}

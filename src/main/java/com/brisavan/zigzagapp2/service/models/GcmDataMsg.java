/*
 * Gson target for the "params" part of a push message: a point id and a status.
 */
package com.brisavan.zigzagapp2.service.models;

import com.google.gson.annotations.SerializedName;

public class GcmDataMsg {

    @SerializedName("id")
    public int PointId;

    @SerializedName("status")
    public int Status;

    public GcmDataMsg() {
    }

}

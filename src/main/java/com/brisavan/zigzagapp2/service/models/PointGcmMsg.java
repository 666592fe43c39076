/*
 * Gson shape of a push message: a numeric "call" and a GcmDataMsg under "params".
 */
package com.brisavan.zigzagapp2.service.models;

import com.google.gson.annotations.SerializedName;

public class PointGcmMsg {

    @SerializedName("call")
    public int MethodId;

    @SerializedName("params")
    public GcmDataMsg Data;

}

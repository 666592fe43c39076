/*
 * Gson target that takes the "uid" string from a login response.
 */
package com.brisavan.zigzagapp2.service.models.responses;

import com.google.gson.annotations.SerializedName;

public class LoginResponseModel {

    @SerializedName("uid")
    public String Uid;

}

/*
 * Generic JSON reply envelope read by Gson: a message, a status and a payload whose type each
 * subclass fixes.
 */
package com.brisavan.zigzagapp2.service;

import com.google.gson.annotations.SerializedName;
import com.brisavan.zigzagapp2.enums.ResponseStatusEnum;

public class BaseResponse<ContextType> {
    @SerializedName("message")
    public String Message;
    @SerializedName("result")
    public ResponseStatusEnum Status;
    @SerializedName("data")
    public ContextType Context;
}

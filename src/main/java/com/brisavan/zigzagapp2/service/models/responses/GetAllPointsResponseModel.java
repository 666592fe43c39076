/*
 * Gson target whose "points" array becomes PointModel objects; when the key is absent the list
 * stays empty instead of null.
 */
package com.brisavan.zigzagapp2.service.models.responses;

import com.google.gson.annotations.SerializedName;
import com.brisavan.zigzagapp2.service.models.PointModel;

import java.util.ArrayList;
import java.util.List;

public class GetAllPointsResponseModel {
    @SerializedName("points")
    public List<PointModel> PointsList = new ArrayList<PointModel>();
}

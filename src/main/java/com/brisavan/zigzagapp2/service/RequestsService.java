/*
 * Builds server URLs for each remote call and sends them through JsonWebRequester, using one
 * shared Gson that has a date adapter and the status enum adapter. Most calls join the caller's
 * Address, "/api/", a fixed method path and path or query values, post an optional body and return
 * the parsed reply. Every call catches any exception, logs it and returns null or nothing, so
 * callers must treat null as failure. One instance is created lazily by getInstance().
 */
package com.brisavan.zigzagapp2.service;

import android.util.Log;

import com.google.gson.Gson;
import com.brisavan.zigzagapp2.service.models.requests.GcmRegIdObject;
import com.brisavan.zigzagapp2.service.models.requests.GetAllPointsRequestModel;
import com.brisavan.zigzagapp2.service.models.requests.LoginRequestModel;
import com.brisavan.zigzagapp2.service.models.requests.SendLocationRequestModel;
import com.brisavan.zigzagapp2.service.models.requests.SendPhotoRequestModel;
import com.brisavan.zigzagapp2.service.models.requests.SetGcmRegIdRequestModel;
import com.brisavan.zigzagapp2.service.models.requests.SetPointStatusRequestModel;
import com.brisavan.zigzagapp2.service.models.responses.GetAllPointsResponseModel;
import com.brisavan.zigzagapp2.service.models.responses.LoginResponseModel;
import com.brisavan.zigzagapp2.service.web.GsonHelper;
import com.brisavan.zigzagapp2.service.web.GsonWcfDateAdapter;
import com.brisavan.zigzagapp2.service.web.IGsonAdapter;
import com.brisavan.zigzagapp2.service.web.JsonWebRequester;
import com.brisavan.zigzagapp2.util.Logger;

import java.net.URLEncoder;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class RequestsService {

    private static final String TEST_BASE_URL = "http://testing.tracker-backend.example/api/";
    private static final String DEFAULT_BASE_URL = "https://api.tracker-backend.example/api/";
    private static final String TAG = RequestsService.class.getSimpleName();

    private static RequestsService instance;

    /**
     * Public and mutable; getMethodUrl falls back to DEFAULT_BASE_URL when this is blank.
     */
    public static String SERVER_URL = "";
    private static final String LOGIN_METHOD = "login";
    private static final String SEND_LOCATION = "cords/";
    private static final String SEND_PHOTO = "photo/";
    private static final String GET_ALL_POINTS = "points/";
    private static final String SET_GCM_REG_ID = "setregid/";
    private static final String SET_POINT_STATUS = "status/";

    /**
     * Built once when the class loads. The status adapter turns the numeric result field into
     * ResponseStatusEnum.
     */
    private static final Gson gson = GsonHelper.getGson(new IGsonAdapter[]{
            new GsonWcfDateAdapter(),
            new ResponseStatusEnumDeserializer()
    });

    private String getMethodUrl(String method) {
        String baseUrl = SERVER_URL;

        if (StringUtils.isBlank(baseUrl))
            baseUrl = DEFAULT_BASE_URL;
        baseUrl = baseUrl.replaceAll("http://", "").replaceAll("/api/", "").replaceAll("/api", "");
        baseUrl = "http://" + baseUrl + "/api/";
        return baseUrl + method;
    }

    /**
     * Performs the same stripping as getMethodUrl without rebuilding, leaving only host and port.
     */
    private String getClearAddress(String ip) {
        return ip.replaceAll("http://", "").replaceAll("/api/", "").replaceAll("/api", "");
    }

    public LoginResponse Login(LoginRequestModel loginRequestModel) {
        try {
            // Login and password are URL-encoded as UTF-8, but Address is used as given. It must
            // therefore already hold scheme and host and no "/api" suffix, or the path repeats it.
            String url = loginRequestModel.Address + "/api/" + LOGIN_METHOD + "?login=" + URLEncoder.encode(loginRequestModel.Login, "UTF-8") + "&password=" + URLEncoder.encode(loginRequestModel.Password, "UTF-8");
            return JsonWebRequester.post(url, null, LoginResponse.class, gson);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:", e);
            return null;
        }
    }

    public void SendLocation(SendLocationRequestModel sendLocationRequestModel) {
        Log.d("TAG", sendLocationRequestModel.Uid + " - Cords Sended");
        try {
            // Uid, coordinates and time stamp become path segments, and provider and speed become
            // query values. All of them use their default string forms without encoding, and the
            // parsed reply is discarded.
            String url = sendLocationRequestModel.Address + "/api/" + SEND_LOCATION + sendLocationRequestModel.Uid + "/" + sendLocationRequestModel.Latitude + "/" + sendLocationRequestModel.Longitude + "/" + sendLocationRequestModel.DateStamp +
                    "?provider=" + sendLocationRequestModel.provider + "&speed=" + sendLocationRequestModel.Speed;
            JsonWebRequester.post(url, null, BaseResponse.class, gson);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:", e);
        }
    }

    public BaseResponse SendPhoto(String uid, int pointId, SendPhotoRequestModel sendPhotoRequestModel) {
        try {
            // The request model itself is serialised as the JSON body, and the path is
            // photo/uid/pointId.
            return JsonWebRequester.post(sendPhotoRequestModel.Address + "/api/" + SEND_PHOTO + uid + "/" + String.valueOf(pointId), sendPhotoRequestModel, BaseResponse.class, gson);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:", e);
            return null;
        }
    }

    public GetAllPointsResponse GetAllPoints(GetAllPointsRequestModel getAllPointsRequestModel) {
        try {
            // mDate is appended as the mdate query value without encoding.
            return JsonWebRequester.post(getAllPointsRequestModel.Address + "/api/" + GET_ALL_POINTS + getAllPointsRequestModel.Uid + "?mdate=" + getAllPointsRequestModel.mDate, null, GetAllPointsResponse.class, gson);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:", e);
            return null;
        }
    }

    public BaseResponse SetGcmRegId(SetGcmRegIdRequestModel setGcmRegIdRequestModel) {

        try {
            // Only reg_id is copied into the body object, so the model's address and uid stay out
            // of the JSON.
            GcmRegIdObject gcmRegIdObject = new GcmRegIdObject();
            gcmRegIdObject.reg_id = setGcmRegIdRequestModel.reg_id;
            return JsonWebRequester.post(setGcmRegIdRequestModel.Address + "/api/" + SET_GCM_REG_ID + setGcmRegIdRequestModel.Uid, gcmRegIdObject, BaseResponse.class, gson);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:", e);
            return null;
        }
    }

    public BaseResponse SetPointStatus(String uid, int pointId, String status, long timeFromLogin, double latitude, double longitude, SetPointStatusRequestModel setPointStatusRequestModel) {

        try {
            // The path is status/uid/pointId/status/timeFromLogin with status unencoded, and the
            // whole model is sent as the body.
            return JsonWebRequester.post(setPointStatusRequestModel.Address + "/api/" + SET_POINT_STATUS + uid + "/" + String.valueOf(pointId) + "/" + status + "/" + String.valueOf(timeFromLogin), setPointStatusRequestModel, BaseResponse.class, gson);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:", e);
            return null;
        }
    }

    public BaseResponse IpCall(String ipAddress, String phone1, String phone2, String token) {
        try {
            // This targets the given host directly, with no "/api/" segment. The phone values and
            // token are URL-encoded, and no Gson instance is passed.
            String url = getClearAddress(ipAddress);
            url = String.format(Locale.ENGLISH, "http://%s/?phone1=%s&phone2=%s&token=%s", url, URLEncoder.encode(phone1, "UTF-8"), URLEncoder.encode(phone2, "UTF-8"), URLEncoder.encode(token, "UTF-8"));
            return JsonWebRequester.post(url, null, BaseResponse.class, null);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:", e);
            return null;
        }
    }

    private RequestsService() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static RequestsService getInstance() {

        if (instance == null) {
            instance = new RequestsService();
        }

        return instance;
    }

    /**
     * Concrete subclasses fix the payload type so Gson can read the data field from a plain Class
     * token, which a raw generic BaseResponse cannot carry.
     */
    public static class LoginResponse extends BaseResponse<LoginResponseModel> {
    }

    public static class GetAllPointsResponse extends BaseResponse<GetAllPointsResponseModel> {
    }
}

/*
 * Sends JSON over HttpURLConnection and maps replies to objects with Gson. The typed post
 * serializes the payload, hands it to the string post and deserializes the body. The string post
 * returns null on any failure, and the typed post turns that null into a RuntimeException.
 */
package com.brisavan.zigzagapp2.service.web;

import android.util.Log;

import com.google.gson.Gson;
import com.brisavan.zigzagapp2.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonWebRequester {

    private static final String TAG = JsonWebRequester.class.getSimpleName(); 

    public static String get( String url, Object get ) throws Exception, IOException {
        Logger.d( TAG, "get", "url: "+url );
        Logger.d("TAG", "url: " + url);
        return null;
    }

    /**
     * Posts the text as a UTF-8 JSON body and returns the reply with line breaks removed, since
     * readLine drops them. Any exception is caught and gives null. This includes an HTTP status of
     * 400 or above, because getInputStream throws for those.
     */
    public static String post( String url, String post ) throws Exception, IOException {
        Logger.d( TAG, "post", "url: "+url+" post: "+post );
        Log.d("TAG", "curl: " + url);
        Log.d("TAG", "post: " + post);

        StringBuffer response = null;
        HttpURLConnection connection = null;
        try {
            URL url_ = new URL(url);

            connection = (HttpURLConnection) url_.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            // Ten-second read timeout; no connect timeout is set here.
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // setDoOutput must come before getOutputStream for the body to be sent.
            connection.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
            // A null post sends an empty body.
            writer.write((post != null) ? post : "");

            writer.flush();
            // The body is fully written and closed before getInputStream waits for the reply.
            writer.close();
            wr.close();

            InputStream is = connection.getInputStream();

            // No charset is given, so the platform default decodes the reply; on Android that is
            // UTF-8.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            // response is created only after the reply stream opens, so any earlier failure leaves
            // it null and the method returns null.
            response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
            rd.close();

            Log.d("TAG", response.toString());

        } catch (Exception e) {
            Log.d("TAG", "post error");
        } finally {
            // Runs on both success and failure, releasing the connection either way.
            if (connection != null) {
                connection.disconnect();
            }
        }


        return response != null ? response.toString() : null;
    }

    /**
     * Throws a RuntimeException when the string get returns null; otherwise it parses with the
     * given Gson or, if none is given, the plain one.
     */
    public static <T> T get( String url, Object get, Class<T> responseType, Gson gson ) throws Exception, IOException {
        String response = get( url, get );
        if( response == null ) throw new RuntimeException( "response == null" );
        Gson gsn;
        if( gson != null ) gsn = gson;
        else gsn = GsonHelper.getGson();
        return gsn.fromJson( response, responseType );
    }

    /**
     * A null gson falls back to the plain instance, which omits null fields. A null post sends an
     * empty body. A null reply throws a RuntimeException, and malformed JSON lets Gson's exception
     * propagate instead of returning null.
     */
    public static <T> T post( String url, Object post, Class<T> responseType, Gson gson ) throws Exception, IOException {
        Gson gsn;
        if( gson != null ) gsn = gson;
        else gsn = GsonHelper.getGson();
        String jsonPost = null;
        if( post!=null ) jsonPost = gsn.toJson( post );
        String response = post( url, jsonPost );
        Log.d("TAG", "result is " + response);
        Logger.i("url: " + url);
        Logger.i("result is: " + response);

        if( response == null ) throw new RuntimeException( "response == null" );
        return gsn.fromJson(response, responseType);
    }
}

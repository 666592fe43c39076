/*
 * Builds Gson instances and parses JSON without throwing. The adapter variant writes null fields
 * and registers each IGsonAdapter that also implements JsonSerializer or JsonDeserializer for the
 * class it reports. fromJson always uses the plain instance and turns any failure into null.
 */
package com.brisavan.zigzagapp2.service.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

public class GsonHelper {

    public static Gson getGson(){
        Gson ret = new GsonBuilder().create();
        if(ret == null) ret = new Gson();
        return ret;
    }

    public static Gson getGson(IGsonAdapter[] typeAdapters){
        GsonBuilder builder = new GsonBuilder();
        // serializeNulls writes null fields as JSON null; the plain getGson leaves them out.
        builder.serializeNulls();

        if(typeAdapters != null){
            for(IGsonAdapter it : typeAdapters){
                // Entries that are null, report no class, or implement neither Gson interface are
                // passed over silently.
                if(it != null && it.getAdaptClass() != null
                        && (it instanceof JsonDeserializer || it instanceof JsonSerializer)){
                    builder.registerTypeAdapter(it.getAdaptClass(), it);
                }
            }
        }
        Gson ret = builder.create();
        if(ret == null) ret = getGson();
        return ret;
    }

    public static <T> T fromJson(String receive, Class<T> responseType) {
        T ret = null;
        try{
            // Any exception, such as malformed JSON, is swallowed, so a null result can mean bad
            // input, null input or a JSON null.
            ret = getGson().fromJson( receive, responseType );
        } catch ( Exception e ){
        }
        return ret;
    }
}

/*
 * Converts java.util.Date to and from WCF-style JSON strings for Gson; getAdaptClass names Date as
 * the type it is registered for.
 */
package com.brisavan.zigzagapp2.service.web;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates in the WCF JSON form "/Date(milliseconds)/"; an offset such as +0300 after the
 * milliseconds is accepted and, the milliseconds being UTC already, ignored.
 */
public class GsonWcfDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date>, IGsonAdapter {

    /**
     * Must match the whole string. Group 1 is the signed milliseconds and group 2 is an optional
     * four-digit offset that is never read; "/Date(1234+0300)/" yields 1234.
     */
    private static final Pattern WCF_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Matcher matcher = WCF_DATE.matcher(json.getAsString());
        // Any other text, such as an ISO date, fails the parse.
        if (!matcher.matches()) {
            throw new JsonParseException("Not a WCF date: " + json);
        }
        return new Date(Long.parseLong(matcher.group(1)));
    }

    @Override
    public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the milliseconds only and never an offset, so deserialize reads back the same
        // instant.
        return new JsonPrimitive("/Date(" + date.getTime() + ")/");
    }

    @Override
    public Class<?> getAdaptClass() {
        return Date.class;
    }
}

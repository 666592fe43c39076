/*
 * Converts the reply status between JSON and ResponseStatusEnum. Reading takes a number and maps
 * it through valueOfInteger, and writing emits the enum's id. getAdaptClass names the type this
 * adapter is registered for when the shared Gson is built.
 */
package com.brisavan.zigzagapp2.service;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.brisavan.zigzagapp2.enums.ResponseStatusEnum;
import com.brisavan.zigzagapp2.service.web.IGsonAdapter;

import java.lang.reflect.Type;

public class ResponseStatusEnumDeserializer implements JsonDeserializer<ResponseStatusEnum>,
        JsonSerializer<ResponseStatusEnum>, IGsonAdapter {

	@Override
	public ResponseStatusEnum deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
		// getAsJsonPrimitive throws when the field is an object or array. A string of digits still
		// parses, because getAsInt converts numeric strings.
		return ResponseStatusEnum.valueOfInteger(json.getAsJsonPrimitive().getAsInt());
	}

	@Override
	public JsonElement serialize(final ResponseStatusEnum responseStatus, final Type typeOfSrc, final JsonSerializationContext context) {
        // The id is written as a JSON string, so id 1 becomes "1", which deserialize still reads
        // back.
        return new JsonPrimitive(String.valueOf(
                responseStatus.getId()
        ));
	}

    @Override
    public Class<?> getAdaptClass() {
        return ResponseStatusEnum.class;
    }
}

/*
 * Checks the app's small rules one by one, each test on its own with no shared state: enum lookup
 * by id, the Gson setup and its null-on-failure parsing, web request failures, query-string
 * building, the additional-field value list, PointModel parceling and the credentials cipher.
 */
package com.brisavan.zigzagapp2;

import android.os.Parcel;

import com.brisavan.zigzagapp2.enums.PointStatusEnum;
import com.brisavan.zigzagapp2.enums.ResponseStatusEnum;
import com.brisavan.zigzagapp2.service.BaseResponse;
import com.brisavan.zigzagapp2.service.ResponseStatusEnumDeserializer;
import com.brisavan.zigzagapp2.service.models.AdditionalField;
import com.brisavan.zigzagapp2.service.models.PointModel;
import com.brisavan.zigzagapp2.service.models.requests.GcmRegIdObject;
import com.brisavan.zigzagapp2.service.models.requests.SendPhotoRequestModel;
import com.brisavan.zigzagapp2.service.web.GsonHelper;
import com.brisavan.zigzagapp2.service.web.GsonWcfDateAdapter;
import com.brisavan.zigzagapp2.service.web.IGsonAdapter;
import com.brisavan.zigzagapp2.service.web.JsonWebRequester;
import com.brisavan.zigzagapp2.service.web.QueryString;
import com.brisavan.zigzagapp2.user.UserPreferences;
import com.brisavan.zigzagapp2.util.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void enumsMapTheirIdsAndRejectUnknownOnes() {
        assertEquals(PointStatusEnum.Canceled, PointStatusEnum.valueOfInteger(4));
        assertEquals(PointStatusEnum.Skipped, PointStatusEnum.valueOfInteger(5));
        // An id with no constant throws instead of giving null or a default.
        assertThrows(RuntimeException.class, () -> PointStatusEnum.valueOfInteger(3));
        assertEquals(ResponseStatusEnum.Error, ResponseStatusEnum.valueOfInteger(2));
        assertThrows(RuntimeException.class, () -> ResponseStatusEnum.valueOfInteger(3));
    }

    @Test
    public void gsonHelperRegistersAdaptersAndReturnsNullOnBadJson() {
        // The null entry in the adapter array must be passed over; the two real adapters still
        // take effect, as the lines after it show.
        Gson gson = GsonHelper.getGson(new IGsonAdapter[]{null, new GsonWcfDateAdapter(), new ResponseStatusEnumDeserializer()});
        // The numeric "result" 2 becomes ResponseStatusEnum.Error through the registered
        // deserializer.
        BaseResponse<?> response = gson.fromJson("{\"result\":2,\"message\":\"нет\",\"data\":null}", BaseResponse.class);
        assertEquals(ResponseStatusEnum.Error, response.Status);
        // The +0300 suffix does not shift the instant: 1700000000000 ms is read back unchanged.
        assertEquals(new Date(1700000000000L), gson.fromJson("\"/Date(1700000000000+0300)/\"", Date.class));
        // Writing gives the bare millisecond form with no offset.
        assertEquals("\"/Date(5)/\"", gson.toJson(new Date(5)));
        assertTrue(gson.toJson(new SendPhotoRequestModel()).contains("\"photo\":null"));
        // The Gson built with adapters writes null fields, as "photo":null shows, while the
        // default getGson() leaves them out.
        assertFalse(GsonHelper.getGson().toJson(new SendPhotoRequestModel()).contains("photo"));

        // Malformed JSON and null input both give null rather than an exception.
        assertNull(GsonHelper.fromJson("{not json", PointModel.class));
        assertNull(GsonHelper.fromJson(null, PointModel.class));
    }

    @Test
    public void jsonWebRequesterFailuresThrow() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> JsonWebRequester.post("http://127.0.0.1:1/api/login", null, BaseResponse.class, null));
        assertEquals("response == null", e.getMessage());
        assertThrows(RuntimeException.class, () -> JsonWebRequester.get("http://127.0.0.1:1/", null, BaseResponse.class, null));
    }

    @Test
    public void queryStringEncodesPairsAndPublicFields() {
        QueryString query = new QueryString("http://host/p");
        query.add("a", "1");
        query.add("b", "x y&z");
        // Values are form-encoded: the space becomes + and & becomes %26, so "x y&z" gives
        // x+y%26z.
        assertEquals("http://host/p?a=1&b=x+y%26z", query.toString());
        GcmRegIdObject id = new GcmRegIdObject();
        // With no field set, only the base and "?" remain, so null fields add no pair.
        assertEquals("http://h?", QueryString.objectToUrl("http://h", id));
        id.reg_id = "r=1";
        // A null base gives the pairs alone; the '=' in the value is encoded as %3D.
        assertEquals("reg_id=r%3D1", QueryString.objectToUrl(null, id));
    }

    @Test
    public void valueListSkipsBadEntriesAndOffersPrompt() {
        // value_list is a JSON string holding an array: an object with text A, a bare string, and
        // an object with no text.
        AdditionalField field = GsonHelper.fromJson("{\"value_list\":\"[{\\\"text\\\":\\\"A\\\"},\\\"bad\\\",{\\\"x\\\":1}]\"}", AdditionalField.class);
        // The bare string is dropped, the object without text gives "", and true puts the prompt
        // first.
        assertEquals(Arrays.asList("Выберите из списка", "A", ""), field.getValueList(true));
        assertEquals(Arrays.asList("A", ""), field.getValueList(false));
        field.value_list = " ";
        // A blank list gives the prompt alone.
        assertEquals(Collections.singletonList("Выберите из списка"), field.getValueList(true));
        field.value_list = "not json";
        // Text that does not parse gives an empty list.
        assertTrue(field.getValueList(false).isEmpty());
    }

    @Test
    public void pointSurvivesParcelWithItsFields() {
        PointModel point = GsonHelper.fromJson("{\"id\":5,\"name\":\"N\",\"LT\":1.5,\"LN\":2.5,\"street\":\"S\",\"status\":2,"
                + "\"sum\":\"10\",\"base\":1,\"additional\":[{\"id\":\"7\",\"value\":\"3\",\"type\":\"int\"}]}", PointModel.class);
        Parcel parcel = Parcel.obtain();
        point.writeToParcel(parcel, 0);
        // Rewinding is needed before reading, or CREATOR would start at the end of what was
        // written.
        parcel.setDataPosition(0);
        PointModel copy = PointModel.CREATOR.createFromParcel(parcel);
        assertEquals(5, copy.Id);
        // "LN" arrived as Longitude and survives the parcel.
        assertEquals(2.5, copy.Longitude, 0);
        assertEquals("S", copy.Street);
        assertEquals(2, copy.Status);
        assertEquals("10", copy.Sum);
        assertEquals(1, copy.isBase);
        // The nested additional list is parceled too, with value and type kept.
        assertEquals("3", copy.Additional.get(0).value);
        assertEquals("int", copy.Additional.get(0).type);
    }

    @Test
    public void credentialsEncryptionRoundTripsAndRejectsForeignBytes() throws Exception {
        byte[] secret = Utils.encryptString(UserPreferences.KEY, "79001234567");
        assertEquals("79001234567", Utils.decryptString(UserPreferences.KEY, secret));
        // Decrypting with any other key must throw.
        assertThrows(GeneralSecurityException.class, () -> Utils.decryptString("another key", secret));
        // Flipping one bit of the last byte must also make decryption throw, rather than give
        // altered text.
        secret[secret.length - 1] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> Utils.decryptString(UserPreferences.KEY, secret));
        // Three bytes are too short to decrypt and throw as well.
        assertThrows(GeneralSecurityException.class, () -> Utils.decryptString(UserPreferences.KEY, new byte[3]));
    }
}

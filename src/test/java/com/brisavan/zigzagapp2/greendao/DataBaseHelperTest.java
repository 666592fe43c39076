/*
 * Stores a point with a photo url, an additional column and that column's value through
 * DataBaseHelper. It reads them back and deletes them through a second helper, then checks the
 * deletion through a third.
 */
package com.brisavan.zigzagapp2.greendao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void pointsKeepTheirPhotoUrlsAndFieldsUntilDeleted() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // getPointByKey gives null for a missing key, while takePointByKey creates the point,
        // after which isPointExist is true.
        assertNull(db.getPointByKey(7));
        Point point = db.takePointByKey(7);
        assertTrue(db.isPointExist(7));

        PointPhotoUrl url = new PointPhotoUrl();
        url.setPhotoUrl("/sdcard/a.png");
        url.setPoint(point);
        url.setSended(1L);
        db.insertUrl(url);
        Additional column = new Additional();
        column.setServer_id("3");
        column.setPoint(point);
        db.insertAdditional(column);
        Additional_value value = new Additional_value();
        value.setValue("Акт");
        value.setAdditional(column);
        db.insertAdditionalValue(value);

        DataBaseHelper other = new DataBaseHelper(RuntimeEnvironment.getApplication());
        Point stored = other.getPointByKey(7);
        // The point's related lists hold the url, the column and the column's nested value.
        assertEquals("/sdcard/a.png", stored.getPhotoUrls().get(0).getPhotoUrl());
        assertEquals("3", stored.getAdditionalColumns().get(0).getServer_id());
        assertEquals("Акт", stored.getAdditionalColumns().get(0).getValues().get(0).getValue());

        other.deletePoint(stored);
        DataBaseHelper third = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Deleting the point leaves no point under key 7.
        assertFalse(third.isPointExist(7));
    }
}

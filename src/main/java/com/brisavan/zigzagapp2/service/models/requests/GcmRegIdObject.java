/*
 * Single-field holder for a push registration id, keyed as reg_id.
 */
package com.brisavan.zigzagapp2.service.models.requests;

public class GcmRegIdObject {
    public String reg_id;

    public GcmRegIdObject() {
    }
}

/*
 * Lets an adapter name the class it handles, so GsonHelper can register it for that type.
 */
package com.brisavan.zigzagapp2.service.web;

public interface IGsonAdapter {
    public Class<?> getAdaptClass();
}

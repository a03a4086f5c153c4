/*
 * Holds one image URL string in a single public field.
 */
package com.garvoza.client.rentcar.entry;

public class PhotoResult {

    public String url;
}

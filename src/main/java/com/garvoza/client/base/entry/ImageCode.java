/*
 * Holds one string field, imageVerify, and has no other members.
 */
package com.garvoza.client.base.entry;

public class ImageCode {
    public String imageVerify;
}

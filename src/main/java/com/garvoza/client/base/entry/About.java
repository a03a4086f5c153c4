/*
 * Holds three text values: a phone number, a web address and an image.
 */
package com.garvoza.client.base.entry;

public class About{
    public String tel;
    public String web;
    public String image;
}

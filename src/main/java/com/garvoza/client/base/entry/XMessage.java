/*
 * Holds one message string and declares no methods or constructors.
 */
package com.garvoza.client.base.entry;

public class XMessage {
    public String message;
}

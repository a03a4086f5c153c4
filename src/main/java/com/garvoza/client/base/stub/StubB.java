/*
 * Holds one public string field, value, and declares nothing else.
 */
package com.garvoza.client.base.stub;

public class StubB {
    public String value;
}

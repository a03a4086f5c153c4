/*
 * Wraps one string field, data, with no behaviour.
 */
package com.garvoza.client.zhuanche.entry;

public class LineResult {

    public String data;
}

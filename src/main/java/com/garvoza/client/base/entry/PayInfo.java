/*
 * Holds a single url string, with no methods or checks.
 */
package com.garvoza.client.base.entry;

public class PayInfo {
    public String url;
}

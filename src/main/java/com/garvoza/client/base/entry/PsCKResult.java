/*
 * Holds two boolean flags, result and verifyPassword, and nothing else.
 */
package com.garvoza.client.base.entry;

public class PsCKResult {

    public boolean result;
	public boolean verifyPassword;
}

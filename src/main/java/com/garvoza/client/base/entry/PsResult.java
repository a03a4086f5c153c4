/*
 * Holds a single boolean flag named password and no other members.
 */
package com.garvoza.client.base.entry;

public class PsResult {
	public boolean password;
}

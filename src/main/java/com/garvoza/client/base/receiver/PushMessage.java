/*
 * Shape of the push-message JSON that CenterReceiver parses with Gson.
 */
package com.garvoza.client.base.receiver;

public class PushMessage {
	public String type;
	public PushData data;
	public String title;
	public String description;
}

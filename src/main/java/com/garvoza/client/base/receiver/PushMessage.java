package com.garvoza.client.base.receiver;

import com.google.json.j;

/**
 * Gson target for a push payload; only a non-empty type is forwarded.
 */
public class PushMessage {
	public String type;
	public j data;
	public String title;
	public String description;
}

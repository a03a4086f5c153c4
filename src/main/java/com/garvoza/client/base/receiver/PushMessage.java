package com.garvoza.client.base.receiver;

import com.google.gson.JsonElement;

/**
 * Gson target for a push payload; only a non-empty type is forwarded.
 */
public class PushMessage {
	public String type;
	public JsonElement data;
	public String title;
	public String description;
}

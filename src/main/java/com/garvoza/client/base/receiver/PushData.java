package com.garvoza.client.base.receiver;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * The data of a push message. It comes as an object ({"orderId":..., "inBlackList":...}) or as the
 * bare order id (a number, as the freight pushes send it); both read into this type.
 */
@JsonAdapter(PushData.Adapter.class)
public class PushData {
	private long orderId;
	private boolean inBlackList;

	public long getOrderId() {
		return orderId;
	}

	public boolean isInBlackList() {
		return inBlackList;
	}

	static class Adapter implements JsonDeserializer<PushData> {

		@Override
		public PushData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			PushData data = new PushData();
			if (json.isJsonPrimitive()) {
				data.orderId = json.getAsLong();
			} else if (json.isJsonObject()) {
				JsonObject object = json.getAsJsonObject();
				if (object.has("orderId")) {
					data.orderId = object.get("orderId").getAsLong();
				}
				if (object.has("inBlackList")) {
					data.inBlackList = object.get("inBlackList").getAsBoolean();
				}
			}
			return data;
		}
	}
}

/*
 * Turns a parameter map into a sorted key=value&key=value string and signs a string with HMAC,
 * returning an empty string when signing fails.
 */
package com.garvoza.client.base.overlay.crypto;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class ParamSigner {
	/**
	 * Takes data before key, the reverse of HmacUtil. Only the three caught exceptions become an
	 * empty result; others, such as a NullPointerException from a null argument, propagate.
	 */
	static String safeHmacHex(String data, String key) {
		String result = "";
		try {
			result = HmacUtil.computeHmacHex(key, data);
		} catch (InvalidKeyException | IllegalStateException
				| NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	static String buildSignString(Map<String, String> paramMap) {
		List<String> paramKeyList = new LinkedList<String>();

		// Sort the parameter list in ascending order for building sign string
		paramKeyList.addAll(paramMap.keySet());
		// Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
		Collections.sort(paramKeyList);

		// Build sign string
		ParamBuilder pb = new ParamBuilder();

		for (String key : paramKeyList) {
			String value = paramMap.get(key);
			// Drops null or empty values and the keys sign and APP_ID in any case: {b=2, a=1,
			// sign=x, c=} yields a=1&b=2.
			if (!TextUtils.isEmpty(value)
					&& !key.equalsIgnoreCase("sign")
					&& !key.equalsIgnoreCase("APP_ID")) {
				pb.add(key, value);
			}
		}

		return pb.build();
	}

	private static class ParamBuilder {
		private List<String> paramList;

		ParamBuilder() {
			this.paramList = new LinkedList<String>();
		}

		public ParamBuilder add(String key, String value) {
			// Keys and values are appended as given, without any encoding.
			String v = key + "=" + value;
			this.paramList.add(v);
			return this;
		}

		String build() {
			int size = this.paramList.size();
			StringBuilder res = new StringBuilder();
			for (int i = 0; i < size; ++i) {
				// add parameters
				res.append(this.paramList.get(i));

				// check when the end is reached
				if (i != size - 1) {
					res.append("&");
				}
			}

			return res.toString();
		}
	}
}

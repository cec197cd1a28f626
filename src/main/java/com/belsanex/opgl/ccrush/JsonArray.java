/*
 * JSONArray whose getJSONObject re-parses each element into a Json, so nested objects keep the
 * lenient getters.
 */
package com.belsanex.opgl.ccrush;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArray extends JSONArray {

	@Override
	public Json getJSONObject(int index) throws JSONException {
		return new Json(super.getJSONObject(index).toString());
	}

	JsonArray(String array) throws JSONException {
		super(array);
	}

	JsonArray() {
	}

}

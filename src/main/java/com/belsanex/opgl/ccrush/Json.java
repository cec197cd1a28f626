/*
 * JSONObject whose typed getters return a default instead of throwing when the key is absent: 0,
 * null, false or an empty JsonArray.
 */
package com.belsanex.opgl.ccrush;

import org.json.JSONException;
import org.json.JSONObject;

public class Json extends JSONObject {

	public Json() {
	}
	
	public Json(String string) throws JSONException {
		super(string);
	}
	
	/**
	 * A present key whose value has the wrong type still throws JSONException from JSONObject.
	 */
	public int getInt(String key) throws JSONException {
		int ret = 0;
		
		if (has(key))
			ret = super.getInt(key);
		
		return ret;
	}
	
	public long getLong(String key) throws JSONException {
		long ret = 0;
		
		if (has(key))
			ret = super.getLong(key);
		
		return ret;
	}
	
	public String getString(String key) throws JSONException {
		String ret = null;
		
		if (has(key))
			ret = super.getString(key);
		
		return ret;
	}
	
	public JsonArray getJSONArray(String name) throws JSONException {
		JsonArray array=new JsonArray();
		if (has(name))
		    array=new JsonArray(super.getJSONArray(name).toString());
		return array;
	}
	
	public boolean getBoolean(String key)throws JSONException {
		boolean ret= false;
		if (has(key))
			ret = super.getBoolean(key);
		return ret;
	}

	@Override
	public double getDouble(String key) throws JSONException {
		double ret= 0;
		if (has(key))
			ret = super.getDouble(key);
		return ret;
	}
	
}

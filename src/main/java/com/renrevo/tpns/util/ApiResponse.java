/*
 * Parses a server reply that needs errorCode, errorMsg and data; any failure gives code 100 and
 * data "".
 */
package com.renrevo.tpns.util;

import org.json.JSONObject;

public final class ApiResponse {
	private int errorCode;
	private Object data;

	public ApiResponse(String json){
		try {
			JSONObject obj = new JSONObject(json);
			this.errorCode = obj.getInt("errorCode");
			// The value is discarded, but a missing errorMsg still sends the reply to the
			// fallback.
			obj.getString("errorMsg");
			this.data = obj.get("data");
		} catch (Exception e) {
			this.errorCode = 100;
			this.data = "";
		}
	}

	public final int getErrorCode() {
		return errorCode;
	}
	public final Object getData(){
		return data;
	}
}

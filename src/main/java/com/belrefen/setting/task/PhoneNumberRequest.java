/*
 * Request that fetches the service hotline number. phone starts with a built-in default and is
 * replaced only when the reply's status is 100. optInt yields 0 for a missing status, which keeps
 * the default.
 */
package com.belrefen.setting.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.util.net.BaseRequest;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务热线
 * 
 */
public class PhoneNumberRequest extends BaseRequest {
	private int status;
	private String ret;
	private String phone = "400-555-0100";

	public PhoneNumberRequest(RequestListener listener, short taskId) {
		super(listener, taskId);
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiConfig.PHONE_URL;
		Map<String, String> params = new ArrayMap<>();
		params.put("act", "getPhone");
		ApiConfig.addCommonParams(params, "getPhone");
		return params;
	}

	@Override
	protected void parseResponse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		status = json.optInt("status");
		ret = json.optString("ret");
		switch (status) {
		case 100:
			// With status 100 but no "data" key, optString returns an empty string, and that
			// replaces the default.
			phone = json.optString("data");
			break;
		}
	}

	/**
	 * Returns the default until a reply with status 100 has been parsed.
	 */
	public String getPhone() {
		return phone;
	}

}

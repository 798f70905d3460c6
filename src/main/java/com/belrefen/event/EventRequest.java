/*
 * Sends one analytics event to the server. The constructor copies every EventParams value into a
 * string map right away, using the application instance as context, so later changes to the
 * EventParams object do not reach this request. buildParams assigns the endpoint URL and returns
 * that map. parseData is empty, so the response is ignored.
 */
package com.belrefen.event;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.belrefen.base.BaseApplication;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;

import java.util.Map;

public class EventRequest extends BaseRequest {

    private Map<String, String> params;

    public EventRequest(EventParams params) {
        super(null, (short) 153);
        fillParams(params, BaseApplication.getInstance());
    }

    private void fillParams(EventParams params, Context context) {
        // The map is created on the first and only fill, which happens in the constructor.
        if (this.params == null) {
            this.params = new ArrayMap<>();
        }
        this.params.put("event_ename", params.getEventName());
        this.params.put("student_id", params.getStudentId());
        this.params.put("app_id", params.getAppId());
        this.params.put("app_name", params.getAppName(context));
        this.params.put("brow_type", params.getBrowType());
        this.params.put("extend_json", params.getExtendJson());
        this.params.put("user_extend_json", params.getUserExtendJson());
        // extend_id is sent only when positive. A value of 0 leaves the key out.
        if (params.getExtendId() > 0) {
            this.params.put("extend_id", String.valueOf(params.getExtendId()));
        }
        this.params.put("version", params.getVersion());
    }

    @Override
    protected void parseData(String s) {

    }

    @Override
    protected Map<String, String> buildParams() {
        // The URL is assigned at the moment the parameters are built, from the configured base URL
        // plus the event path.
        url = ApiConfig.getBaseUrl() + "api/event/add";
        return this.params;
    }
}

/*
 * Registered with ARouter at "/event/add", so other modules can report events through the
 * EventIService interface without depending on this package. onEvent handles two event names,
 * phone binding and WeChat OAuth, by passing them to EventReporter. Any other name is ignored. For
 * OAuth, the first two arguments become the user_extend_json.
 */
package com.belrefen.event;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.service.EventIService;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/event/add")
public class EventServiceImpl implements EventIService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Builds only the nickname and union id. This replaces the full user profile default in
     * EventParams.
     */
    private String buildWechatJson(String wechatUnionid, String nickName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickname", nickName);
            jsonObject.put("wechat_unionid", wechatUnionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onEvent(String event, Object... params) {
        if ("app_bind_phone_success".equals(event)) {
            EventReporter.sendBindPhoneSuccess();
            return;
        }
        if ("app_wx_oauth_success".equals(event)) {
            EventParams eventParams = new EventParams(event);
            // The first two params are cast to String as union id and then nickname, and a
            // non-String throws ClassCastException. With fewer than two, the logged-in user's
            // profile is sent instead.
            if (params.length > 1) {
                eventParams.setUserExtendJson(buildWechatJson((String) params[0], (String) params[1]));
            }
            EventReporter.sendWxOauthSuccess(eventParams);
        }
    }
}

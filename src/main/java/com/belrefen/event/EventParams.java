/*
 * Holds one analytics event and supplies each value that EventRequest copies into request
 * parameters. Only the event name is fixed at construction. extendJson and userExtendJson are
 * optional overrides: when they are empty, their getters build a fresh default JSON on every call,
 * with device and channel data for the first and the current user's profile for the second.
 * Student id, version and the user fields are read from global state each time a getter runs, not
 * stored.
 */
package com.belrefen.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belrefen.account.model.User;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.app.AppConfig;
import com.belrefen.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EventParams {

    private String eventName;
    private String browType;
    private String extendJson;
    private String userExtendJson;
    private int    extendId;

    public EventParams(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppName(Context context) {
        // Fallback name used when context is null or the package lookup fails.
        String appName = "初级会记职称";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo    = null;
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                // The name comes from the app's own label resource in its manifest, looked up with
                // flags 0 for basic package info.
                int labelRes = packageInfo.applicationInfo.labelRes;
                appName = context.getResources().getString(labelRes);
            }
        }
        return appName;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    public String getBrowType() {
        return browType;
    }

    public void setUserExtendJson(String userExtendJson) {
        this.userExtendJson = userExtendJson;
    }

    public int getExtendId() {
        return extendId;
    }

    public String getExtendJson() {
        // When no value was set, a default of channel, device type and model is built. It is
        // rebuilt on each call and never stored back.
        if (CommonUtil.isEmpty(extendJson)) {
            JSONObject extendJson = new JSONObject();
            try {
                extendJson.put("channel", AppConfig.channel);
                extendJson.put("device_type", "android");
                extendJson.put("device", android.os.Build.MODEL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return extendJson.toString();
        }
        return this.extendJson;
    }

    public String getUserExtendJson() {
        if (CommonUtil.isEmpty(userExtendJson)) {
            JSONObject userExtendJson = new JSONObject();
            try {
                // Reads User.me() separately for each field, so the values reflect the logged-in
                // user at call time.
                userExtendJson.put("nickname", User.me().getNickname());
                userExtendJson.put("phone", User.me().getPhone());
                userExtendJson.put("studentId", User.me().getStudentId());
                userExtendJson.put("project_id", User.me().getProjectId());
                // The WeChat union id is included only when it is non-empty.
                if (!CommonUtil.isEmpty(User.me().weChatUnionid)) {
                    userExtendJson.put("wechat_unionid", User.me().weChatUnionid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return userExtendJson.toString();
        }
        return this.userExtendJson;
    }

    public String getAppId() {
        // The same fixed app id is sent with every event.
        return "33";
    }

    public String getStudentId() {
        return String.valueOf(User.me().getStudentId());
    }

    public String getVersion() {
        return DeviceInfo.getVersionName();
    }
}

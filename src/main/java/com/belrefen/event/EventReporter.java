/*
 * Static helpers that turn app actions into analytics events. Most of them build a JSON object
 * through buildEventJson, add id and title fields where needed, and hand it to sendExtendJson.
 * That wraps it as the extend_json of one generic event name, so the real action travels in the
 * "type" field. Registration, phone binding and WeChat OAuth instead send their own named
 * EventParams. Every path ends in sendParams, which starts one new EventRequest per event.
 */
package com.belrefen.event;

import android.os.Build;

import com.belrefen.app.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计
 */
public class EventReporter {

    public static void sendRegisterSuccess() {
        sendParams(new EventParams("app_register_success"));
    }

    /**
     * Tab index 0 maps to home, 1 to mall and 2 to mine. Any other index sends nothing.
     */
    public static void sendTabEvent(int index) {
        JSONObject jsonObject = null;
        switch (index) {
            case 0:
                jsonObject = buildEventJson("app_home", null);
                break;
            case 1:
                jsonObject = buildEventJson("app_mall", null);
                break;
            case 2:
                jsonObject = buildEventJson("app_mine", null);
                break;
        }
        if (jsonObject != null) {
            sendExtendJson(jsonObject.toString());
        }
    }

    /**
     * Levels 0 to 2 map to the first, second and third learnspace events. Other levels send
     * nothing.
     */
    public static void sendLearnspaceEvent(int level, String value) {
        JSONObject extendJson = null;
        if (level == 0) {
            extendJson = buildEventJson("app_learnspace_first", value);
        } else if (level == 1) {
            extendJson = buildEventJson("app_learnspace_second", value);
        } else if (level == 2) {
            extendJson = buildEventJson("app_learnspace_third", value);
        }
        if (extendJson != null) {
            sendExtendJson(extendJson.toString());
        }
    }

    public static void sendParams(EventParams params) {
        // Each call starts its own request. Events are never batched or queued here.
        new EventRequest(params).start();
    }

    public static void sendExtendJson(String json) {
        // All JSON-based events share this name. The server tells them apart by the "type" inside
        // extend_json.
        EventParams params = new EventParams("kjzc_app_event");
        params.setExtendJson(json);
        sendParams(params);
    }

    public static void sendTypeUrlEvent(String type, String url) {
        JSONObject jsonObject = buildEventJson(type, url);
        sendExtendJson(jsonObject.toString());
    }

    /**
     * 课程事件
     *
     * @param id  课程id
     * @param url 打点
     */
    public static void sendCourseDo(String id, String title, String url) {
        // id and title are added beside the common fields. A JSONException only skips those keys
        // and the event is still sent.
        JSONObject jsonObject = buildEventJson("app_course_do", url);
        try {
            jsonObject.put("id", id);
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendExtendJson(jsonObject.toString());
    }

    public static void sendBindPhoneSuccess() {
        sendParams(new EventParams("app_bind_phone_success"));
    }

    /**
     * Index 0 reports the course tab and 1 the question bank tab. Other indices send nothing.
     */
    public static void sendCourseTab(int index) {
        JSONObject jsonObject = null;
        if (index == 0) {
            jsonObject = buildEventJson("app_course", null);
        } else if (index == 1) {
            jsonObject = buildEventJson("app_tk", null);
        }
        if (jsonObject != null) {
            sendExtendJson(jsonObject.toString());
        }
    }

    public static void sendWxOauthSuccess(EventParams params) {
        // Without caller-supplied params, the default EventParams falls back to the current user's
        // profile for user_extend_json.
        if (params == null) {
            params = new EventParams("app_wx_oauth_success");
        }
        sendParams(params);
    }

    public static void sendAdLaunch(String value) {
        JSONObject jsonObject = buildEventJson("app_ad_launch", value);
        sendExtendJson(jsonObject.toString());
    }

    public static void sendHomeChapterDo(String id, String title) {
        JSONObject jsonObject = buildEventJson("app_home_chapter_do", null);
        try {
            jsonObject.put("id", id);
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendExtendJson(jsonObject.toString());
    }

    public static void sendTkDo(String id, String title, String subjectName) {
        //url 没值
        JSONObject jsonObject = buildEventJson("app_tk_do", null);
        try {
            jsonObject.put("id", id);
            jsonObject.put("title", title);
            jsonObject.put("subject_name", subjectName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendExtendJson(jsonObject.toString());
    }

    /**
     * With org.json, putting a null value removes the key. Events built with a null url therefore
     * carry no "url" key at all, instead of an empty one.
     */
    private static JSONObject buildEventJson(String type, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("url", url);
            jsonObject.put("device_type", "android");
            jsonObject.put("device", Build.MODEL);
            jsonObject.put("channel", AppConfig.channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * This and each sender below map one action to a fixed type name. The url argument, where
     * present, goes into the "url" field.
     */
    public static void sendXiaoneng() {
        JSONObject jsonObject = buildEventJson("app_xiaoneng", null);
        sendExtendJson(jsonObject.toString());
    }

    public static void sendAdHomeBottom(String url) {
        JSONObject jsonObject = buildEventJson("app_ad_homebottom", url);
        sendExtendJson(jsonObject.toString());
    }

    public static void sendSign() {
        JSONObject jsonObject = buildEventJson("app_sign", null);
        sendExtendJson(jsonObject.toString());
    }

    public static void sendAdPop(String url) {
        JSONObject jsonObject = buildEventJson("app_ad_pop", url);
        sendExtendJson(jsonObject.toString());
    }

    public static void sendHomeBanner(String url) {
        JSONObject jsonObject = buildEventJson("app_home_banner", url);
        sendExtendJson(jsonObject.toString());
    }
}

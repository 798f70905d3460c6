/*
 * Builds every request address from one host and prepares request parameters. The add, put and
 * append helpers put business keys, then the version, system, device and timestamp keys, and
 * always finish by signing the whole map. Callers must add all their own parameters first, since
 * the sign covers only what the map holds at that moment.
 */
package com.belrefen.common.config;

import android.os.Build;

import com.belrefen.account.model.User;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口地址与公共参数。所有地址都建在 API 主机上（系统属性 kjzc.api.host，默认 http://localhost:8080/）。
 */
public class ApiConfig {

    /**
     * Read once at class load, so setting the system property later changes nothing; all URL
     * constants below are fixed from it.
     */
    public static final String HOST = host();

    public static final String SPLASH_AD_URL = HOST + "api/ad/splash";
    public static final String PUSH_SETTING_URL = HOST + "api/setting/push";
    public static final String PHONE_URL = HOST + "api/setting/phone";
    public static final String DO_ITEM_NUM_URL = HOST + "v1/mine/do-item-num";
    public static final String LEARN_TIME_URL = HOST + "v1/mine/learn-time";
    /** 网关公共接口（uri 区分业务），相对 getGatewayUrl() */
    public static final String API_PATH = "v1/common/post";

    private static final String APP_VERSION = "1.0";

    private static String host() {
        String host = System.getProperty("kjzc.api.host", "http://localhost:8080/");
        // Adds a missing trailing slash, so a host value "x" becomes "x/" and paths are joined
        // without a leading one.
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getBaseUrl() {
        return HOST;
    }

    public static String getGatewayUrl() {
        return HOST;
    }

    public static String getApiHost() {
        return HOST;
    }

    public static String getBannerHost() {
        return HOST;
    }

    public static String getConfigHost() {
        return HOST + "config/";
    }

    /** 公共参数：版本、系统、设备、时间戳，最后加签名 */
    @SuppressWarnings("unchecked")
    public static void addCommonParams(Map map) {
        map.put("app_version", APP_VERSION);
        map.put("os", "android");
        map.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        map.put("device", String.valueOf(Build.MODEL));
        // Seconds since the epoch, not milliseconds.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        appendSign(map);
    }

    public static void addCommonParams(Map<String, String> map, String act) {
        map.put("act", act);
        addCommonParams(map);
    }

    public static void putCommonParams(Map<String, String> map, String act) {
        addCommonParams(map, act);
    }

    public static void putGbotParams(Map<String, String> map, String act) {
        addCommonParams(map, act);
    }

    /** 按 action 区分业务的请求，带上当前学员 */
    public static void appendAction(Map<String, String> map, String action) {
        map.put("action", action);
        map.put("student_id", User.me().getSheQunStudentId());
        addCommonParams(map);
    }

    public static void appendMethod(Map<String, String> map, String method) {
        map.put("method", method);
        addCommonParams(map);
    }

    /** sign = md5(按键排序的 key=value&...)，不含密钥 */
    @SuppressWarnings("unchecked")
    public static void appendSign(Map map) {
        // Any earlier sign is dropped first, so re-signing a map never hashes its old signature.
        map.remove("sign");
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by key, so {b=2, a=1} hashes as "a=1&b=2&", trailing
        // ampersand included; keys must be non-null and mutually comparable or the copy throws.
        for (Object e : new TreeMap<Object, Object>(map).entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // Two lowercase hex digits per byte, giving a 32-character sign.
                hex.append(String.format("%02x", b));
            }
            map.put("sign", hex.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

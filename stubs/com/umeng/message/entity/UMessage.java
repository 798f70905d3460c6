// Stand-in for the Umeng push SDK (not served by any registry; no network): only the members this app calls.
package com.umeng.message.entity;

import java.util.Map;

/** A push message; extra holds its custom key/value pairs. */
public class UMessage {
    /**
     * The SDK's message also has title, text, custom and more.
     */
    public Map<String, String> extra;
}

// Stand-in for the Umeng update SDK (not served by any registry; no network): only the members this app calls.
package com.umeng.update;

public interface UmengUpdateListener {
    /** status is an UpdateStatus value. */
    void onUpdateReturned(int status, UpdateResponse response);
}

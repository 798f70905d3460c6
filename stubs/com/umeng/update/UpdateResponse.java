// Stand-in for the Umeng update SDK (not served by any registry; no network): only the members this app calls.
package com.umeng.update;

/** The result of a check: whether there is a new version, its name and what changed. */
public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
}

// Stand-in for the Umeng update SDK (not served by any registry; no network): only the members this app calls.
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
}

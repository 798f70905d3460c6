/*
 * Gson-mapped share data for a goods: the link to share, plus the title and text shown with it,
 * read-only through getters.
 */
package com.belrefen.goods.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfo {
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_content")
    private String shareContent;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }
}

// Stand-in for ShareSDK (not served by any registry; no network): only the members this app calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

/** A share: what it holds is kept, and show() records it as the last share shown. */
public class OnekeyShare {
    public static OnekeyShare lastShown;
    public String title, titleUrl, text, imageUrl, url, comment, site, siteUrl;

    /** No sign-in happens, so there is nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * No share panel opens and the context is ignored, unlike OnekeyShare, whose show opens the
     * platform share menu.
     */
    public void show(Context context) {
        lastShown = this;
    }
}

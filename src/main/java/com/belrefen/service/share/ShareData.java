/*
 * Immutable bundle of the link, image link, title and text that ShareIService.share sends.
 */
package com.belrefen.service.share;

public class ShareData {
    public final String url, imageUrl, title, content;

    public ShareData(String url, String imageUrl, String title, String content) {
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
    }
}

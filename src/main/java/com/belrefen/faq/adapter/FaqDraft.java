/*
 * Holds the shared state of an FAQ draft. One lazily created instance carries the faq, the reply
 * and the modified flag, while picked images sit in a static list that the screens and adapters
 * read and write directly. It also offers static helpers for the adapters: relative time text, a
 * TextView with a trailing icon, and checks and cleanup for image paths.
 */
package com.belrefen.faq.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.belrefen.bean.Faq;
import com.belrefen.bean.FaqReply;
import com.belrefen.camera.ImageItem;
import com.belrefen.faq.R;
import com.belrefen.common.util.CommonUtil;

import java.util.ArrayList;

public class FaqDraft {
    public Faq faq;
    public FaqReply reply;
    /**
     * 已选择的图片
     */
    public static ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private boolean modified;

    private static FaqDraft instance;

    /**
     * Created on the first call and reused afterwards; the check is not synchronized.
     */
    public static FaqDraft getInstance() {
        if (instance == null) instance = new FaqDraft();
        return instance;
    }

    /**
     * time is in seconds. A gap of 30 days or more gives the yyyy-MM-dd date. A shorter gap gives
     * a count followed by the day, hour, minute or second suffix, at index 0 to 3 of faq_sak_time.
     * Example: a gap of 7200 s is under a day, and 7200/3600 = 2, so the result is "2" plus
     * timeArr[1].
     */
    public static String formatTime(long time, Context context) {
        String returnDate = CommonUtil.formatTime(time, "yyyy-MM-dd");
        long nowTime = System.currentTimeMillis() / 1000;
        long subTime = nowTime - time;
        String[] timeArr = context.getResources().getStringArray(R.array.faq_sak_time);
        if (subTime > 0) {
            if (subTime / (24 * 60 * 60 * 30) > 0) {
                return returnDate;
            } else if (subTime / (24 * 60 * 60) > 0) {
                returnDate = subTime / (24 * 60 * 60) + timeArr[0];
            } else if (subTime / (60 * 60) > 0) {
                returnDate = subTime / (60 * 60) + timeArr[1];
            } else if (subTime / 60 > 0) {
                returnDate = subTime / 60 + timeArr[2];
            } else {
                returnDate = subTime + timeArr[3];
            }

        } else {
            // A time equal to or later than now shows as 1 of the smallest unit.
            returnDate = 1 + timeArr[3];
        }
        return returnDate;
    }

    //设置带本地图片的TextView
    public final static void setTextWithIcon(TextView textView, int resourceId, String
            content, Context context, String suffix) {
        if (content != null) {
            // HTML is stripped to plain text before the length is measured.
            content = Html.fromHtml(content).toString();
        }
        if (content != null && content.length() > 80) {
            // Text over 80 characters keeps its first and last 30 around "...", so 100 characters
            // become 63.
            content = content.substring(0, 30) + "..." + content.substring(content.length() - 30, content.length());
        }
        SpannableString spannableString;
        // The icon replaces the suffix, or a single space when there is no suffix.
        if (suffix != null && !suffix.equals("")) {
            spannableString = new SpannableString(content + "" + suffix);
        } else {
            spannableString = new SpannableString(content + " ");
        }


        // Everything after content is drawn as the icon at its natural size; empty or null content
        // gets no icon.
        if (context != null && content != null && content.length() > 0) {
            Drawable drawable = context.getResources().getDrawable(resourceId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new ImageSpan(drawable), content.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public static boolean isUploadedImage(String path) {
        // A plain substring test: any path containing this segment counts as a server upload.
        return path != null && path.contains("share/v/Uploads");
    }

    public static boolean isHttpUrl(String path) {
        return path != null && path.startsWith("http");
    }

    public static String trimLeadingSlash(String path) {
        // Removes only one leading slash, so "//a" becomes "/a".
        if (path != null && path.length() > 0 && path.startsWith("/")) {
            return path.substring(1);
        }
        return path;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Drops the faq and reply and empties the shared image list; the list object itself is kept.
     */
    public void reset() {
        faq = null;
        reply = null;
        if (selectedImages != null) {
            selectedImages.clear();
        }
    }
}

/*
 * Opens the FAQ link given by the server through the view, or shows the faq_no_link message when
 * there is none.
 */
package com.belrefen.faq.presenter;

import android.app.Activity;

import com.belrefen.faq.contract.FaqAreaView;
import com.ixberix.tiku.kjzc.R;

/**
 * 打开服务端给出的答疑链接；没有链接时给出提示
 */
public class FaqAreaLinkLoader {

    public void loadLink(Activity host, String link, FaqAreaView view) {
        // Whitespace counts as empty, so a link of "  " shows the message instead of opening.
        if (link == null || link.trim().isEmpty()) {
            view.onMessage(host.getString(R.string.faq_no_link));
            return;
        }
        view.openLink(link.trim());
    }
}

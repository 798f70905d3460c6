/*
 * Centered popup that shows the FAQ area rules from faq_area_popup and closes when its close view
 * is tapped.
 */
package com.belrefen.faq.view;

import android.content.Context;
import android.view.View;

import com.ixberix.tiku.kjzc.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 答疑区规则弹窗
 */
public class FaqAreaPopupView extends CenterPopupView {

    public FaqAreaPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.faq_area_popup;
    }

    @Override
    protected void onCreate() {
        // faq_popup_close must exist in the popup's layout, or setOnClickListener is called on
        // null and throws.
        findViewById(R.id.faq_popup_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

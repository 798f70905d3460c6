/*
 * Centered confirm dialog. Callers chain the setters to store the title, content, button texts and
 * listeners, and onCreate applies them to the views in its layout. An empty title or content hides
 * that view, and empty button texts keep the layout's own labels. Clicks go to the stored
 * listeners, followed by the dismiss rules in onClick.
 */
package com.belrefen.popup.confirm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Description：作为公共通用的弹出框
 */
public class ConfirmPopup extends CenterPopupView implements View.OnClickListener {

    /**
     * Values set by the setters are applied to the views only inside onCreate(). Setting them after onCreate()
     * has run does not change what is shown.
     */
    TextView tvTitle, tvContent, tvCancel, tvConfirm;

    /**
     * These stay null until set; onCreate treats null and empty alike through TextUtils.isEmpty.
     */
    String titleText, contentText, confirmText, cancelText;
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    /**
     * Read only in onCreate, where true hides the cancel button.
     */
    boolean hideCancel = false;

    public ConfirmPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * The confirm listener is the first argument and the cancel listener the second. Either may be
     * null, and that button then only dismisses or follows the autoDismiss rule. Returns this for
     * chaining.
     */
    public ConfirmPopup setListeners(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmPopup setTitleAndContent(String titleText, String contentText) {
        this.titleText = titleText;
        this.contentText = contentText;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The ids come from the popup library's R class, so the layout from getImplLayoutId has to
        // define views with these ids. Otherwise findViewById returns null and the
        // setOnClickListener calls below throw.
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        if (TextUtils.isEmpty(titleText)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setText(titleText);
        }

        if (TextUtils.isEmpty(contentText)) {
            tvContent.setVisibility(GONE);
        } else {
            tvContent.setText(contentText);
        }

        if (!TextUtils.isEmpty(confirmText)) tvConfirm.setText(confirmText);
        if (!TextUtils.isEmpty(cancelText)) tvCancel.setText(cancelText);
        if (hideCancel) tvCancel.setVisibility(GONE);
    }

    public ConfirmPopup setButtonTexts(String confirmText, String cancelText) {
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        // CenterPopupView inflates this layout as the dialog body, and onCreate then looks up its
        // title, content and button views.
        return com.belrefen.tiku.R.layout.gen_xpopup_center_impl_confirm;
    }

    @Override
    public void onClick(View v) {
        // Cancel calls dismiss() every time, after its listener, whatever popupInfo.autoDismiss holds.
        if (v == tvCancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        } else if (v == tvConfirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            // popupInfo.autoDismiss decides whether confirming also dismisses the popup
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }
    }
}

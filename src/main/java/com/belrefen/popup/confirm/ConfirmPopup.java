package com.belrefen.popup.confirm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.b_2;
import com.lxj.xpopup.d.c_2;

/**
 * Description：作为公共通用的弹出框
 */
public class ConfirmPopup extends b_2 implements View.OnClickListener {

    /**
     * Values set by the setters are applied to the views only inside a(). Setting them after a()
     * has run does not change what is shown.
     */
    TextView tvTitle, tvContent, tvCancel, tvConfirm;

    String titleText, contentText, confirmText, cancelText;
    com.lxj.xpopup.d.a_2 cancelListener;
    c_2 confirmListener;
    boolean hideCancel = false;

    public ConfirmPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Either listener may be null. onClick checks each one before calling it.
     */
    public ConfirmPopup setListeners(c_2 confirmListener, com.lxj.xpopup.d.a_2 cancelListener) {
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
    protected void a() {
        super.a();
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // A null or empty title or content hides its view instead of showing a blank line.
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

        // A null or empty button text keeps the text from the layout.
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
        return com.belrefen.tiku.R.layout.gen_xpopup_center_impl_confirm;
    }

    @Override
    public void onClick(View v) {
        // Cancel calls h() every time, after its listener, whatever l.d holds.
        if (v == tvCancel) {
            if (cancelListener != null) {
                cancelListener.a();
            }
            h();
        } else if (v == tvConfirm) {
            if (confirmListener != null) {
                confirmListener.a();
            }
            // l.d decides whether confirming also dismisses the popup
            if (l.d) {
                h();
            }
        }
    }
}

/*
 * Update prompt view with a title, an update title, body text, and either one confirm button or a
 * cancel and done pair. setTexts looks up the child views, so it must run before the gravity and
 * button methods. Clicks become short codes for the ActionListener.
 */
package com.belrefen.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.faq.R;
import com.belrefen.util.ui.listener.ActionListener;

/**
 * 代表:更新app显示view
 */
public class UpdateVersionView extends RelativeLayout implements View.OnClickListener {
    private TextView contentView, updateTitleView, titleView;
    private TextView confirmButton, doneButton, cancelButton;
    private LinearLayout updateLayout;
    private ActionListener listener;

    public UpdateVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the content view so the caller can adjust it further.
     */
    public TextView setContentGravity(int gravity) {
        contentView.setGravity(gravity);
        return contentView;
    }

    /**
     * Hides the single confirm button and shows the pair; only after this do done and cancel
     * respond to clicks.
     */
    public void showDoubleButtons(int cancelBtnTextRes, int doneBtnTextRes) {
        updateLayout.setVisibility(VISIBLE);
        confirmButton.setVisibility(GONE);
        doneButton.setText(doneBtnTextRes);
        cancelButton.setText(cancelBtnTextRes);

        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setTexts(String updateTitle, String title, String content) {
        contentView = (TextView) findViewById(R.id.tv_content);
        updateTitleView = (TextView) findViewById(com.ixberix.tiku.kjzc.R.id.tv_update_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        doneButton = (TextView) findViewById(R.id.btn_done);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        updateLayout = (LinearLayout) findViewById(com.ixberix.tiku.kjzc.R.id.ll_update);
        // Null or empty arguments leave the text from the layout in place.
        if (!TextUtils.isEmpty(updateTitle)) {
            updateTitleView.setText(updateTitle);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener clicks are dropped; otherwise confirm sends -3, done -1 and cancel
        // -2.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            listener.update((short) -3);
        } else if (id == R.id.btn_done) {
            listener.update((short) -1);
        } else if (id == R.id.btn_cancel) {
            listener.update((short) -2);
        }
    }

    public void setOnListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Opposite of showDoubleButtons: hides the pair and wires only the confirm button.
     */
    public void setSingleBtn(int textRes) {
        updateLayout.setVisibility(GONE);
        confirmButton.setVisibility(VISIBLE);
        confirmButton.setText(textRes);
        confirmButton.setOnClickListener(this);
    }
}

/*
 * Wraps an EditText for question or reply text and tells an ActionListener, after every change,
 * whether there is content to send. init sets the listener and the hint and reports the current
 * state at once. getContent returns the trimmed text, which matches the check that drives the
 * listener.
 */
package com.belrefen.faq.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrefen.util.ui.listener.ActionListener;
import com.ixberix.tiku.kjzc.R;

/**
 * 提问 / 回复的输入框：有内容时通知 69（可发送），清空时通知 70
 */
public class FaqEditTextView extends LinearLayout implements TextWatcher {
    public ActionListener listener;
    private final EditText editText;

    public FaqEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setId(R.id.faq_edit_content);
        editText.setMinLines(5);
        editText.setGravity(android.view.Gravity.TOP);
        editText.setHint(R.string.faq_input_hint);
        editText.addTextChangedListener(this);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void init(String title, ActionListener listener) {
        this.listener = listener;
        if (title != null) {
            editText.setHint(title);
        }
        // Reports right away, so the listener starts from the real state instead of waiting for a
        // first edit.
        afterTextChanged(editText.getText());
    }

    public String getContent() {
        // Leading and trailing whitespace is dropped, the same trim afterTextChanged uses to
        // decide between 69 and 70.
        return editText.getText().toString().trim();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwarded because disabling this LinearLayout alone would leave the inner EditText
        // editable.
        editText.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Before init there is no listener, so changes are not reported. Whitespace counts as
        // empty: "  " reports 70 and " a " reports 69.
        if (listener != null) {
            listener.update(s.toString().trim().length() > 0 ? (short) 69 : (short) 70);
        }
    }
}

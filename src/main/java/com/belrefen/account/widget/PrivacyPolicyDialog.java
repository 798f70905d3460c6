/*
 * Shows a privacy prompt that cannot be cancelled and forwards each of its four buttons to one
 * PolicyActionListener. The caller builds the dialog, attaches the listener with the chained
 * setPolicyListener, then shows it. onCreate wires the buttons from
 * R.layout.dialog_privacy_policy, and onClick routes each click by view id. The two choice buttons
 * close the dialog before reporting, while the two link buttons leave it open.
 */
package com.belrefen.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixberix.tiku.kjzc.R;

/**
 * The privacy policy prompt shown before first use: "disagree" (onCommit), "agree" (onCancel)
 * and links to the user agreement and the privacy policy.
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    public interface PolicyActionListener {
        void onCommit(View view);

        void onCancel(View view);

        void onUserAgreementClick(View view);

        void onPrivacyPolicyClick(View view);
    }

    private PolicyActionListener listener;

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so construction, listener and show() can be chained; the listener must be set
     * before any button is clicked, since onClick calls it unconditionally.
     */
    public PrivacyPolicyDialog setPolicyListener(PolicyActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        // Back presses and outside touches cannot dismiss the dialog, so it only closes through
        // one of the two choice buttons.
        setCancelable(false);
        findViewById(R.id.privacy_disagree).setOnClickListener(this);
        findViewById(R.id.privacy_agree).setOnClickListener(this);
        findViewById(R.id.privacy_user_agreement).setOnClickListener(this);
        findViewById(R.id.privacy_policy_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.privacy_disagree) {
            dismiss();
            listener.onCommit(v);
        } else if (id == R.id.privacy_agree) {
            dismiss();
            listener.onCancel(v);
        } else if (id == R.id.privacy_user_agreement) {
            listener.onUserAgreementClick(v);
        } else {
            listener.onPrivacyPolicyClick(v);
        }
    }
}

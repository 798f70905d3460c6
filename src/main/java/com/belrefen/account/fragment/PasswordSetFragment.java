/*
 * Changes the signed-in user's password. onClick checks the old, new and confirm fields, then
 * starts a SetPasswordTask tagged with flag 4660. onTaskBack shows the server message and closes
 * the screen only when the task reports status 100.
 */
package com.belrefen.account.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrefen.account.task.SetPasswordTask;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.framework.BaseFragment2;
import com.belrefen.util.task.RequestListener;
import com.ixberix.tiku.kjzc.R;

/**
 * 设置密码
 */
public class PasswordSetFragment extends BaseFragment2 implements
        RequestListener {
    private EditText oldPassInput, newPassInput, confirmPassInput;
    private SetPasswordTask setPassTask;

    @Override
    protected int getBody() {
        return R.layout.ac_fragment_set_pass;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                CommonUtil.hideSoftInput(mActivity);

                // All three values are trimmed, so spaces at either end are neither checked nor
                // sent.
                String oldPass = oldPassInput.getText().toString().trim();
                String newPass = newPassInput.getText().toString().trim();
                String confirmPass = confirmPassInput.getText().toString().trim();
                // The new password needs at least 6 characters after trimming: "12345" is
                // rejected, "123456" passes.
                if (TextUtils.isEmpty(oldPass)
                        || TextUtils.isEmpty(newPass)
                        || newPass.length() < 6) {
                    toast(R.string.ac_err_passwd);
                    return;
                }
                // The checks stop at the first failure: missing or short, then same as old, then
                // confirm mismatch.
                if (oldPass.equals(newPass)) {
                    toast(R.string.new_old_pass_differ);
                    return;
                }
                if (!newPass.equals(confirmPass)) {
                    toast(R.string.two_pass_differ);
                    return;
                }
                // No progress dialog is shown, and the screen stays open until the reply arrives.
                setPassTask = new SetPasswordTask(oldPass, newPass, this, (short) 4660);
                setPassTask.start();
                break;
            case R.id.gen_btn_topleft:
                CommonUtil.hideSoftInput(mActivity);
                finish();
                break;
            default:
                CommonUtil.hideSoftInput(mActivity);
                break;
        }
    }

    @Override
    public void onInit() {
        setTitle(R.string.set_pass);
        addBackImage();

        oldPassInput = (EditText) root.findViewById(R.id.et_pass);
        newPassInput = (EditText) root.findViewById(R.id.et_newpass);
        confirmPassInput = (EditText) root.findViewById(R.id.et_repass);
        root.findViewById(R.id.finish).setOnClickListener(this);
        // The background layout routes to the default branch, so tapping outside the fields hides
        // the keyboard.
        root.findViewById(R.id.fm_set_pass_ll).setOnClickListener(this);
    }

    @Override
    public void onTaskBack(short flag) {
        switch (flag) {
            case 4660:
                toast(setPassTask.getMessage());
                // Any status other than 100 leaves the form filled in for another try.
                if (setPassTask.getStatus() == 100) {
                    finish();
                }
                break;

        }
    }
}

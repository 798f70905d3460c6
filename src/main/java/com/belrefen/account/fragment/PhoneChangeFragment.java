/*
 * Binds a new phone number to the signed-in user. A text watcher enables the send-code button only
 * for a valid number. sendCode starts a 60-second countdown and a SendSmsTask (flag 1), whose
 * successful reply gives the token. Confirm checks phone and code, then sends a BindPhoneTask
 * (flag 2) with phone, code and that token. On status 100 the phone is written into User.me, saved
 * to UserPreferences, and the screen closes. onClose stops the countdown, so the timer no longer
 * updates the button.
 */
package com.belrefen.account.fragment;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.account.task.BindPhoneTask;
import com.belrefen.account.task.SendSmsTask;
import com.belrefen.account.model.User;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.framework.BaseFragment2;
import com.belrefen.db.UserPreferences;
import com.belrefen.util.task.RequestListener;
import com.belrefen.util.ui.view.ErasableEditText;
import com.ixberix.tiku.kjzc.R;
import com.umeng.message.PushAgent;

public class PhoneChangeFragment extends BaseFragment2 implements RequestListener {
    private ErasableEditText phoneInput, codeInput;
    private TextView sendCodeButton;
    private Button confirmButton;
    private LinearLayout sendCodeLayout;
    private ImageView phoneConfirmIcon;
    /**
     * phone is refreshed from the input on each click. token stays null until an SMS reply with
     * status 100 sets it.
     */
    private String phone, token;
    private SendSmsTask sendCodeTask;
    private SendCodeTimer countDownTimer;
    private BindPhoneTask bindTask;

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 发送短信请求
     */
    private void sendCode(String phone) {
        sendCodeButton.setEnabled(false);
        // Each send cancels any earlier countdown and starts a new 60-second one. The button stays
        // disabled until onFinish runs or a failed send re-enables it.
        cancelCountDown();
        countDownTimer = new SendCodeTimer(SendCodeTimer.TOTAL_TIME, SendCodeTimer.TICK_TIME);
        countDownTimer.start();

        // Flag 1 sends this task's result to the SMS branch of onTaskBack.
        sendCodeTask = new SendSmsTask(phone, 1, this,
                (short) 1);
        sendCodeTask.start();
    }

    @Override
    protected int getBody() {
        return R.layout.ac_fragment_mobile_bind_change;
    }

    @Override
    public void onClick(View v) {
        // Re-read on every click, so the send-code and confirm branches each see the number as
        // currently typed.
        phone = phoneInput.getEditableText().toString().trim();
        String code = codeInput.getEditableText().toString().trim();
        switch (v.getId()) {
            case R.id.confirm_btn:
                CommonUtil.hideSoftInput(mActivity);
                // The checks run in order (empty phone, bad format, empty code); the first failure
                // only toasts and sends nothing.
                if (phone.length() <= 0) {
                    toast(R.string.ac_err_fill_info);
                } else if (!CommonUtil.isPhone(phone)) {
                    toast(R.string.ac_err_phone);
                } else if (code.length() <= 0) {
                    toast(R.string.ac_err_fill_info);
                } else {
                    showProgressDialog();
                    // The untrimmed code is sent, although the check above used the trimmed one.
                    String code1 = codeInput.getText().toString();
                    PushAgent.getInstance(mActivity).getRegistrationId();
                    // Flag 2 routes the result to the bind branch; token is null if no SMS reply
                    // succeeded yet.
                    bindTask = new BindPhoneTask(phone, code1, token,
                            this, (short) 2);
                    bindTask.start();
                }
                break;
            case R.id.sendCodeBtn:
                // The number is checked again here because a click can still arrive after the
                // watcher's last update.
                if (!CommonUtil.isPhone(phone)) {
                    toast(R.string.ac_err_phone);
                } else {
                    sendCode(phone);
                }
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
    public void onClose() {
        cancelCountDown();
    }

    @Override
    public void onInit() {
        addBackImage();
        phoneInput = (ErasableEditText) root.findViewById(R.id.phoneEditText);
        codeInput = (ErasableEditText) root.findViewById(R.id.codeEditText);
        phoneConfirmIcon = (ImageView) root.findViewById(R.id.register_iv_phone_confirm);
        sendCodeLayout = (LinearLayout) root.findViewById(R.id.ll_send_code);
        sendCodeButton = (TextView) root.findViewById(R.id.sendCodeBtn);
        sendCodeButton.setOnClickListener(this);
        confirmButton = (Button) root.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        // Runs after every edit and sets the button state even during a countdown, so changing the
        // number can re-enable it early.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtil.isPhone(s.toString())) {
                    phoneConfirmIcon.setVisibility(View.VISIBLE);
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.txt_color5));
                } else {
                    phoneConfirmIcon.setVisibility(View.GONE);
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.txt_color4));
                }
            }
        });
    }

    @Override
    public void onTaskBack(short flag) {
        switch (flag) {
            case 2: //绑定手机号
                hideProgressDialog();
                toast(bindTask.getMessage());
                // Any status other than 100 leaves the form open with the message shown, and the
                // saved phone is not changed.
                if (bindTask.getStatus() != 100) {
                    break;
                }
                // phone holds the value read at the most recent click, normally the confirm that
                // started this request. It is written to the in-memory user and then persisted.
                User user = User.me();
                user.setPhone(phone);
                UserPreferences.save(mActivity, user);
                finish();
                break;

            case 1: // 获取验证码
                toast(sendCodeTask.getMessage());
                if (sendCodeTask != null) {
                    int status = sendCodeTask.getStatus();

                    // Status 100 keeps the token for confirm. Otherwise the label is restored, the
                    // button re-enabled and the countdown stopped, so the user can request a code
                    // again at once.
                    if (status == 100) {
                        token = sendCodeTask.getToken();
                    } else {
                        sendCodeButton.setText(R.string.ac_send_code);
                        sendCodeButton.setEnabled(true);
                        cancelCountDown();
                    }
                }
                break;
        }
    }

    /**
     * 发送验证码倒计时
     */
    private class SendCodeTimer extends CountDownTimer {
        /**
         * 60 seconds in total, ticking once per second.
         */
        public static final long TOTAL_TIME = 60 * 1000;
        public static final long TICK_TIME = 1 * 1000;

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button once the full minute has run out.
            sendCodeButton.setText(R.string.ac_send_code);
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 12,800 ms left shows as 12 seconds.
            int remainingSec = (int) (millisUntilFinished / 1000);
            sendCodeButton.setText(getString(R.string.ac_send_code_count, remainingSec + ""));
        }
    }
}

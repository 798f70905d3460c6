/*
 * Lets a user either register a new account with a phone number and SMS code, or log in as an
 * existing user with phone and password, switched by two tabs. onInit builds the views and tabs,
 * and the tab listener sets mode to "register" or "login". sendCode starts a 60-second countdown
 * and an SMS task; a successful reply stores the token. Confirm validates the input and starts a
 * RegisterTask. A successful result signs the user in, resets shared app state, and either updates
 * a sharing state (flag 532) or closes all account screens.
 */
package com.belrefen.account.fragment;

import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.account.task.FileUploadTask;
import com.belrefen.account.task.RegisterTask;
import com.belrefen.account.task.SendSmsTask;
import com.belrefen.account.model.User;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.UserFileUtil;
import com.belrefen.common.framework.BaseFragment2;
import com.belrefen.db.UserPreferences;
import com.belrefen.home.task.ShareStateTask;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.util.AppStateManager;
import com.belrefen.util.state.LoginStateUtil;
import com.belrefen.util.task.RequestListener;
import com.belrefen.util.ui.view.ErasableEditText;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.KjzcApplication;
import com.ixberix.tiku.kjzc.R;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 手机号登录
 */
public class AccountBindFragment extends BaseFragment2 implements
        TabLayout.OnTabSelectedListener, RequestListener {
    private ErasableEditText phoneInput, codeInput, passwordInput;
    private TextView sendCodeButton;
    private Button confirmButton;
    private LinearLayout codeLayout;
    private ImageView phoneConfirmIcon;
    /**
     * phone is re-read from the input on every click. token stays null until an SMS reply with
     * status 100 stores it, and confirm sends whatever it holds at that moment.
     */
    private String phone, token;
    /**
     * Starts as "register" to match tab 0, which onInit marks as selected; only onTabSelected
     * changes it afterwards.
     */
    String mode = "register"; // 模式 注册-register 登录-login
    private SendSmsTask sendCodeTask;
    private ShareStateTask shareTask;
    private SendCodeTimer countDownTimer;
    private RegisterTask bindTask;
    private TabLayout tabLayout;
    /**
     * Indexed by tab position in the onInit loop, so it needs at least as many entries as the two
     * tabs added there.
     */
    private String[] tabTitles = new String[]{"新用户", "星河用户"};

    /**
     * Does nothing before the first timer is created; otherwise it stops the current timer so no
     * further tick or finish callback rewrites the button.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 发送短信请求
     */
    private void sendCode(String phone) {
        // The button is disabled and any older timer cancelled before a new one starts, so two
        // timers never both write the countdown text.
        sendCodeButton.setEnabled(false);
        cancelCountDown();
        countDownTimer = new SendCodeTimer(SendCodeTimer.TOTAL_TIME, SendCodeTimer.TICK_TIME);
        countDownTimer.start();

        // Flag 1 routes this task's result to the SMS branch of onTaskBack.
        sendCodeTask = new SendSmsTask(phone, 1, this,
                (short) 1);
        sendCodeTask.start();
    }

    @Override
    protected int getBody() {
        return R.layout.ac_fragment_mobile_bind;
    }

    @Override
    public void onClick(View v) {
        // Read for every click, back included; the send-code branch relies on this freshly trimmed
        // phone field.
        phone = phoneInput.getEditableText().toString().trim();
        String code = codeInput.getEditableText().toString().trim();
        String pass = passwordInput.getEditableText().toString().trim();
        switch (v.getId()) {
            case R.id.confirm_btn:
                CommonUtil.hideSoftInput(mActivity);
                // Checks run in order and the first failure only toasts: empty phone, bad format,
                // missing code (register mode only), empty password. In register mode the hidden
                // random password always passes the last check.
                if (phone.length() <= 0) {
                    toast(R.string.ac_err_fill_info);
                } else if (!CommonUtil.isPhone(phone)) {
                    toast(R.string.ac_err_phone);
                } else if (mode.equals("register") && code.length() <= 0) {
                    toast(R.string.ac_err_fill_info);
                } else if (CommonUtil.isEmpty(pass)) {
                    toast(R.string.ac_err_fill_info);
                } else {
                    showProgressDialog();
                    // The request sends the untrimmed code and password, although the checks above
                    // used trimmed copies.
                    String code1 = codeInput.getText().toString();
                    String pass1 = passwordInput.getText().toString();
                    String pushId = PushAgent.getInstance(mActivity).getRegistrationId();
                    // Flag 2 routes the result to the register/login branch; token is null here if
                    // no SMS reply succeeded yet.
                    bindTask = new RegisterTask(phone, code1, token,
                            mode, pass1, this, (short) 2, pushId);
                    bindTask.start();
                }
                break;
            case R.id.sendCodeBtn:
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
            // Any other clicked view only hides the keyboard.
            default:
                CommonUtil.hideSoftInput(mActivity);
                break;
        }
    }

    @Override
    public void onClose() {
        // Stops the countdown when the screen closes, so the timer no longer updates the button.
        cancelCountDown();
    }

    @Override
    public void onInit() {
        addBackImage();
        phoneInput = (ErasableEditText) root.findViewById(R.id.phoneEditText);
        codeInput = (ErasableEditText) root.findViewById(R.id.codeEditText);
        passwordInput = (ErasableEditText) root.findViewById(R.id.passwdEditText);
        // Register, the first tab, sends this hidden random password (see onTabSelected).
        passwordInput.setText(UUID.randomUUID().toString());

        phoneConfirmIcon = (ImageView) root.findViewById(R.id.register_iv_phone_confirm);
        codeLayout = (LinearLayout) root.findViewById(R.id.ll_send_code);
        sendCodeButton = (TextView) root.findViewById(R.id.sendCodeBtn);
        sendCodeButton.setOnClickListener(this);
        confirmButton = (Button) root.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        // After every edit, the send-code button is enabled and the check icon shown only while
        // the text passes isPhone. This runs even during a countdown, so editing the number can
        // re-enable the button early.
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

        tabLayout = (TabLayout) root.findViewById(R.id.tab_layout);
        // Both tabs share one custom layout; their titles and initial selection are filled in by
        // the loop below.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.bind_account_custom_tab_item));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.bind_account_custom_tab_item));
        //default
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            try {
                // The tab's custom view is fetched by reflection. If the lookup or call throws,
                // the stack trace is printed and that tab keeps no title.
                Method method = TabLayout.Tab.class.getDeclaredMethod("getCustomView");
                method.setAccessible(true);
                LinearLayout linearLayout = (LinearLayout) method.invoke(tab);
                TextView tabName = (TextView) linearLayout.findViewById(R.id.tab_text);
                View indicator = linearLayout.findViewById(R.id.tab_indicator);
                tabName.setText(tabTitles[i]);
                // The selection listener is attached only after this loop, so onTabSelected never
                // runs for the initial tab; its text and indicator are marked selected here by
                // hand.
                if (0 == i) {
                    tabName.setSelected(true);
                    indicator.setSelected(true);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is register (code row shown, password hidden); any other position is login
        // (code row hidden, password shown).
        if (tab.getPosition() == 0) {
            codeLayout.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.GONE);
            // Register mode hides the password field and fills it with a random value, so the
            // non-empty check passes and no two new accounts share a password.
            passwordInput.setText(UUID.randomUUID().toString());
            mode = "register";
        } else {
            codeLayout.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);
            // Clearing the field makes the user type a real password, and the random register
            // value is never sent in login mode.
            passwordInput.setText("");
            mode = "login";
        }

        // Marks the newly selected tab's text and indicator; onTabUnselected clears the ones on
        // the tab being left.
        Method method = null;
        try {
            method = TabLayout.Tab.class.getDeclaredMethod("getCustomView");
            method.setAccessible(true);
            View tabMain = (View) method.invoke(tab);
            tabMain.findViewById(R.id.tab_text).setSelected(true);
            tabMain.findViewById(R.id.tab_indicator).setSelected(true);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        try {
            Method method = TabLayout.Tab.class.getDeclaredMethod("getCustomView");
            method.setAccessible(true);
            View tabMain = (View) method.invoke(tab);
            tabMain.findViewById(R.id.tab_text).setSelected(false);
            tabMain.findViewById(R.id.tab_indicator).setSelected(false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTaskBack(short flag) {
        // Each case matches the flag passed to the task that finished: 1 SMS, 2 register/login,
        // 532 share state.
        switch (flag) {
            case 1: // 发送短信请求
                toast(sendCodeTask.getMessage());
                if (sendCodeTask != null) {
                    int status = sendCodeTask.getStatus();

                    // Status 100 keeps the token for the next confirm. Any other status restores
                    // the label, re-enables the button and stops the countdown, so the user can
                    // retry at once.
                    if (status == 100) {
                        token = sendCodeTask.getToken();
                    } else {
                        sendCodeButton.setText(R.string.ac_send_code);
                        sendCodeButton.setEnabled(true);
                        cancelCountDown();
                    }
                }
                break;

            case 2: // 绑定手机号或注册
                hideProgressDialog();

                toast(bindTask.getMessage());
                // Only code 11999999 counts as success; any other code just shows the message and
                // leaves the form open.
                if (bindTask.getCode() == 11999999) { // 成功后登录
                    User user = bindTask.getUser();
                    // The user is stored before getStudentId is read, so the files looked up
                    // belong to the user who just signed in.
                    User.me().login(mActivity, user);
                    LoginStateUtil.onLogin(mActivity, 0);
                    File[] file = UserFileUtil.getUserFiles(mActivity, User.me().getStudentId());
                    FileUploadTask fileUploadTask = new FileUploadTask(file, (short) 4096, null);
                    // The upload task gets the application context instead of the activity's, and
                    // it is set before start.
                    fileUploadTask.context = KjzcApplication.getInstance().getApplicationContext();
                    fileUploadTask.start();
                    // Clears app-state entries 0, 2 and 3 and raises the just-logged-in and
                    // refresh flags on the two shared singletons.
                    AppStateManager.getInstance().setState(0, false);
                    AppStateManager.getInstance().setState(2, false);
                    AppStateManager.getInstance().setState(3, false);
                    AppStateManager.getInstance().justLoggedIn = true;
                    AppState.getInstance().needRefresh = true;
                    if (null != countDownTimer) {
                        countDownTimer.cancel();
                    }

                    // 分享活动中时先更新活动状态
                    if (UserPreferences.getisShareActivity(mActivity)) {
                        shareTask = new ShareStateTask(this, (short) 532, "setState");
                        shareTask.start();
                    } else {
                        AccountActivity.finishAll();
                        finish();
                    }
                }
                break;

            case 532: // 活动状态更新返回
                // The flag is saved only when the status is 1, but the account screens close
                // whatever the status.
                if (shareTask.getStatus() == 1) {
                    UserPreferences.saveIsShareActivity(mActivity, true);
                }
                AccountActivity.finishAll();
                finish();
                break;
        }
    }

    /**
     * 发送验证码倒计时
     */
    private class SendCodeTimer extends CountDownTimer {
        /**
         * 60 seconds in total with one tick per second.
         */
        public static final long TOTAL_TIME = 60 * 1000;
        public static final long TICK_TIME = 1 * 1000;

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(R.string.ac_send_code);
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows as 59.
            int remainingSec = (int) (millisUntilFinished / 1000);
            sendCodeButton.setText(getString(R.string.ac_send_code_count, remainingSec + ""));
        }
    }
}

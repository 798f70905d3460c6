/*
 * Reports a sign-in to the analytics SDK with the current student id. Type 0 becomes "phone" and
 * other types become their number, so 3 gives "3".
 */
package com.belrefen.util.state;

import android.content.Context;

import com.belrefen.account.model.User;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录状态统计：登录后向统计服务报告账号（type 为登录方式，0 = 手机号）
 */
public class LoginStateUtil {
    public static void onLogin(Context context, int type) {
        MobclickAgent.onProfileSignIn(type == 0 ? "phone" : String.valueOf(type), User.me().getStudentId());
    }
}

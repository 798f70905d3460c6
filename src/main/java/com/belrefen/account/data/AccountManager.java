/*
 * Singleton facade over User.me(): the getters read the current user, and the setters change it
 * and persist it through save(). It keeps no user data of its own, only the application Context
 * that save() needs, so init must run before any setter can persist.
 */
package com.belrefen.account.data;

import android.content.Context;

import com.belrefen.account.model.User;

/**
 * The logged-in account, read from and written to User.me() (one store).
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private Context context;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Storing the application context avoids holding on to an Activity. Calling User.me() here
        // loads the stored user into the cache early.
        this.context = context.getApplicationContext();
        User.me();
    }

    public boolean isLogin() {
        return User.me().isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getUserId() {
        return User.me().getStudentId();
    }

    public String getNickname() {
        return User.me().getNickname();
    }

    public String getUserName() {
        return User.me().getNickname();
    }

    public String getAvatarUrl() {
        return User.me().getAvatar();
    }

    public String getPhone() {
        return User.me().getPhone();
    }

    public String getSubjectId() {
        return User.me().getSubjectId();
    }

    public void setSubjectId(String subjectId) {
        User.me().setSubjectId(subjectId);
        save();
    }

    public void setSubjectParentId(String parentId) {
        User.me().setSubjectParentId(parentId);
        save();
    }

    public void logout(Context context) {
        User.me().logout(context);
    }

    /**
     * Before init the context is null, so a setter's change stays in memory only and is lost when
     * the process ends.
     */
    private void save() {
        if (context != null) {
            User.me().save(context);
        }
    }
}

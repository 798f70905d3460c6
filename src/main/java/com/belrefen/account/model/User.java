/*
 * Holds the one current user in a static field and persists it as JSON through UserPreferences.
 * me() loads it lazily; login and logout swap the cached instance under the class lock and then
 * save the new one. Setters change memory only, so callers must call save(context) for a change to
 * outlive the process.
 */
package com.belrefen.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.belrefen.base.BaseApplication;
import com.belrefen.db.UserPreferences;

/**
 * The user of the app (logged in or not), kept as JSON in the preferences; me() is the one current instance.
 */
public class User {

    public static final String DEFAULT_PROJECT_ID = "1";

    /**
     * Cached result of me(); login and logout replace it.
     */
    private static User current;

    private String studentId;
    private String sheQunStudentId;
    private String sessionId;
    private String nickname;
    private String phone;
    private String avatar;
    private String projectId;
    private String subjectId;
    private String subjectParentId;
    private String subjectName;
    public String weChatUnionid;
    /**
     * Starts at -1 for a fresh User, including the one that logout builds.
     */
    public int hadCommectApp = -1;

    public static synchronized User me() {
        if (current == null) {
            BaseApplication app = BaseApplication.getInstance();
            // If BaseApplication has no instance yet, the preferences are not read and an empty
            // User is cached. Later calls return that empty User without reading the preferences
            // again.
            current = app == null ? null : UserPreferences.getUser(app);
            if (current == null) {
                current = new User();
            }
        }
        return current;
    }

    public boolean isLogin() {
        // Logged in means studentId is non-empty; both null and "" count as logged out.
        return !TextUtils.isEmpty(studentId);
    }

    /** Makes user the current one and stores it. */
    public void login(Context context, User user) {
        // The receiver is not used: the argument becomes current. Saving runs after the lock is
        // released, so preference I/O does not hold up me().
        synchronized (User.class) {
            current = user;
        }
        user.save(context);
    }

    /** Forgets the logged-in user everywhere: the stored JSON and me(); the subject choice stays. */
    public void logout(Context context) {
        // Fields are copied from the instance logout is called on, not from current. The project
        // and subject choice survive; studentId, sessionId, the profile fields, weChatUnionid and
        // hadCommectApp return to their defaults.
        User user = new User();
        user.projectId = projectId;
        user.subjectId = subjectId;
        user.subjectParentId = subjectParentId;
        user.subjectName = subjectName;
        synchronized (User.class) {
            current = user;
        }
        user.save(context);
    }

    public void save(Context context) {
        UserPreferences.save(context, this);
    }

    public String getStudentId() {
        // Getters turn null into "", so AccountRequest and FileUploadTask can put the values
        // straight into request params.
        return studentId == null ? "" : studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getSheQunStudentId() {
        // Falls back to getStudentId() when empty, so it returns "" when neither value is set.
        return TextUtils.isEmpty(sheQunStudentId) ? getStudentId() : sheQunStudentId;
    }

    public void setSheQunStudentId(String sheQunStudentId) {
        this.sheQunStudentId = sheQunStudentId;
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProjectId() {
        // Both null and "" give DEFAULT_PROJECT_ID, "1". FileUploadTask sends this value as
        // project_id.
        return TextUtils.isEmpty(projectId) ? DEFAULT_PROJECT_ID : projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSubjectId() {
        return subjectId == null ? "" : subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectParentId() {
        return subjectParentId == null ? "" : subjectParentId;
    }

    public void setSubjectParentId(String subjectParentId) {
        this.subjectParentId = subjectParentId;
    }

    public String getSubjectName() {
        return subjectName == null ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}

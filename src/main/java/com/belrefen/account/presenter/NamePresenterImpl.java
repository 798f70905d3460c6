/*
 * Runs NameTask requests for a NameView and turns their results into view updates. Each task calls
 * back onTaskBack with the flag it was created with, LOAD or UPDATE, and that flag tells the
 * handler which task field to read.
 */
package com.belrefen.account.presenter;

import android.app.Activity;

import com.belrefen.account.model.User;
import com.belrefen.account.task.NameTask;
import com.belrefen.util.task.RequestListener;

public class NamePresenterImpl implements NamePresenter, RequestListener {
    private static final short LOAD = 1, UPDATE = 2;
    private final NameView view;
    private final Activity activity;
    private NameTask loadTask, updateTask;

    public NamePresenterImpl(NameView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadName() {
        loadTask = new NameTask(null, this, LOAD);
        loadTask.start();
    }

    @Override
    public void updateName(String name) {
        updateTask = new NameTask(name, this, UPDATE);
        updateTask.start();
    }

    @Override
    public void onTaskBack(short flag) {
        if (flag == LOAD) {
            // Any status other than 100, including the default -1 when no reply was parsed, falls
            // back to the locally cached nickname.
            view.setName(loadTask.getStatus() == 100 ? loadTask.getName() : User.me().getNickname());
            return;
        }
        view.showLoading(false);
        boolean ok = updateTask.getStatus() == 100;
        if (ok) {
            // Stores the name NameTask holds after parsing: the server's data.name if a data
            // object came back, otherwise the name that was sent.
            User.me().setNickname(updateTask.getName());
            User.me().save(activity);
        }
        view.showResult(updateTask.getMessage(), ok);
    }
}

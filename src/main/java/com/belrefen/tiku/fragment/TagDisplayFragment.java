/*
 * Shows a knowledge point's details in a dialog. The dialog opens at once with a placeholder
 * message while a CategoryTask fetches the chapter tree. onTaskResult then searches every
 * chapter's points for pointId and replaces the message with the point's name, its question count
 * and its chapter title. The task is created in onCreateDialog and cancelled in onDestroy.
 */
package com.belrefen.tiku.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belrefen.common.framework.BaseFragment;
import com.belrefen.tiku.R;
import com.belrefen.tiku.model.Category;
import com.belrefen.tiku.task.CategoryTask;
import com.belrefen.util.task.LoadStateListener;

/**
 * 题目所属知识点：名称与该知识点的题数（取自服务器的章节目录）
 */
public class TagDisplayFragment extends DialogFragment implements LoadStateListener {
    private CategoryTask task;
    private int pointId;

    public static void show(BaseFragment host, int pointId) {
        TagDisplayFragment fragment = new TagDisplayFragment();
        fragment.pointId = pointId;
        fragment.show(host.getFragmentManager(), "tag");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        task = new CategoryTask(this, (short) 1);
        task.start();
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.tk_point).setMessage("…")
                .setPositiveButton(R.string.gen_close, null).create();
    }

    @Override
    public void onTaskResult(short code) {
        AlertDialog dialog = (AlertDialog) getDialog();
        // The dialog may already be closed when the result arrives; on a failed task the
        // placeholder stays.
        if (dialog == null || !task.isOk()) {
            return;
        }
        for (Category c : task.chapters) {
            for (Category p : c.points) {
                // When no point matches, the placeholder stays; when several match, the last one
                // found sets the message.
                if (p.id == pointId) {
                    dialog.setMessage(getString(R.string.tk_point_item, p.title, p.count) + "\n" + c.title);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        task.cancel();
        super.onDestroy();
    }
}

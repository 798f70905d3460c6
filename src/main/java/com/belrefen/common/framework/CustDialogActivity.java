/*
 * An activity shown as a dialog that reports to one static DialogListener: show() passes the
 * message resource and a caller tag from, OK reports RESULT_CONFIRM, and destruction reports
 * RESULT_CLOSE, so a confirmed dialog delivers both, in that order.
 */
package com.belrefen.common.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrefen.common.ui.dialog.DialogListener;
import com.ixberix.tiku.kjzc.R;

/**
 * 对话框样式的提示页：一条消息，取消 / 确定。确定回调 -1021，关闭时回调 -1020。
 */
public class CustDialogActivity extends Activity implements View.OnClickListener {
    public static final int RESULT_CONFIRM = -1021;
    public static final int RESULT_CLOSE = -1020;

    /**
     * Static and shared by every instance; onDestroy clears it, so each show needs its own
     * setDialogListener call.
     */
    private static DialogListener listener;
    private int from;

    public static void show(Activity activity, int msgResId, int from) {
        activity.startActivity(new Intent(activity, CustDialogActivity.class).putExtra("msg", msgResId).putExtra("from", from));
    }

    public static void setDialogListener(DialogListener l) {
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gen_cust_dialog);
        from = getIntent().getIntExtra("from", 0);
        ((TextView) findViewById(R.id.gen_dialog_msg)).setText(getIntent().getIntExtra("msg", 0));
        findViewById(R.id.gen_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.gen_dialog_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gen_dialog_ok && listener != null) {
            listener.onResult(RESULT_CONFIRM, from, 0);
        }
        // Both buttons close the screen; cancel reports nothing here, only the RESULT_CLOSE that
        // comes from onDestroy.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the callback so the listener hears RESULT_CLOSE at most once.
        DialogListener l = listener;
        listener = null;
        if (l != null) {
            l.onResult(RESULT_CLOSE, from, 0);
        }
    }
}

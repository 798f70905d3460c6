/*
 * Single-fragment host for the answer screen: launch passes the type under the "KEY" extra, and
 * createFragment returns an AnswerFragment for TYPE_ANSWER or null for any other type.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.answer.fragment.AnswerFragment;
import com.belrefen.common.framework.AbsFragmentActivity;

public class AnswerAcivity extends AbsFragmentActivity {

    public static final short TYPE_ANSWER = 40;

    @Override
    protected Fragment createFragment(short type) {

        Fragment fg = null;
        switch (type) {
            case TYPE_ANSWER:
                fg = new AnswerFragment();
                break;
        }

        return fg;
    }

    public static void launch(Activity activity, short key) {
        Intent intent = new Intent(activity, AnswerAcivity.class);
        intent.putExtra("KEY", key);
        activity.startActivity(intent);
    }

}

/*
 * Fragment host for system message details: launch passes the type under the "KEY" extra, and
 * createFragment returns a SystemDetailFragment for TYPE_DETAIL or null for any other type.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.common.framework.AbsFragmentActivity;
import com.belrefen.system.fragment.SystemDetailFragment;

public class SystemInfoActivity extends AbsFragmentActivity {

    /**
     * 详情
     */
    public static final short TYPE_DETAIL = 1;


    @Override
    protected Fragment createFragment(short type) {

        Fragment fg = null;
        switch (type) {
            case TYPE_DETAIL:
                fg = new SystemDetailFragment();
                break;
        }

        return fg;
    }

    public static void launch(Activity activity, short key) {
        Intent intent = new Intent(activity, SystemInfoActivity.class);
        intent.putExtra("KEY", key);
        activity.startActivity(intent);
    }

}

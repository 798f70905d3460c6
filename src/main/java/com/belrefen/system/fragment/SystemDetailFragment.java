/*
 * Shows the title, time and body of one system message. The message is handed over through the
 * static field, which SystemInfoFragment sets just before launching this page.
 */
package com.belrefen.system.fragment;

import android.view.View;
import android.widget.TextView;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.system.model.SystemMessage;
import com.ixberix.tiku.kjzc.R;

/**
 * 系统消息详情（SystemInfoActivity KEY 1），显示列表中点选的消息
 */
public class SystemDetailFragment extends AbsTitledFragment {

    /**
     * Static hand-off slot; it stays set after the page closes and is overwritten by the next
     * selection.
     */
    public static SystemMessage message;

    @Override
    protected int getLayoutId() {
        return R.layout.sys_fm_detail;
    }

    @Override
    public void onInit() {
        setTitleById(R.string.sys_title);
        addBackButton();
        // Without a message there is nothing to show, so the page closes at once, after the title
        // and back button are already set up.
        if (message == null) {
            finish();
            return;
        }
        ((TextView) rootView.findViewById(R.id.sys_detail_title)).setText(message.getTitle());
        ((TextView) rootView.findViewById(R.id.sys_detail_time)).setText(message.getTime());
        ((TextView) rootView.findViewById(R.id.sys_detail_content)).setText(message.getContent());
    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the page.
        finish();
    }
}

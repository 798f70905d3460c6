/*
 * Loads system messages into a pull-to-refresh list and opens the detail page for a tapped
 * message. Each load cancels the running task and starts a new SystemMessageTask, and its result
 * comes back in onTaskBack, which fills the adapter or shows the error. The task field is shared
 * by load, onTaskBack and onRelease, so it always points at the latest request.
 */
package com.belrefen.system.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.ListHolder;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.system.model.SystemMessage;
import com.belrefen.system.task.SystemMessageTask;
import com.belrefen.util.task.RequestListener;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.SystemInfoActivity;

/**
 * 系统消息列表（HomeActivity KEY 4），点击进入详情
 */
public class SystemInfoFragment extends AbsTitledFragment implements RequestListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private ListHolder listHolder;
    private ArrayAdapter<SystemMessage> adapter;
    /**
     * Latest request; onTaskBack reads its messages and errorMessage, so only the request kept
     * here is reported on.
     */
    private SystemMessageTask task;

    @Override
    protected int getLayoutId() {
        return R.layout.sys_fm_list;
    }

    @Override
    public void onInit() {
        setTitleById(R.string.sys_title);
        addBackButton();
        listHolder = new ListHolder();
        listHolder.init(rootView);
        listHolder.getRefreshLayout().setOnRefreshListener(this);
        // super.getView fills text1 from toString; the override then replaces it with the title
        // and puts the time in text2.
        adapter = new ArrayAdapter<SystemMessage>(activity, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
                ((TextView) v.findViewById(android.R.id.text2)).setText(getItem(position).getTime());
                return v;
            }
        };
        ListView list = listHolder.getListView();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The spinner is shown before the first load, and onTaskBack hides it whatever the
        // outcome.
        listHolder.getRefreshLayout().startRefreshing(activity);
        load();
    }

    private void load() {
        // Cancelling first keeps loads from overlapping: a pull during the initial load drops the
        // first request in favour of the new one.
        CommonUtil.cancelTask(task);
        task = new SystemMessageTask(this, (short) 1);
        task.start();
    }

    @Override
    public void onTaskBack(short code) {
        listHolder.getRefreshLayout().setRefreshing(false);
        // The list is replaced only when the status is OK and messages were parsed; an OK reply
        // with null messages falls through to the error toast.
        if (TaskCodec.getStatus(code) == TaskCodec.OK && task.messages != null) {
            adapter.clear();
            adapter.addAll(task.messages);
            // An empty result shows the empty view, and any non-empty one hides it.
            listHolder.setEmptyVisible(task.messages.isEmpty());
        } else {
            showToast(task.errorMessage);
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout layout, SwipeRefreshLayout.RefreshDirection direction) {
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail page reads the message from this static field, so it must be set before
        // launch.
        SystemDetailFragment.message = adapter.getItem(position);
        SystemInfoActivity.launch(activity, SystemInfoActivity.TYPE_DETAIL);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onRelease() {
        // The pending request is cancelled together with the fragment, the counterpart of the
        // start in load.
        CommonUtil.cancelTask(task);
    }
}

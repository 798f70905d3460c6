/*
 * Base for the simple list pages. onCreateView builds a vertical layout with a title from getTitle
 * and creates the ListView, and onInit adds the list below the title. A row tap goes through
 * onItemClick to onItem with the row position. Subclasses fill the list with setRows or their own
 * adapter, and may override onItem and onTaskResult, whose defaults do nothing.
 */
package com.belrefen.tiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.common.framework.BaseFragment;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.util.task.LoadStateListener;

import java.util.List;

/**
 * 题库的简单页面：标题、页面自己的视图、一个列表；点一行调 onItem
 */
abstract class TikuPage extends BaseFragment implements LoadStateListener, AdapterView.OnItemClickListener {
    protected LinearLayout body;
    protected ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setTextSize(18);
        title.setPadding(32, 24, 32, 24);
        title.setText(getTitle());
        body.addView(title);
        // Created here but only added to body in onInit, so subclasses overriding onInit must call
        // super before the list is laid out.
        list = new ListView(getActivity());
        list.setOnItemClickListener(this);
        return body;
    }

    @Override
    public void onInit() {
        // Width -1 is MATCH_PARENT; height 0 with weight 1 lets the list take all the space left
        // under the title.
        body.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
    }

    protected abstract String getTitle();

    protected void setRows(List<?> rows) {
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * AppState.nextAction is written before sendAction, so whatever handles action 5 can read the
     * page to open.
     */
    protected void open(int page) {
        AppState.nextAction = (short) page;
        sendAction((short) 5);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItem(position);
    }

    protected void onItem(int position) {
    }

    @Override
    public void onTaskResult(short code) {
    }
}

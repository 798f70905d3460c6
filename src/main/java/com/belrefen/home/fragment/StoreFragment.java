/*
 * Hosts two child pages under a CommonTabLayout: learning tasks and books. Each page is created on
 * its first selection and added once, then only shown or hidden, so it keeps its state while
 * switching. Other screens can request a page through the static pendingTab, which the next resume
 * consumes.
 */
package com.belrefen.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.belrefen.home.model.CustomTabBean;
import com.belrefen.learn.study.BookListFragment;
import com.belrefen.learn.study.TaskFragment;
import com.belrefen.util.ui.BaseFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixberix.tiku.kjzc.R;

import java.util.ArrayList;

/**
 * 首页第二个tab（学习）：学习任务与资料两个子页面
 */
public class StoreFragment extends BaseFragment implements OnTabSelectListener {
    /**
     * 下次显示时要切到的子页面：0 学习任务，1 题库，2 资料；-1 表示没有
     */
    public static int pendingTab;
    private CommonTabLayout tabLayout;
    private final Fragment[] pages = new Fragment[2];

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_store;
    }

    @Override
    public void onInit() {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new CustomTabBean(getString(R.string.home_store_tabs_task)));
        tabs.add(new CustomTabBean(getString(R.string.home_store_tabs_pdf)));
        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.store_tab_layout);
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(this);
        showPage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingTab >= 0 && tabLayout != null) {
            // Only 2 maps to page 1; 0, 1 and any other value map to page 0. Because a static int
            // starts at 0, the first resume also selects page 0.
            int page = pendingTab == 2 ? 1 : 0;
            tabLayout.setCurrentTab(page);
            showPage(page);
            // The reset makes the request apply only once.
            pendingTab = -1;
        }
    }

    private void showPage(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == index) {
                if (pages[i] == null) {
                    // Index 0 is TaskFragment, and every other index is BookListFragment.
                    pages[i] = i == 0 ? new TaskFragment() : new BookListFragment();
                    transaction.add(R.id.store_fl_content, pages[i]);
                } else {
                    transaction.show(pages[i]);
                }
            } else if (pages[i] != null) {
                transaction.hide(pages[i]);
            }
        }
        // commitAllowingStateLoss lets the switch run even after state has been saved, at the cost
        // of losing that switch on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabSelect(int position) {
        showPage(position);
    }

    @Override
    public void onTabReselect(int position) {
    }
}

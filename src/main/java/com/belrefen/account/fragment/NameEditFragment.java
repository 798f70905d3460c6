/*
 * Edits the user's display name through a presenter. onInit creates NamePresenterImpl with this
 * fragment as its view and calls loadName, which can fill the field through setName. Save checks
 * the length, shows progress and calls updateName. The presenter reports back through showLoading
 * and showResult; showResult closes the screen only when asked.
 */
package com.belrefen.account.fragment;

import android.text.TextUtils;
import android.view.View;

import com.belrefen.account.presenter.NamePresenter;
import com.belrefen.account.presenter.NamePresenterImpl;
import com.belrefen.account.presenter.NameView;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.framework.BaseFragment2;
import com.belrefen.util.ui.view.ErasableEditText;
import com.ixberix.tiku.kjzc.R;

/**
 * 更改用户名
 */
public class NameEditFragment extends BaseFragment2 implements
        NameView {
    private ErasableEditText nameInput;
    private NamePresenter namePresenter;

    /**
     * 设置文本内容
     *
     * @param name
     */
    @Override
    public void setName(String name) {
        nameInput.setText(name);
    }

    /**
     * 展示结果，isFinish 为 true 时关闭页面
     *
     * @param result
     */
    @Override
    public void showResult(String result, boolean isFinish) {
        toast(result);
        // When isFinish is false the screen stays open, so the user can correct the name and save
        // again.
        if (isFinish) {
            finish();
        }
    }

    @Override
    protected int getBody() {
        return R.layout.ac_fragment_name;
    }

    @Override
    public void onClick(View v) {
        String name;
        switch (v.getId()) {
            case R.id.gen_btn_topleft:
                CommonUtil.hideSoftInput(mActivity);
                finish();
                break;
            case R.id.save:
                CommonUtil.hideSoftInput(mActivity);
                name = nameInput.getText().toString();
                // Accepts 3 to 20 characters inclusive, counted on the untrimmed text. For example
                // "ab" is rejected, and "  ab" passes because the spaces count.
                if (TextUtils.isEmpty(name) || name.length() < 3 || name.length() > 20) {
                    toast(R.string.ac_err_username);
                    return;
                }
                // Progress is shown here before the update; showLoading(false) from the presenter
                // is what hides it.
                showProgressDialog();
                namePresenter.updateName(name);
                break;
            default:
                CommonUtil.hideSoftInput(mActivity);
                break;
        }
    }

    /**
     * 显示加载界面
     *
     * @param isLoading
     */
    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void onInit() {
        setTitle(getString(R.string.ac_name));
        addBackImage();
        nameInput = (ErasableEditText) root.findViewById(R.id.et_name);
        root.findViewById(R.id.save).setOnClickListener(this);
        // The page's background layout also clicks through to onClick, where the default branch
        // hides the keyboard.
        root.findViewById(R.id.fm_name_update_ll).setOnClickListener(this);
        // 初始化NamePresenter
        namePresenter = new NamePresenterImpl(this, getActivity());
        namePresenter.loadName();
    }
}

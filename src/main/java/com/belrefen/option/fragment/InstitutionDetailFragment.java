/*
 * Loads the page named by the inviteUrl argument, so the arguments must be set.
 */
package com.belrefen.option.fragment;

/**
 * 邀请链接所指的机构详情（参数 "inviteUrl"）
 */
public class InstitutionDetailFragment extends InstitutionFragment {

    @Override
    protected String getUrl() {
        return getArguments().getString("inviteUrl");
    }
}

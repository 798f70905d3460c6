/*
 * Shows an invite link and shares it through the share service found via ARouter.
 */
package com.belrefen.option.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.service.share.ShareData;
import com.belrefen.service.share.ShareIService;
import com.ixberix.tiku.kjzc.R;

/**
 * 邀请：显示邀请链接，可分享
 */
public class InviteFragment extends Fragment {

    private String inviteUrl;

    /**
     * Call this before the view is created, because the text is set only once, in onCreateView.
     */
    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.option_fm_invite, container, false);
        ((TextView) root.findViewById(R.id.option_invite_url)).setText(inviteUrl);
        root.findViewById(R.id.option_invite_share).setOnClickListener(v -> {
            // The service is looked up on every click; without a service or a url the click does
            // nothing.
            ShareIService share = ARouter.getInstance().navigation(ShareIService.class);
            if (share == null || inviteUrl == null) {
                return;
            }
            share.init(getActivity());
            // The service is initialised with the activity right before sharing; the url is passed
            // twice, along with the invite title text.
            share.share(new ShareData(inviteUrl, null, getString(R.string.option_invite_title), inviteUrl));
        });
        return root;
    }
}

/*
 * ShareSDK-backed ShareIService: init keeps the context and starts the SDK, share builds and shows
 * a one-key share panel, and release forgets the context.
 */
package com.belrefen.service.share;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 一键分享（ShareSDK）
 */
@Route(path = "/service/share")
public class ShareServiceImpl implements ShareIService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        ShareSDK.initSDK(context);
    }

    @Override
    public void share(ShareData data) {
        // Before init or after release there is no context, so share does nothing.
        if (context == null) {
            return;
        }
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(data.title);
        // The same url serves both as the title link and as the shared page link.
        share.setTitleUrl(data.url);
        share.setText(data.content);
        share.setImageUrl(data.imageUrl);
        share.setUrl(data.url);
        share.show(context);
    }

    @Override
    public void release() {
        context = null;
    }
}

/*
 * Application entry that keeps a static reference to itself. On create it initialises the router,
 * the account manager, the analytics settings and the push notification click handler, and finally
 * the analytics channel.
 */
package com.ixberix.tiku.kjzc;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.account.data.AccountManager;
import com.belrefen.app.AppConfig;
import com.belrefen.base.BaseApplication;
import com.ixberix.tiku.kjzc.config.NotificationClickHandler;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.InputStream;

public class KjzcApplication extends BaseApplication {

    private static KjzcApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);

        AccountManager.getInstance().init(this);
        MobclickAgent.openActivityDurationTrack(false);
        //设置点击通知的监听器
        PushAgent.getInstance(this).setNotificationClickHandler(new NotificationClickHandler());
        loadUmengChannel();
    }

    public static KjzcApplication getInstance() {
        return instance;
    }

    private void loadUmengChannel(){
        try {
            // Reads up to 127 bytes of the "umeng" asset as the channel name. trim drops the zero
            // bytes left at the end of the buffer, so a 10-byte name gives a 10-character channel.
            // A failure opening or reading the asset is only printed, leaving the channel
            // unassigned and analytics not started.
            InputStream inputStream = getAssets().open("umeng");
            byte[] buffer = new byte[127];
            inputStream.read(buffer);
            inputStream.close();
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), AppConfig.channel = new String(buffer).trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs the launch screen. It shows the privacy dialog until the user agrees, then requests phone
 * and storage permissions; on grant it starts push polling, the splash ad request and the SDKs.
 * Two seconds later, run either shows the cached ad image with a five-second countdown or goes
 * straight to the next screen, MainActivity when logged in and GuideActivity otherwise. The ad
 * request keeps ad details in the "ad" preferences and the image in the "ads" folder, replacing or
 * deleting them to match the server. Every path out of the screen goes through finish, which sets
 * the finishing flag the countdown checks.
 */
package com.ixberix.tiku.kjzc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belrefen.account.model.User;
import com.belrefen.account.widget.PrivacyDisagreeDialog;
import com.belrefen.account.widget.PrivacyPolicyDialog;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.base.BaseApplication;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseFragmentActivity;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.PrefsUtil;
import com.belrefen.common.util.StatUtil;
import com.belrefen.db.UserPreferences;
import com.belrefen.event.EventReporter;
import com.belrefen.permission.PermissionDialog;
import com.belrefen.permission.PermissionDialogListener;
import com.belrefen.permission.PermissionGroups;
import com.belrefen.permission.PermissionHelper;
import com.belrefen.util.FileUtil;
import com.belrefen.util.SdkManager;
import com.belrefen.util.device.DeviceUtil;
import com.belrefen.util.net.BaseRequest;
import com.belrefen.util.net.FileDownloader;
import com.belrefen.util.task.RequestListener;
import com.belrefen.util.ui.view.RoundRectButton;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class SplashScreenActivity extends BaseFragmentActivity implements View.OnClickListener, PermissionDialogListener, Runnable {

    /**
     * 广告信息
     */
    class AdInfo {

        /**
         * When true, tapping the ad image opens url in a web view; otherwise taps are ignored.
         */
        boolean isUrl;
        String url;
        String picUrl;
        String localPath;

        /**
         * True only when the image file at localPath exists or has just been downloaded; run shows
         * an ad only in that case.
         */
        boolean fileReady;

        @Override
        public String toString() {
            return "";
        }

        @Override
        public boolean equals(Object ad) {
            // Two ads match when both url and picUrl are equal; parseResponse uses this to skip
            // downloading an ad it already holds. When url is null, only the urls are compared.
            if (ad == null) return false;
            if (!(ad instanceof AdInfo)) return false;
            AdInfo adInfo = (AdInfo) ad;
            if (url == null) return adInfo.url == null;
            if (picUrl == null) return adInfo.picUrl == null;
            return url.equals(adInfo.url) && picUrl.equals(adInfo.picUrl);
        }
    }

    /**
     * Text shown after the seconds on the countdown button. It is set in initSdks before run can
     * use it.
     */
    private String timeSuffix;

    /**
     * 请求开屏广告
     */
    class AdRequestTask extends BaseRequest {

        public AdRequestTask(RequestListener listener) {
            super(listener, (short) 256);
            this.url = ApiConfig.SPLASH_AD_URL;
        }

        public AdInfo ad;

        @Override
        protected Map<String, String> buildParams() {
            // The cached ad is loaded while the parameters are built, so parseResponse can compare
            // against it and run can show it even before a newer ad arrives.
            ad = loadCachedAd();
            Map<String, String> map = new ArrayMap<>();
            map.put("project_id", User.me().getProjectId());
            ApiConfig.addCommonParams(map, "OpenImg");
            return map;
        }

        @Override
        protected void parseResponse(String content) throws JSONException {
            // {"status":100,"data":{"isurl":1,"url":"https://xxx","pic_url":"http://xxx/xxx.gif"}}
            JSONObject response = new JSONObject(content);
            AdInfo adInfo = null;
            if (response.optInt("status") == 100) {
                adInfo = parseAd(response.optJSONObject("data"));
            }
            // The cached ad's image is deleted once the server no longer sends that ad.
            if (adInfo == null) {
                if (this.ad != null) new File(this.ad.localPath).delete();
                this.ad = null;
                saveAdCache(null);
                return;
            }
            // The same ad as the cached one keeps its existing image file and preferences
            // untouched.
            if (adInfo.equals(this.ad)) return;
            // 缓存新广告，首先下载广告图片到指定的目录
            File file = createAdFile();
            FileDownloader download = new FileDownloader();
            // A failed download leaves fileReady false and localPath unset, so the entry is saved
            // without a usable image and run will not show it.
            if (download.download(adInfo.picUrl, file, null)) {
                adInfo.fileReady = true;
                adInfo.localPath = file.getAbsolutePath();
            }
            // The new details are saved before the old image is deleted, so the preferences never
            // point at a file that was just removed.
            saveAdCache(adInfo);
            if (this.ad != null) new File(this.ad.localPath).delete();
            this.ad = adInfo;
        }

        private File createAdFile() {
            File folder = FileUtil.getDir(SplashScreenActivity.this, "ads");
            String name = UUID.randomUUID().toString();
            // A random UUID, hashed, gives each new ad its own file name, so the old image can be
            // deleted without touching the new one.
            name = CommonUtil.hash(name);
            return new File(folder, name);
        }
    }

    AdInfo parseAd(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        AdInfo ad = new AdInfo();
        ad.url = jsonObject.optString("url");
        ad.picUrl = jsonObject.optString("pic_url");
        // Only an isurl value of exactly 1 makes the ad clickable.
        ad.isUrl = jsonObject.optInt("isurl") == 1;
        return ad;
    }

    /**
     * 缓存广告信息
     */
    void saveAdCache(AdInfo ad) {
        SharedPreferences preferences = getSharedPreferences("ad", MODE_PRIVATE);
        if (ad == null) {
            // Clearing every key also removes "url", which loadCachedAd treats as "no cached ad".
            preferences.edit().clear().apply();
            return;
        }
        preferences.edit()
                .putString("url", ad.url)
                .putString("pic", ad.picUrl)
                .putString("path", ad.localPath)
                .putBoolean("isUrl", ad.isUrl)
                .apply();
    }

    /**
     * 读取广告缓存
     */
    AdInfo loadCachedAd() {
        SharedPreferences preferences = getSharedPreferences("ad", MODE_PRIVATE);
        // The "url" key marks that an ad was cached.
        if (!preferences.contains("url")) return null;
        AdInfo ad = new AdInfo();
        ad.url = preferences.getString("url", "");
        ad.picUrl = preferences.getString("pic", "");
        ad.localPath = preferences.getString("path", "");
        ad.isUrl = preferences.getBoolean("isUrl", false);
        ad.fileReady = new File(ad.localPath).exists();
        // A cached entry whose image file is gone counts as no ad.
        if (ad.fileReady) return ad;
        return null;
    }

    private Handler delayHandler;
    /**
     * Tick length in milliseconds for the ad countdown.
     */
    private static final int INTERVAL = 1000;
    private AdRequestTask adTask;

    private RelativeLayout adLayout;
    private ImageView adImage;
    private RoundRectButton timeButton;

    private Handler countdownHandler;
    /**
     * Seconds left on the ad. Each tick lowers it by one, and the next screen opens when it
     * reaches 0.
     */
    private int countdown = 5;

    private Handler handler = new Handler();

    private Runnable pushRegisterTask = new Runnable() {

        @Override
        public void run() {
            PushAgent agent = PushAgent.getInstance(SplashScreenActivity.this);
            agent.setDebugMode(true);
            // Polls every three seconds until the push agent has a registration id.
            // releaseResources stops the polling when the screen is released.
            if (TextUtils.isEmpty(agent.getRegistrationId())) {
                handler.postDelayed(pushRegisterTask, 3000);
            }
        }
    };

    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            countdown--;
            // A countdown of 5 ticks down through 4, 3, 2 and 1, reaching 0 about five seconds
            // after the ad appears. The finishing check stops a second launch when the user has
            // already left, for example by tapping the timer button.
            if (countdown == 0 && !finishing) {
                startActivity(createNextIntent());
                finish();
            } else {
                timeButton.setText(String.format(Locale.CHINESE, "%d %s", countdown, timeSuffix));
                countdownHandler.postDelayed(countdownTask, INTERVAL);
            }
        }
    };

    private boolean finishing;

    @Override
    public void finish() {
        // Set before the real finish so pending countdown ticks can see the screen is closing.
        finishing = true;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_new);
        StatUtil.onEvent(this, "Launch");
        bindViews();
        // Nothing else starts until the privacy check passes: permissions, SDKs and the ad all
        // wait for it.
        checkPrivacyPolicy();
    }

    private void bindViews() {
        adLayout = findViewById(R.id.rl_splash_ad);
        adImage = findViewById(R.id.splash_image);
        adImage.setOnClickListener(this);
        timeButton = findViewById(R.id.splash_time);
        timeButton.setOnClickListener(this);
        timeButton.setBgColor(0x40000000);
        timeButton.setCorner(12);
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // On denial the permission dialog is shown with this activity as its listener. Its
        // onConfirm, and a return from the settings screen in onActivityResult, both start this
        // request again.
        PermissionHelper.with(this).request(PermissionGroups.PHONE, PermissionGroups.STORAGE).subscribe(granted -> {
            if (granted) {
                initSdks();
            } else {
                PermissionDialog.show(this, "需要获取您的电话（实际为读取本机识别码）和存储权限（视频下载和）才能使用app，请前往设置开启权限。", this);
            }
        });
    }

    private void checkPrivacyPolicy() {
        boolean isAgree = PrefsUtil.getBoolean(this, "PRIVACY_POLICY_AGREE", false);
        if (isAgree) {
            requestPermissions();
            return;
        }
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setPolicyListener(new PrivacyPolicyDialog.PolicyActionListener() {
            @Override
            public void onCommit(View view) {
                // This callback opens the disagree dialog, where confirming exits the app and
                // cancelling shows the policy dialog again.
                new PrivacyDisagreeDialog(SplashScreenActivity.this).setListener(new PrivacyDisagreeDialog.PrivacyDisagreeListener() {
                    @Override
                    public void onCommit(View v) {
                        exitApp();
                    }

                    @Override
                    public void onCancel(View v) {
                        checkPrivacyPolicy();
                    }
                }).show();
            }

            @Override
            public void onCancel(View view) {
                // The dialog's onCancel is the callback that records agreement, so later launches
                // skip the dialog and go straight to permissions.
                PrefsUtil.putBoolean(SplashScreenActivity.this, "PRIVACY_POLICY_AGREE", true);
                requestPermissions();
            }

            @Override
            public void onUserAgreementClick(View view) {
                RouterHelper.openWebPage("https://app.example/usageProtocol");
            }

            @Override
            public void onPrivacyPolicyClick(View view) {
                RouterHelper.openWebPage("https://app.example/privacyPolicy");
            }
        }).show();
    }

    private void initSdks() {
        // Push registration runs unless the "open_push" preference was turned off; it defaults to
        // on.
        if (PrefsUtil.getBoolean(this, "open_push", true)) {
            handler.post(pushRegisterTask);
        }
        UserPreferences.saveAppVersionCode(this);
        startAdRequest();
        SdkManager.getInstance().init(this);
        SdkManager.getInstance().start();
        delayHandler = new Handler();
        // After two seconds run decides between showing the ad and moving on, giving the ad
        // request that long to replace the cached ad.
        delayHandler.postDelayed(this, 2000);
        timeSuffix = getString(R.string.splash_ener);
    }

    private void startAdRequest() {
        adTask = new AdRequestTask(null);
        adTask.start();
    }

    @Override
    public void run() {
        // Reads whatever adTask.ad holds at this moment: the cached ad, a newer downloaded one, or
        // null when the server sent none.
        if (adTask.ad != null && adTask.ad.fileReady) {
            Point point = CommonUtil.getScreenSize(getApplicationContext());
            // The image is decoded at screen size and shown asynchronously through showAdBitmap,
            // while the countdown starts at once.
            Glide.with(BaseApplication.getInstance())
                    .load(new File(adTask.ad.localPath))
                    .asBitmap()
                    .override(point.x, point.y).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    showAdBitmap(bitmap);
                }
            });
            adLayout.setVisibility(View.VISIBLE);
            timeButton.setVisibility(View.VISIBLE);
            // The first label shows the full count, for example "5" followed by timeSuffix, before
            // any tick has run.
            timeButton.setText(String.format(Locale.CHINESE, "%d %s", countdown, timeSuffix));
            countdownHandler = new Handler();
            countdownHandler.postDelayed(countdownTask, INTERVAL);
        } else {
            startActivity(createNextIntent());
            finish();
        }
    }

    private void cancelCountdown() {
        // Removing the pending tick and dropping the handler means no later tick can launch the
        // next screen.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownTask);
            countdownHandler = null;
        }
    }

    private Intent createNextIntent() {
        Intent intent;
        // Logged-in users go to the main screen; everyone else goes to the guide.
        if (User.me().isLogin()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, GuideActivity.class);
        }
        return intent;
    }

    private void showAdBitmap(Bitmap bitmap) {
        // A zero width would divide by zero in the height calculation below, so such bitmaps are
        // skipped.
        if (bitmap == null || bitmap.getWidth() <= 0)
            return;
        if (adImage == null) {
            return;
        }
        Point screen = CommonUtil.getScreenSize(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        // The height keeps the bitmap's aspect ratio at full screen width. For example, a
        // 1080-wide screen and a 750x1334 bitmap give 1080*1334/750 = 1920, which becomes 2304 on
        // a tall screen after the 1.2 factor.
        lp.height = screen.x * bitmap.getHeight() / bitmap.getWidth();
        if (DeviceUtil.isTallScreen(getApplicationContext())) {
            lp.height = (int) (lp.height * 1.2);
        }
        adImage.setImageBitmap(bitmap);
        findViewById(R.id.splash_iv_bottom).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_time: {
                // The timer button skips the rest of the ad.
                startActivity(createNextIntent());
                break;
            }
            case R.id.splash_image: {
                // Taps count only when the ad is marked clickable and has a non-blank url.
                if (adTask.ad == null || TextUtils.isEmpty(adTask.ad.url) || !adTask.ad.isUrl) return;
                String url = adTask.ad.url.trim();
                if (TextUtils.isEmpty(url))
                    return;
                StatUtil.onEvent(this, "openSpreadAd");
                EventReporter.sendAdLaunch(url);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("shenCeAdvType", "openscreen");
                intent.putExtra("shenCeAdaFrom", "welcome");
                // Both screens are started together with the web view on top, so leaving the ad
                // page lands on the main or guide screen.
                startActivities(new Intent[]{createNextIntent(), intent});
                break;
            }
            default:
                // Other views return without finishing; only the two handled taps close the splash
                // screen.
                return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionDialog.REQUEST_SETTINGS) {
            requestPermissions();
        }
    }

    @Override
    protected void releaseResources() {
        if (delayHandler != null) {
            // Removes every callback this screen posted: the delayed run, push polling and the
            // countdown, so none fires after the screen is gone.
            delayHandler.removeCallbacks(this);
        }
        handler.removeCallbacks(pushRegisterTask);
        cancelCountdown();
    }

    public void exitApp() {
        finish();
        // Finishes first, then ends the whole process, so no other activity of the app stays alive
        // after the user refuses the policy.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so the splash screen can only be left through its own flow.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfirm() {
        requestPermissions();
    }

    @Override
    public void onCancel() {
    }
}

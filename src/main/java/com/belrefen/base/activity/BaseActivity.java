/*
 * Base for AppCompat screens. Its final onCreate emits CREATE, reports app start to the push agent
 * and sets the layout from getLayoutId. It then injects ARouter and ButterKnife bindings and calls
 * initViews, so subclasses fill in those hooks rather than the lifecycle methods. Each lifecycle
 * callback pushes its ActivityEvent into a BehaviorSubject, which backs the RxLifecycle
 * transformers that end streams on a chosen or paired event. Pause and resume also report to the
 * analytics agent and call onHidden and onVisible. It also holds a lazily created toast and
 * progress dialog, a back-press gate and a repeated-click check.
 */
package com.belrefen.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import io.reactivex.subjects.BehaviorSubject;

import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.belrefen.common.ui.dialog.ProgressDialog;
import com.belrefen.toast.MessageToast;
import com.belrefen.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity implements LifecycleProvider {

    /**
     * Time of the previous isNotRepeatedClick call, 0 until the first call.
     */
    private long lastClickTime;
    private MessageToast toast;
    /**
     * A BehaviorSubject replays its latest event, so a stream bound after CREATE still learns the
     * current lifecycle state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private ProgressDialog progressDialog;

    @Override
    public final LifecycleTransformer bindToLifecycle() {
        // bindActivity ends the stream at the event paired with the latest one. For example, a
        // stream subscribed after RESUME completes on PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }


    public final <T> LifecycleTransformer<T> bindLifecycleEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public LifecycleTransformer bindUntilEvent(Object event) {
        // An argument that is not an ActivityEvent throws ClassCastException.
        return bindLifecycleEvent((ActivityEvent) event);
    }


    protected void injectViews() {
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
    }

    /**
     * The toast is created on first use and reused by both overloads.
     */
    protected final void showToast(int viewId) {
        if (toast == null) {
            toast = new MessageToast(this);
        }
        toast.show(viewId);
    }

    protected final void showToast(String toastMessage) {
        if (toast == null) {
            toast = new MessageToast(this);
        }
        toast.show(toastMessage);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void releaseResources();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted before the views are set up, so streams bound in initViews already see
        // it.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        PushAgent.getInstance(this).onAppStart();
        setContentView(getLayoutId());
        injectViews();
        initViews();
    }

    @Override
    public final void onDestroy() {
        // DESTROY goes out before super.onDestroy so that bound streams end first.
        // releaseResources runs last, after the framework teardown.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        releaseResources();
    }


    @Override
    protected final void onPause() {
        // PAUSE is emitted before super.onPause, but RESUME is emitted after super.onResume.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        MobclickAgent.onPause(this);
        onHidden();
    }

    protected void onHidden() {

    }

    @Override
    protected final void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        MobclickAgent.onResume(this);
        onVisible();
    }

    protected void onVisible() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    protected void onLoadData() {

    }

    @Override
    public final void onBackPressed() {
        // When canGoBack returns false, the back press is swallowed.
        if (canGoBack()) {
            super.onBackPressed();
        }
    }

    protected boolean canGoBack() {
        return true;
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        return ScreenUtil.getStatusBarHeight(this);
    }

    /**
     * 判断是否为非重复点击
     */
    protected boolean isNotRepeatedClick() {
        long curClickTime = System.currentTimeMillis();
        // Clicks must be at least 100 ms apart. lastClickTime also moves on rejected clicks, so
        // calls at 1000, 1050 and 1120 return true, false, false, because 1120-1050 is only 70.
        if ((curClickTime - lastClickTime) >= 100) {
            lastClickTime = curClickTime;
            return true;
        } else {
            lastClickTime = curClickTime;
            return false;
        }
    }

    /**
     * 显示进度框
     */
    public final void showProgressDialog() {
        // The dialog is built once and reused, and show is skipped while it is already showing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭进度框
     */
    public final void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}

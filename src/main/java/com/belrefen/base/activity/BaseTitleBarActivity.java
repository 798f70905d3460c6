/*
 * Title-bar screen built on BaseActivity with a fixed shared layout. Its final initViews finds the
 * title layout and line and, on API 19 and up, sizes the status bar placeholder to the status bar
 * height. It then inflates the subclass's content layout into the container, binds ButterKnife to
 * it and calls onInitContent. Helpers add left and right icons or text through TitleBarHelper and
 * set the title. injectViews keeps only ARouter, because the ButterKnife binding happens against
 * the inflated content in initViews.
 */
package com.belrefen.base.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.common.R;
import com.belrefen.common.framework.TitleBarHelper;

public abstract class BaseTitleBarActivity extends BaseActivity {

    protected RelativeLayout titleLayout;
    protected View titleLine;
    protected TextView titleText;

    @Override
    protected final int getLayoutId() {
        return R.layout.gen_activity_title;
    }

    @Override
    protected final void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleLine = findViewById(R.id.gen_title_line);
        // Below API 19 the status bar view keeps its layout-defined size.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            findViewById(R.id.gen_status_bar).setLayoutParams(params);
        }

        // A return of 0 means there is no content layout, but onInitContent still runs.
        if (getContentLayoutId() != 0) {
            // With attachToRoot true, inflate returns the container itself, so ButterKnife binds
            // against the container holding the content.
            View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), (ViewGroup) findViewById(R.id.container), true);
            ButterKnife.bind(this, contentView);
        }
        onInitContent();
    }

    protected abstract int getContentLayoutId();

    protected abstract void onInitContent();

    /**
     * The back button finishes the activity only when canGoBack allows it, the same gate the back
     * key uses.
     */
    protected final View createBackButton() {
        View backButton = createLeftIconRes(R.drawable.icon_back_black);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoBack()) {
                    finish();
                }
            }
        });
        return backButton;
    }

    protected final View createLeftIcon(Drawable drawable) {
        return TitleBarHelper.addLeftIcon(this, titleLayout, drawable);
    }

    protected final View createLeftIconRes(@DrawableRes int viewId) {
        return createLeftIcon(getResources().getDrawable(viewId));
    }

    protected final View createRightIcon(Drawable drawable) {
        return TitleBarHelper.addRightIcon(this, titleLayout, drawable);
    }

    protected final View createRightIconRes(@DrawableRes int viewId) {
        return createRightIcon(getResources().getDrawable(viewId));
    }

    /**
     * titleText is found on the first call and cached. This needs initViews to have run first so
     * that titleLayout is set.
     */
    protected final void setTitle(String title) {
        if (titleText == null) {
            titleText = (TextView) titleLayout.findViewById(R.id.titleText);
        }
        titleText.setText(title);
    }

    protected final View createLeftText(String text) {
        return TitleBarHelper.addLeftText(this, titleLayout, text);
    }

    @Override
    protected void injectViews() {
        ARouter.getInstance().inject(this);
    }
}

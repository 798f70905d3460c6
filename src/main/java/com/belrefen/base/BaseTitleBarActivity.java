/*
 * Frames a subclass screen under a shared title bar. BaseActivity sets the bar layout, and then
 * initialize injects ARouter fields and wires the bar. After that it inflates getContentLayoutId
 * into the content slot and calls initContent.
 */
package com.belrefen.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixberix.tiku.kjzc.R;

/**
 * A screen with a title bar (back, title, right-hand texts) over the layout of
 * getContentLayoutId(), set up in initContent().
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    protected TextView titleText;
    protected LinearLayout titleRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_title_bar;
    }

    protected abstract int getContentLayoutId();

    protected abstract void initContent();

    @Override
    protected void initialize() {
        // Injection happens first, so routed extras are already in fields when initContent runs.
        ARouter.getInstance().inject(this);
        initTitleBar();
        // Inflated with attachToRoot true straight into the title_bar_content container, so
        // initContent can find its views afterwards.
        getLayoutInflater().inflate(getContentLayoutId(), findViewById(R.id.title_bar_content), true);
        initContent();
    }

    @Override
    protected void initData() {
    }

    public void initTitleBar() {
        titleText = findViewById(R.id.title_bar_title);
        titleRight = findViewById(R.id.title_bar_right);
        findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initViews() {
    }

    public void loadData() {
    }

    /**
     * titleText is only set once initialize has run, so this must not be called earlier.
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public View addRightText(String text) {
        // Inflated against titleRight without attaching, to get its layout params, then added; the
        // returned view lets callers attach a click listener.
        TextView view = (TextView) getLayoutInflater().inflate(R.layout.title_bar_right_text, titleRight, false);
        view.setText(text);
        titleRight.addView(view);
        return view;
    }
}

/*
 * Shows a web page. open starts it with a "url" extra and an optional "title" extra. onCreate logs
 * a stat event when "shenCeAdvType" is set, binds the title and back button, and loads the url
 * with JavaScript enabled. Back walks the page history before closing.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrefen.common.util.StatUtil;

/**
 * Shows the page of the extra "url" (title "title"); an ad page also counts its type and source
 * ("shenCeAdvType", "shenCeAdaFrom").
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    public static void open(String url, Activity activity) {
        // Passes no title; the title view then shows empty text.
        open(url, null, activity);
    }

    public static void open(String url, String title, Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        String advType = intent.getStringExtra("shenCeAdvType");
        if (!TextUtils.isEmpty(advType)) {
            // Sent only when the type extra is non-empty; the source extra may be null.
            StatUtil.onEvent(this, advType, intent.getStringExtra("shenCeAdaFrom"));
        }
        ((TextView) findViewById(R.id.web_title)).setText(intent.getStringExtra("title"));
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows a web page in the option_web WebView; the url comes from getUrl, so subclasses can load
 * another page.
 */
package com.belrefen.option.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrefen.common.config.ApiConfig;
import com.ixberix.tiku.kjzc.R;

/**
 * 机构页（网页）
 */
public class InstitutionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.option_fm_web, container, false);
        ((WebView) root.findViewById(R.id.option_web)).loadUrl(getUrl());
        return root;
    }

    protected String getUrl() {
        // Defaults to the institution page under ApiConfig's base url.
        return ApiConfig.getBaseUrl() + "web/institution";
    }
}

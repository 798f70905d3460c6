/*
 * Shows the scanner layout and, once a code is read, opens its text as a link and closes the
 * activity.
 */
package com.belrefen.option.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrefen.arouter.RouterHelper;
import com.ixberix.tiku.kjzc.R;

/**
 * 扫二维码：取景框；扫到的内容（网址或应用内链接）随即打开
 */
public class ScanQrCodeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.option_fm_scan, container, false);
    }

    /** 相机识别出二维码时调用 */
    public void onScanResult(String text) {
        // Empty results are ignored, as are results arriving when the fragment is no longer
        // attached to an activity.
        if (TextUtils.isEmpty(text) || getActivity() == null) {
            return;
        }
        RouterHelper.openSchemeUrl(text);
        getActivity().finish();
    }
}

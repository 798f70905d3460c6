/*
 * Robolectric tests of the privacy consent flow shown by SplashScreenActivity, and of the links in
 * PrivacyActivity and the TitleBar subtitle. Each test stores PRIVACY_POLICY_AGREE as false, so
 * the splash screen shows the policy dialog. Dialogs are found through
 * ShadowDialog.getLatestDialog, and each link is checked by the WebViewActivity intent it starts
 * and that intent's url extra.
 */
package com.belrefen.account;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrefen.account.widget.PrivacyDisagreeDialog;
import com.belrefen.account.widget.PrivacyPolicyDialog;
import com.belrefen.common.util.PrefsUtil;
import com.belrefen.setting.page.PrivacyActivity;
import com.belrefen.setting.widget.TitleBar;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.SplashScreenActivity;
import com.ixberix.tiku.kjzc.TestEnv;
import com.ixberix.tiku.kjzc.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    private Application app;

    @Before
    public void setUp() {
        TestEnv.setUp();
        app = RuntimeEnvironment.getApplication();
        // Without this reset, an agreement stored by an earlier test would keep the policy dialog
        // from showing.
        PrefsUtil.putBoolean(app, "PRIVACY_POLICY_AGREE", false);
    }

    /**
     * Each call removes one started activity from the application's queue and asserts that it
     * targets WebViewActivity before returning its url.
     */
    private String openedUrl() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void disagreeAsksAgainThenAgreeIsStored() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        // Declining makes the disagree dialog the latest one shown, on top of the policy dialog.
        policy.findViewById(R.id.privacy_disagree).performClick();
        Dialog disagree = ShadowDialog.getLatestDialog();
        assertTrue(disagree instanceof PrivacyDisagreeDialog && disagree.isShowing());
        // Cancelling the disagree dialog shows the policy dialog again and does not store consent;
        // only the agree button writes true.
        disagree.findViewById(R.id.tv_privacy_cancel).performClick();
        assertFalse(disagree.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyPolicyDialog && again.isShowing());
        assertFalse(PrefsUtil.getBoolean(app, "PRIVACY_POLICY_AGREE", false));
        again.findViewById(R.id.privacy_agree).performClick();
        assertTrue(PrefsUtil.getBoolean(app, "PRIVACY_POLICY_AGREE", false));
    }

    @Test
    public void policyDialogLinksOpenTheirPages() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.privacy_user_agreement).performClick();
        assertTrue(openedUrl().endsWith("/usageProtocol"));
        policy.findViewById(R.id.privacy_policy_link).performClick();
        assertTrue(openedUrl().endsWith("/privacyPolicy"));
        // Opening a link does not dismiss the policy dialog, so consent is still pending.
        assertTrue(policy.isShowing());
    }

    @Test
    public void privacyPageLinksOpenTheirPages() {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        a.findViewById(R.id.btn_privacy).performClick();
        assertTrue(openedUrl().endsWith("/privacyPolicy"));
        a.findViewById(R.id.btn_privacy_user).performClick();
        assertTrue(openedUrl().endsWith("/usageProtocol"));
    }

    @Test
    public void titleBarShowsTheSubtitle() {
        TitleBar bar = new TitleBar(app);
        bar.setTitle("隐私\n政策与协议");
        // The title is split at the newline. The part after it goes to the second child of the
        // bar's second child view, which must then be visible.
        TextView subtitle = (TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(1);
        assertEquals("政策与协议", subtitle.getText().toString());
        assertEquals(View.VISIBLE, subtitle.getVisibility());
    }
}

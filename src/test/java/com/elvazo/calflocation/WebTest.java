/*
 * Tests WebActivity, opened from the login screen's privacy-policy link, for its toolbar title and
 * loaded URL. A second test stores a login whose token the server refuses, and checks that home
 * then logs out and starts the login screen. showsText searches a view tree for the title text.
 */
package com.elvazo.calflocation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.calflocation.utils.DB;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: WebActivity, and a reply saying the login has expired. */
public class WebTest extends AppTestBase {

    /**
     * Depth-first search that returns at the first match; contentEquals compares any CharSequence,
     * so styled text still matches on its characters.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pageShowsItsTitleAndLoadsItsUrl() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.vPrivacyPolicy));
        Intent intent = shadowOf(login).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertTrue(showsText(web.findViewById(R.id.mAppToolBar), "隐私政策"));
        assertEquals(WebActivity.URL.URL_PRIVACY_POLICY.getUrl(),
                shadowOf((WebView) web.findViewById(R.id.vWebView)).getLastLoadedUrl());
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() {
        // Built from JSON so that the token is one the server refuses.
        MineInfoBean stale = new Gson().fromJson("{\"userId\":1,\"userName\":\"x\",\"token\":\"expired\"}", MineInfoBean.class);
        DB.setMineInfo(stale);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The logout follows the server's reply, so the test waits for it before reading the
        // started intent.
        waitFor(() -> !DB.isLogging());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Robolectric tests of the activities behind the mine tab's function entries: customer service,
 * feedback, common problems with their answer screen, location optimization and more settings.
 * Each test builds its activity on its own and taps views through click. It then checks the toast
 * text, the clipboard, the next started intent, the feedback list kept by the test server, or the
 * login state stored in DB. Tests that reach the server log a fresh user in first and use waitFor
 * until the screen finishes.
 */
package com.elvazo.calflocation.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.mine.function.view.activity.FunCommonProblemActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunCustomerServiceActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunFastActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunFeedbackActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunMoreSettingActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.QAActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.utils.DB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the screens behind the mine tab's function entries. */
public class FunctionTest extends AppTestBase {

    @Test
    public void customerServiceCopiesItsContacts() {
        FunCustomerServiceActivity service = Robolectric.buildActivity(FunCustomerServiceActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        // vBtn1 and vBtn3 each copy a contact line to the clipboard, and the second copy replaces
        // the first primary clip.
        click(service.findViewById(R.id.vBtn1));
        assertEquals("在线客服联系方式：QQ：1000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        click(service.findViewById(R.id.vBtn3));
        assertEquals("邮件反馈：1000000000@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // vBtn2 opens the feedback screen instead of copying.
        click(service.findViewById(R.id.vBtn2));
        assertEquals(FunFeedbackActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackChecksItsFieldsThenSubmits() {
        MineInfoBean me = login(newPhone());
        FunFeedbackActivity feedback = Robolectric.buildActivity(FunFeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.vContent), number = feedback.findViewById(R.id.vNumber);
        // Each row holds content, number and expected toast. A lone space counts as empty in
        // either field; a number starting with 2, or one with only ten digits, fails the phone
        // format check.
        String[][] refused = {{" ", "13800000000", "请描述您遇到的问题"}, {"定位不准", " ", "请输入您的联系方式"},
                {"定位不准", "23800000000", "请输入正确格式的手机号"}, {"定位不准", "1380000000", "请输入正确格式的手机号"}};
        for (String[] r : refused) {
            content.setText(r[0]);
            number.setText(r[1]);
            click(feedback.findViewById(R.id.vSubmit));
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // The list size before submitting is the index the new entry will have.
        int before = SERVER.feedback.size();
        // The content is still valid from the last refused row, so only the number needs
        // correcting.
        number.setText("13800000000");
        click(feedback.findViewById(R.id.vSubmit));
        waitFor(feedback::isFinishing);
        assertEquals("问题反馈提交成功", ShadowToast.getTextOfLatestToast());
        // Each stored entry holds user id, content and number, in that order.
        String[] sent = SERVER.feedback.get(before);
        assertEquals(String.valueOf(me.getUserId()), sent[0]);
        assertEquals("定位不准", sent[1]);
        assertEquals("13800000000", sent[2]);
    }

    @Test
    public void commonProblemOpensItsAnswer() {
        FunCommonProblemActivity problems = Robolectric.buildActivity(FunCommonProblemActivity.class).setup().get();
        RecyclerView list = problems.findViewById(R.id.vList);
        // The list fills asynchronously, so its count is polled until all three problems are
        // there.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a frame lays the rows out
        assertEquals("为什么看不到好友的位置？", ((TextView) list.getChildAt(1).findViewById(R.id.mTitle)).getText().toString());
        click(list.getChildAt(1));
        Intent answer = shadowOf(problems).getNextStartedActivity();
        // The started intent is fed into a new QAActivity, which must show the answer for the
        // tapped row 1.
        QAActivity qa = Robolectric.buildActivity(QAActivity.class, answer).setup().get();
        assertEquals("好友上传过位置后才会显示。", ((TextView) qa.findViewById(R.id.mAnswer)).getText().toString());
    }

    @Test
    public void locationOptimizationAsksForTheBatteryExemption() {
        FunFastActivity fast = Robolectric.buildActivity(FunFastActivity.class).setup().get();
        click(fast.findViewById(R.id.vFast1));
        Intent asked = shadowOf(fast).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        // The request names this app's own package through a package: data URI.
        assertEquals("package:" + fast.getPackageName(), asked.getDataString());
    }

    @Test
    public void moreSettings_versionCacheAndLogout() throws Exception {
        login(newPhone());
        FunMoreSettingActivity settings = Robolectric.buildActivity(FunMoreSettingActivity.class).setup().get();
        assertEquals("v 1.0.0", ((TextView) settings.findViewById(R.id.mVersion)).getText().toString());
        File cached = new File(settings.getCacheDir(), "img/a.jpg");
        // A file in a subfolder of the cache dir; mkdirs and createNewFile must both succeed so
        // there is something nested to clear.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(settings.findViewById(R.id.mClear));
        // Clearing removed a nested file, not only top-level entries.
        assertFalse(cached.exists());
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.vLogOutBtn));
        // Logout clears the stored login state and closes the screen at once, with no server wait.
        assertFalse(DB.isLogging());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void accountCancellationDeletesTheUser() {
        MineInfoBean me = login(newPhone());
        FunMoreSettingActivity settings = Robolectric.buildActivity(FunMoreSettingActivity.class).setup().get();
        click(settings.findViewById(R.id.mCancellation));
        // Cancellation goes through the server, so the finish is awaited.
        waitFor(settings::isFinishing);
        assertFalse(DB.isLogging());
        // The old token now gets code 401 for user info, so the user is gone at the server as well
        // as logged out locally.
        assertTrue(call("user/getOneselfInfo", me.getToken()).contains("\"code\":401"));
    }
}

/*
 * Tests LoginActivity's SMS-code login against the test server, the toasts its input checks
 * produce, and WeChat login through a callback intent built for WXEntryActivity. The login field
 * is shared by the helpers: open or a test sets it, and type and tap then act on that activity.
 * Toasts are the visible outcome of each tap, so tap waits for one particular new toast.
 */
package com.elvazo.calflocation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.calflocation.wxapi.WXEntryActivity;
import com.elvazo.lib_xmmap.XMMap;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 3 and 4: logging in by an SMS code and by WeChat. */
public class LoginTest extends AppTestBase {

    /**
     * Must be set before type or tap is called, because both look up views on it.
     */
    private LoginActivity login;

    private void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Overwrites both fields on every call; an empty string clears a field.
     */
    private void type(String phone, String code) {
        ((EditText) login.findViewById(R.id.vPhoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.vVerifyEdit)).setText(code);
    }

    /** Taps the view and waits for the toast it should bring. */
    private void tap(int id, String toast) {
        // The count is taken before the click, so a toast with the same text left over from an
        // earlier tap cannot satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        click(login.findViewById(id));
        waitFor(() -> ShadowToast.shownToastCount() > shown && toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void codeFromTheServerLogsInAndCloses() {
        // A release build writes no request, header or body to the log.
        List<String> logged = new ArrayList<>();
        // Collects every message logged through java.util.logging under the OkHttpClient class
        // name while the test runs.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }
        });
        String phone = newPhone();
        open();
        // Ticks the agreement; the other test shows that both login buttons refuse with the
        // agreement toast until this view is tapped.
        click(login.findViewById(R.id.vSelectedLayout));
        type(phone, "");
        tap(R.id.vGetVerify, "发送验证码成功");
        // Uses the code the server recorded for this number, so the login succeeds.
        type(phone, SERVER.lastCode(phone));
        click(login.findViewById(R.id.vLoginBtn));
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DB.isLogging());
        assertEquals(phone, DB.getMineInfo().getUserName());
        // Fails if the phone number appears in any collected OkHttp message, or if anything was
        // logged under the "Request" tag.
        assertFalse(String.join("\n", logged).contains(phone) || ShadowLog.getLogsForTag("Request").size() > 0);
    }

    @Test
    public void checksOnAgreementNumberAndCodeShowTheirToasts() {
        String phone = newPhone();
        open();
        type(phone, "123456");
        tap(R.id.vLoginBtn, "未阅读并同意用户协议和隐私政策");
        tap(R.id.vWxBtn, "未阅读并同意用户协议和隐私政策");
        click(login.findViewById(R.id.vSelectedLayout));
        type("", "123456");
        tap(R.id.vLoginBtn, "请输入手机号");
        tap(R.id.vGetVerify, "请输入手机号");
        // Replacing the first digit with 2 keeps the length but breaks the format check; for
        // example, 13912345678 becomes 23912345678.
        type("2" + phone.substring(1), "123456");
        tap(R.id.vLoginBtn, "请输入正确格式的手机号");
        // Dropping the first digit leaves a number one digit short, which the get-code button also
        // rejects.
        type(phone.substring(1), "");
        tap(R.id.vGetVerify, "请输入正确格式的手机号");
        // Five digits fail the code's format check before any request is sent.
        type(phone, "12345");
        tap(R.id.vLoginBtn, "验证码格式不正确");
        // A well-formed code the server did not send is refused with the server's message.
        type(phone, "123456");
        tap(R.id.vLoginBtn, "验证码错误");
        // After every refusal, the screen stays open and no login is stored.
        assertFalse(login.isFinishing() || DB.isLogging());
    }

    /** What the WeChat app sends back to WXEntryActivity after the user allowed the login. */
    private static Intent weChatAuthAnswer(String code) {
        // Builds a successful auth response carrying the given code and writes it into a bundle,
        // which becomes the intent's extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void weChatNeedsItsAppAndLogsInWithTheCodeItSendsBack() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        click(login.findViewById(R.id.vSelectedLayout));
        // The test environment has no WeChat app installed, so the button only shows this toast.
        tap(R.id.vWxBtn, "您的设备未安装微信客户端");

        // Prefixing a fresh number gives each run a code that no earlier run used.
        String code = "auth" + newPhone();
        // Pausing the login screen reproduces WeChat being in front while the callback arrives;
        // the resume afterwards brings login back.
        controller.pause();
        // The code goes on to the app's server only: the callback screen closes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatAuthAnswer(code)).setup().get().isFinishing());
        controller.resume();
        waitFor(login::isFinishing);
        // The server's user name for a WeChat login is expected to be "wx_" followed by the code.
        assertEquals("wx_" + code, DB.getMineInfo().getUserName());
        assertTrue(DB.isLogging());
        // After the login, the stored "RespCode" value is empty.
        assertEquals("", XMMap.getDefault().getString("RespCode"));
    }
}

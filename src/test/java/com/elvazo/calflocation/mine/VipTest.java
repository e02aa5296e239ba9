/*
 * Robolectric tests of the VIP screen; each starts from openVip, which logs a new account in,
 * opens VipActivity and waits until its plan list holds three laid-out rows. They check plan
 * prices and selection, and that paying needs the agreement ticked. They also check that the pay
 * dialog refuses WeChat without the app and reports an unpaid Alipay order on the main thread. The
 * last test checks that WeChat answers delivered to WXPayEntryActivity reach VipActivity.
 */
package com.elvazo.calflocation.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.mine.vip.view.VipActivity;
import com.elvazo.calflocation.home.mine.vip.view.adapter.VipListAdapter;
import com.elvazo.calflocation.wxapi.WXPayEntryActivity;
import com.elvazo.calflocation.wxapi.pay.PayListenerUtils;
import com.elvazo.calflocation.wxapi.pay.PayResultListener;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: VipActivity, PayDialog and WXPayEntryActivity. */
public class VipTest extends AppTestBase {

    private VipActivity openVip() {
        login(newPhone());
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.vVipList);
        // The plan list fills after the screen opens, so the count is polled until it reaches
        // three.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a frame lays the rows out
        return vip;
    }

    @Test
    public void plansListedAndSelected_payNeedsTheAgreement() {
        VipActivity vip = openVip();
        RecyclerView list = vip.findViewById(R.id.vVipList);
        VipListAdapter plans = (VipListAdapter) list.getAdapter();
        View month = list.getChildAt(0);
        assertEquals("¥18", ((TextView) month.findViewById(R.id.vPrice)).getText().toString());
        assertEquals("¥30", ((TextView) month.findViewById(R.id.vOriginalPrice)).getText().toString());
        assertEquals(View.INVISIBLE, month.findViewById(R.id.vRecommend).getVisibility());
        // The first plan, id 1, starts selected; tapping the second moves the selection to id 2
        // and clears the first item's flag.
        assertEquals("1", plans.getSelectId());
        click(list.getChildAt(1));
        assertEquals("2", plans.getSelectId());
        assertFalse(plans.getItem(0).isSelect());

        // before may be null if no dialog has been shown yet; comparing it afterwards proves that
        // the pay tap opened no new dialog while the agreement box was unticked.
        Dialog before = ShadowDialog.getLatestDialog();
        click(vip.findViewById(R.id.vPay));
        assertEquals("请同意会员服务协议后支付", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void alipayEndsUnpaid_weChatNeedsTheApp() {
        VipActivity vip = openVip();
        vip.findViewById(R.id.checkbox).performClick();
        click(vip.findViewById(R.id.vPay));
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog's pay button starts on WeChat, and with no WeChat package installed under
        // Robolectric it only shows the not-installed toast.
        click(pay.findViewById(R.id.mPayBt));
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        // The order is fetched off the main thread and its answer comes back on it.
        Thread[] answeredOn = new Thread[1];
        PayListenerUtils.getInstance(vip).addListener(new PayResultListener() {
            public void onPaySuccess() { }
            public void onPayCancel() { }
            public void onPayError() { answeredOn[0] = Thread.currentThread(); }
        });
        // The Alipay choice goes through the PayTask stub, whose payV2 answers resultStatus 4000,
        // so the order ends unpaid and both failure toasts appear.
        click(pay.findViewById(R.id.mZfbPay));
        click(pay.findViewById(R.id.mPayBt));
        // showedToast checks every toast shown so far, so the order of the two toasts does not
        // matter.
        waitFor(() -> ShadowToast.showedToast("充值失败") && ShadowToast.showedToast("开通失败！"));
        assertFalse(vip.isFinishing());
        assertEquals(Looper.getMainLooper().getThread(), answeredOn[0]);
    }

    /** WeChat's answer to a payment as the WeChat app hands it to the entry activity. */
    private static Intent weChatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://pay", from = "com.tencent.mm";
        // The extras imitate the message WeChat sends: the PayResp fields from toBundle, the
        // content, SDK version 1, the sender package, and a checksum the SDK computes from those
        // same three values, so all four must stay in step.
        return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", from)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, from));
    }

    @Test
    public void weChatPayAnswersReachThePayListeners() {
        VipActivity vip = openVip();
        String[] toasts = {"开通已取消！", "开通失败！", "开通成功！"};
        // errCode runs -2, -1, 0 (WeChat's cancel, error and success codes) and picks
        // toasts[errCode + 2]; for example, -1 gives 开通失败！. Only 0 finishes VipActivity, and the
        // loop ends on 0, so the earlier passes still see it open.
        for (int errCode = -2; errCode <= 0; errCode++) {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(errCode)).setup().get();
            // The entry activity finishes itself right after handling each answer.
            assertTrue(entry.isFinishing());
            assertEquals(toasts[errCode + 2], ShadowToast.getTextOfLatestToast());
            assertEquals(errCode == 0, vip.isFinishing());
        }
    }
}

package com.elvazo.calflocation.homepage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.home.homepage.message.MessageActivity;
import com.elvazo.calflocation.home.location.positiontrack.PositionTrackActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.home.mine.vip.view.VipActivity;
import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.lib_xmmap.XMMap;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends AppTestBase {

    /** Own row first, then the friend with the last uploaded position; a tap opens VIP, after the trial the track. */
    @Test
    public void friendsListedAfterOwnRowAndTapOpensTrackOnlyForVip() {
        MineInfoBean friend = login(newPhone());
        // Gives the friend a last position, which row 1 must show.
        call("history/location/upload?longitude=116.4&latitude=39.9&location=北京市东城区", friend.getToken());
        String myPhone = newPhone();
        MineInfoBean me = login(myPhone);
        // The friend asks to add me by my phone number; the request reaches me as a message.
        call("friend/add?phoneNumber=" + myPhone, friend.getToken());
        // Reads the messageId of the first message in my list, the friend's request, which is then
        // accepted with respond=1.
        String request = new JsonParser().parse(call("message/getList?page=0", me.getToken())).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("messageId").getAsString();
        call("message/respond?respond=1&messageId=" + request, me.getToken());
        // The own row shows the position stored locally under "POSITION", not one from the server.
        XMMap.getDefault().putString("POSITION", "上海市黄浦区");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rc = home.findViewById(R.id.mRc);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the test
        // waits for the row as well as the item count.
        waitFor(() -> rc.getAdapter().getItemCount() == 2 && row(rc, 1) != null);
        assertEquals("我", text(rc, 0, R.id.mName));
        assertEquals("最后的位置：上海市黄浦区", text(rc, 0, R.id.mPosition));
        assertEquals(friend.getUserName(), text(rc, 1, R.id.mName));
        assertEquals("最后的位置：北京市东城区", text(rc, 1, R.id.mPosition));

        click(row(rc, 1));
        assertEquals(VipActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // After the trial is stored, the same tap opens the friend's track instead of the VIP
        // screen.
        DB.setMineInfo(info(call("vip/tryout", me.getToken())));
        click(row(rc, 1));
        Intent track = shadowOf(home).getNextStartedActivity();
        assertEquals(PositionTrackActivity.class.getName(), track.getComponent().getClassName());
        // The friend's numeric user id is passed as a String extra.
        assertEquals(String.valueOf(friend.getUserId()), track.getStringExtra("friendId"));
        assertEquals(friend.getUserName(), track.getStringExtra("userName"));
    }

    /** Logged out: only the own row, and both its tap and the message icon lead to login. */
    @Test
    public void loggedOutSeesOwnRowOnlyAndGoesToLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rc = home.findViewById(R.id.mRc);
        // Waits for row 0 to be laid out, which happens even without a login.
        waitFor(() -> row(rc, 0) != null);
        assertEquals(1, rc.getAdapter().getItemCount());
        click(row(rc, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(messageIcon(home));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** An unread message marks the message icon; once the messages are read the plain icon returns. */
    @Test
    public void unreadBadgeUntilMessagesRead() {
        MineInfoBean other = login(newPhone());
        String myPhone = newPhone();
        login(myPhone);
        call("friend/add?phoneNumber=" + myPhone, other.getToken());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ImageView icon = messageIcon(controller.get());
        // The icon's drawable switches to the home_message_true resource while a message is
        // unread.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.home_message_true);

        click(icon);
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(MessageActivity.class, open).setup().get().findViewById(R.id.mRc);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Pausing and resuming home makes it read the unread state again, which after the message
        // screen has loaded should show the plain icon.
        controller.pause().resume();
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.home_message);
    }

    /**
     * Returns null while the position has no laid-out holder, which the waits depend on.
     */
    private static View row(RecyclerView rc, int position) {
        RecyclerView.ViewHolder holder = rc.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(RecyclerView rc, int position, int id) {
        // Throws if the row is not laid out, so it is called only after a wait.
        return ((TextView) row(rc, position).findViewById(id)).getText().toString();
    }

    private static ImageView messageIcon(HomeActivity home) {
        // Fragment 0 is the first tab; its toolbar's first direct ImageView child is taken as the
        // message icon.
        ViewGroup bar = (AppToolBar) home.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.mAppToolBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView) {
                return (ImageView) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no icon");
    }

    private static MineInfoBean info(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson fills the data field as
        // MineInfoBean.
        BaseBean<MineInfoBean> bean = new Gson().fromJson(json, new TypeToken<BaseBean<MineInfoBean>>() {}.getType());
        return bean.getData();
    }
}

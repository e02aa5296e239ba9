/*
 * Tests AddFriendsActivity's three ways to add a friend: typing a number, picking a contact and
 * sending a WeChat invite. Each test logs in accounts on the test server through AppTestBase's
 * login. It then checks the result through the friend's messages, read with call and the friend's
 * token. Contacts is a ContentProvider registered under the contacts authority. It gives one fixed
 * answer, contact 7 with the number held in its static field, which addFromPickedContact sets
 * before registering it.
 */
package com.elvazo.calflocation.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.home.homepage.addfriends.AddFriendsActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.home.mine.vip.view.VipActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_network.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddFriendsTest extends AppTestBase {

    /** From the home page (VIP only): a number the server refuses, then the friend's number, whose request reaches the friend. */
    @Test
    public void addByNumberFromHomePage() {
        MineInfoBean friend = login(newPhone());
        MineInfoBean me = login(newPhone());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.mAddMyFriends));
        // Without VIP, the add button opens VipActivity instead of the add screen.
        assertEquals(VipActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The tryout reply carries the updated user data; storing it in DB makes the next tap open
        // the add screen.
        BaseBean<MineInfoBean> vip = new Gson().fromJson(call("vip/tryout", me.getToken()), new TypeToken<BaseBean<MineInfoBean>>() {}.getType());
        DB.setMineInfo(vip.getData());
        click(home.findViewById(R.id.mAddMyFriends));
        AddFriendsActivity activity = Robolectric.buildActivity(AddFriendsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        EditText phone = activity.findViewById(R.id.mEdPhone);
        phone.setText("10000000000");
        click(activity.findViewById(R.id.addFriends));
        phone.setText(friend.getUserName());
        click(activity.findViewById(R.id.addFriends));
        // The unread count must reach exactly 1, which shows that only the friend's number
        // produced a request.
        waitFor(() -> call("message/getUnreadCount", friend.getToken()).contains("\"unreadCount\":1}"));
        assertTrue(call("message/getList?page=0", friend.getToken()).contains(me.getUserName() + "请求添加您为好友"));
        // Sending a request leaves the add screen open.
        assertFalse(activity.isFinishing());
    }

    /** The picker opens once contacts may be read; the picked contact's number, spaces removed, is added. */
    @Test
    public void addFromPickedContact() {
        MineInfoBean friend = login(newPhone());
        MineInfoBean me = login(newPhone());
        String p = friend.getUserName();
        Contacts.number = p.substring(0, 3) + " " + p.substring(3, 7) + " " + p.substring(7);
        // Registered under ContactsContract.AUTHORITY, so the activity's contact queries reach
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddFriendsActivity activity = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();

        click(activity.findViewById(R.id.mContacts));
        // Without the permission, the first tap only requests READ_CONTACTS and opens no picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Once the permission is granted, the same tap opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(activity.findViewById(R.id.mContacts));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // A lookup URI for contact id 7; Contacts only checks that its first path segment is
        // "contacts", so the lookup key is never examined.
        Intent picked = new Intent().setData(ContactsContract.Contacts.getLookupUri(7, "0r7-2C"));
        // Delivers the picked contact as if the picker had returned it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals(p, ((EditText) activity.findViewById(R.id.mEdPhone)).getText().toString());
        click(activity.findViewById(R.id.addFriends));
        waitFor(() -> call("message/getList?page=0", friend.getToken()).contains(me.getUserName() + "请求添加您为好友"));
    }

    /** The invite hands WeChat a web page message with the share link for a chat (scene 0). */
    @Test
    public void weChatInviteSendsShareLink() {
        login(newPhone());
        AddFriendsActivity activity = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        click(activity.findViewById(R.id.mAddVxLL));
        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals("https://www.app-host.example/calf/static/share.html", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    /** The device's contacts as Android's contacts provider answers: contact 7 with one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; it must be set before
         * setupContentProvider.
         */
        public static String number;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI whose first path segment is "contacts" gets the same single row for id 7,
            // whatever the projection or selection.
            if (uri.getPathSegments().get(0).equals("contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{7, "好友", 1});
                return cursor;
            }
            // Phone lookups get a one-column cursor that holds the number only when the URI, the
            // selection text and the argument all match exactly; any other query gets an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                    && (ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?").equals(selection) && args[0].equals("7")) {
                cursor.addRow(new Object[]{number});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not used by the tests and do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

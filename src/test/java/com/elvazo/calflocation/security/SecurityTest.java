/*
 * Robolectric tests of the security tab, the third fragment of HomeActivity, chosen through radio2
 * with LocationTest's select helper. They cover adding emergency contacts through a ConfirmNDialog
 * with a number check, and listing and deleting them against the server's list. They also cover
 * filling in a picked contact's number once READ_CONTACTS is granted, and the close-only usage
 * help dialog. The last test sends a help call that needs a position first and then reaches app
 * users by message and other numbers by SMS. tab and confirm only work once the tab is selected
 * and a ConfirmNDialog is showing.
 */
package com.elvazo.calflocation.security;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.homepage.AddFriendsTest;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.lib_base.ConfirmNDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elvazo.calflocation.location.LocationTest.locate;
import static com.elvazo.calflocation.location.LocationTest.select;
import static com.elvazo.calflocation.location.LocationTest.vip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecurityTest extends AppTestBase {

    private static View tab(HomeActivity home, int id) {
        // requireView throws if the fragment at index 2 has no view yet, so the tab must already
        // be selected.
        return home.getSupportFragmentManager().getFragments().get(2).requireView().findViewById(id);
    }

    /** Taps the shown ConfirmNDialog's confirm button and returns the dialog. */
    private static ConfirmNDialog confirm() {
        // The cast fails if the latest dialog is of another type; the dialog is returned so
        // callers can check whether confirming closed it.
        ConfirmNDialog dialog = (ConfirmNDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.mSureTv));
        return dialog;
    }

    @Test
    public void contactIsAddedThroughTheDialogListedAndDeleted() {
        MineInfoBean me = vip(newPhone());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.radio2);
        click(tab(home, R.id.mAddUrgentFriends));
        EditText number = ShadowDialog.getLatestDialog().findViewById(R.id.mEdPhone);
        // A ten-digit number is refused: the dialog stays up and shows the format toast.
        number.setText("1380013800");
        assertTrue(confirm().isShowing());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String contact = newPhone();
        number.setText(contact);
        // A number from newPhone is accepted, and confirming closes the dialog.
        assertFalse(confirm().isShowing());

        RecyclerView list = (RecyclerView) tab(home, R.id.mRc);
        // The row appears later, so the child count is polled.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(contact, ((TextView) list.getChildAt(0).findViewById(R.id.mPhone)).getText().toString());
        // With one contact the title shows and the empty view hides.
        assertEquals(View.VISIBLE, tab(home, R.id.mTitle).getVisibility());
        assertEquals(View.GONE, tab(home, R.id.mEmptyView).getVisibility());
        assertTrue(call("emergency/contact/getList", me.getToken()).contains(contact));

        // Deleting asks for confirmation; when the empty view returns, the list is empty again.
        click(list.getChildAt(0).findViewById(R.id.mDelete));
        confirm();
        waitFor(() -> tab(home, R.id.mEmptyView).getVisibility() == View.VISIBLE);
        assertFalse(call("emergency/contact/getList", me.getToken()).contains(contact));
    }

    /** A contact picked before contacts may be read fills the number in once that is allowed. */
    @Test
    public void contactPickedBeforeThePermissionFillsTheNumberOnceGranted() {
        vip(newPhone());
        // AddFriendsTest's fake contacts provider answers with this spaced number once it is
        // registered under the contacts authority; the field is expected to end up with the spaces
        // removed, 13800138000.
        AddFriendsTest.Contacts.number = "138 0013 8000";
        Robolectric.setupContentProvider(AddFriendsTest.Contacts.class, ContactsContract.AUTHORITY);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.radio2);
        click(tab(home, R.id.mAddUrgentFriends));
        ConfirmNDialog dialog = (ConfirmNDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.mContacts));
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The pick comes back before READ_CONTACTS is held, so the activity asks for the
        // permission instead of reading the contact.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContactsContract.Contacts.getLookupUri(7, "0r7-2C")));
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission is granted first and the result is then delivered by hand with request
        // code 2, because Robolectric does not answer permission requests on its own.
        home.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("13800138000", ((EditText) dialog.findViewById(R.id.mEdPhone)).getText().toString());
    }

    @Test
    public void usageHelpShowsOnlyItsCloseButton() {
        vip(newPhone());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.radio2);
        ViewGroup toolBar = (ViewGroup) tab(home, R.id.mAppToolBar);
        // The help button is found by type: every ImageView child of the toolbar is tapped.
        for (int i = 0; i < toolBar.getChildCount(); i++) {
            if (toolBar.getChildAt(i) instanceof ImageView) click(toolBar.getChildAt(i));
        }
        ConfirmNDialog dialog = (ConfirmNDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用帮助", ((TextView) dialog.findViewById(R.id.mTitleTv)).getText().toString());
        assertEquals("关闭", ((TextView) dialog.findViewById(R.id.mCancelTv)).getText().toString());
        // Only the close button is shown; the confirm button is gone, and closing dismisses the
        // dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.mSureTv).getVisibility());
        click(dialog.findViewById(R.id.mCancelTv));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpNeedsAPositionThenReachesUsersByMessageAndOthersBySms() {
        // user has an account through login and other never logs in; both are added as the VIP
        // account's emergency contacts.
        String user = newPhone(), other = newPhone();
        String userToken = login(user).getToken();
        MineInfoBean me = vip(newPhone());
        call("emergency/contact/add?phoneNumber=" + user, me.getToken());
        call("emergency/contact/add?phoneNumber=" + other, me.getToken());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.radio2);
        click(tab(home, R.id.mSendHelp));
        confirm();
        // With no fix yet, the help call fails with the location toast and no message is sent.
        assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(call("message/getList?page=0", userToken).contains("紧急求助"));

        locate(home, 22.54, 114.06);
        // Fragment 1's position text shows the fix once the device is located; its full text is
        // the address the help messages must carry.
        TextView position = home.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.mPosition);
        waitFor(() -> position.getText().toString().contains("22.54"));
        String address = position.getText().toString();
        select(home, R.id.radio2);
        click(tab(home, R.id.mSendHelp));
        confirm();
        // Polls the latest toast until the send succeeds.
        waitFor(() -> "发送紧急求救成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call("message/getList?page=0", userToken).contains("位置：" + address));
        // Each SERVER.sms entry is the number, a colon and a space, then the text; the contact
        // without an account gets the address by SMS.
        assertTrue(SERVER.sms.stream().anyMatch(s -> s.startsWith(other + ": ") && s.endsWith("位置：" + address)));
    }
}

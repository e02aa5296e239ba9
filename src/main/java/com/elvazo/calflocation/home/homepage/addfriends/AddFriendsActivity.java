/*
 * Screen for adding a friend by phone number: the typed or picked number goes to
 * HomePresenter.addFriends, and a second control shares a link through DB.shareToWxLink. Picking a
 * contact first checks READ_CONTACTS. If granted, it opens the system contact picker.
 * onActivityResult then reads the chosen contact's number through getContacts and writes it into
 * the phone field. The presenter is created in initData and is only used from click handlers.
 */
package com.elvazo.calflocation.home.homepage.addfriends;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.homepage.mvp.HomePresenter;
import com.elvazo.calflocation.home.homepage.mvp.IHomeView;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.calflocation.utils.OnLoginClickListener;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.BaseApp;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.ViewUtils;

public class AddFriendsActivity extends BaseActivity implements IHomeView {
    /**
     * Request code for the contact picker; onActivityResult fills the phone field only for results
     * carrying it.
     */
    private static final int PICK_CONTACT = 1;
    /**
     * Request code sent with the READ_CONTACTS permission request.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 2;
    private EditText vEdPhone;
    private TextView vAddFriendsBt;
    private AppToolBar appToolBar;
    private HomePresenter presenter;
    private ImageView vContacts;
    private LinearLayout mAddVxLA;

    public static void start(Context context) {
        ActivityPromoter.startActivity(context, new Intent(context, AddFriendsActivity.class));
    }

    @Override
    protected void initView() {
        StatusBarUtils.darkMode(ViewUtils.getActivity(this), false);
        vEdPhone = findViewById(R.id.mEdPhone);
        vAddFriendsBt = findViewById(R.id.addFriends);
        appToolBar = findViewById(R.id.mAppToolBar);
        vContacts = findViewById(R.id.mContacts);
        mAddVxLA = findViewById(R.id.mAddVxLL);
    }

    @Override
    protected void initListener() {
        vAddFriendsBt.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                // The field text is sent as typed, with no trimming or format check here.
                String phone = vEdPhone.getText().toString();
                presenter.addFriends(phone,"");
            }
        });
        appToolBar.setOnItemClickListener(position -> {
            // The left icon is the toolbar item this screen treats as back.
            if (position == AppToolBar.ID_LEFT_ICON) {
                finish();
            }
        });
        vContacts.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                // The icon's context is resolved to an activity inside selectConnection so the
                // permission request can be made from it.
                selectConnection(vContacts.getContext());
            }
        });

        mAddVxLA.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //直接邀请VX好友
                DB.shareToWxLink(0, "https://www.app-host.example/calf/static/share.html", getBaseContext());
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new HomePresenter();
        presenter.setView(this);
    }


    //判断是否有读取通讯录权限
    private void selectConnection(Context context) {
        //安卓6.0以上需要获取动态权限,读联系人权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 this block is skipped, because permissions there are granted at install
            // time.
            int hasPermission = BaseApp.get().getBaseContext().checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // Without the permission the method requests it and returns without opening the
                // picker, so the user has to tap again after granting.
                ViewUtils.getActivity(context).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                return;
            }
        }
        // ACTION_PICK on the contacts URI returns the chosen contact's URI as the result data,
        // which getContacts queries.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // PICK_CONTACT is passed as the request code, which onActivityResult checks.
        ActivityPromoter.startActivity(this, intent, PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a contact picked in the picker fills the phone field; a cancelled pick leaves the
        // typed number.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
            String tel = getContacts(data, this);
            vEdPhone.setText(tel);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_addfriends;
    }

    @Override
    public void onResponseAddFriends(BaseBean baseBean) {
    }

    /**
     * Returns null when the result has no intent or no URI, and "" when the contact has no phone
     * number; otherwise it returns one phone number of that contact with spaces removed.
     */
    private String getContacts(Intent data, Context context) {
        if (data == null) {
            return null;
        }
        if (data.getData() == null) {
            return null;
        }
        Uri contactData = data.getData();
        String tel = "";
        Cursor cursor = context.getContentResolver().query(contactData, null, null, null, null);
        if (cursor.moveToFirst()) {
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The provider stores this flag as "1" or "0"; only "1" triggers the phone lookup.
            boolean hasPhoneNum = hasPhone.equalsIgnoreCase("1");
            if (hasPhoneNum) {
                // Phone rows are matched by the contact's _ID read from the picked row.
                Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                // Each row overwrites tel, so the last number wins: rows "555 0100" then "555
                // 0199" give "5550199".
                while (phones.moveToNext()) {
                    tel = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
        }
        cursor.close();
        // Only plain spaces are stripped; dashes, brackets and a leading plus stay in the number.
        return tel.replace(" ", "");
    }

}

/*
 * Confirmation dialog with an optional phone-number field that can be filled by picking a contact.
 * Setters fill texts and callbacks, and an empty input hint hides the phone row. The sure button
 * acts only when a listener is set; with the phone row shown, the input must also pass
 * isPhoneNumber. The contacts icon starts a pick, and the host must forward onActivityResult and,
 * when permission was asked, onRequestPermissionsResult. Those lead to getContacts, which queries
 * the picked contact and writes its number, without spaces, into the field.
 */
package com.elvazo.lib_base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.ToastUtils;
import com.elvazo.lib_utils.ViewUtils;

public class ConfirmNDialog extends BaseDialog2 {

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mCancelTv;
    private TextView mSureTv;
    private EditText mEdPhone;
    private LinearLayout mEdPhoneLL;
    private ImageView mContacts;
    private View mBottomMidLine;
    private Listener mSureClickListener;
    private Listener mCancelClickListener;
    private Context context;
    /**
     * Static, so all instances share the last pick result. It carries the pick result from the
     * permission request through to its answer.
     */
    private static Intent mIntent;

    public ConfirmNDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // Kept for the content resolver and for finding the hosting activity when asking for
        // permission.
        context = getContext();
        setContentView(R.layout.confirm_n_dialog);
        mTitleTv = findViewById(R.id.mTitleTv);
        mContentTv = findViewById(R.id.mContentTv);
        mCancelTv = findViewById(R.id.mCancelTv);
        mSureTv = findViewById(R.id.mSureTv);
        mBottomMidLine = findViewById(R.id.mBottomMidLine);
        mEdPhone = findViewById(R.id.mEdPhone);
        mEdPhoneLL = findViewById(R.id.mEdPhoneLL);
        mContacts = findViewById(R.id.mContacts);
        mCancelTv.setOnClickListener(v -> {
            if (mCancelClickListener != null)
                mCancelClickListener.call(this);
            dismiss();
        });
        mSureTv.setOnClickListener(v -> {
            // With no sure listener the button does nothing at all, not even dismiss.
            if (mSureClickListener != null) {
                if (mEdPhoneLL.getVisibility() != View.GONE) {
                    // Invalid input keeps the dialog open; isPhoneNumber has already shown a toast
                    // saying why.
                    if (isPhoneNumber(getInputString())) {
                        mSureClickListener.call(this);
                        dismiss();
                    }
                } else if (mEdPhoneLL.getVisibility() == View.GONE) {
                    mSureClickListener.call(this);
                    dismiss();
                }
            }
        });
        mContacts.setOnClickListener(v -> selectConnection());
    }

    public ConfirmNDialog titleText(CharSequence text) {
        mTitleTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mTitleTv.setText(text);
        return this;
    }

    public ConfirmNDialog contentText(CharSequence text) {
        mContentTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mContentTv.setText(text);
        return this;
    }

    public ConfirmNDialog cancelText(CharSequence text) {
        mCancelTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mCancelTv.setText(text);
        return this;
    }

    public ConfirmNDialog sureText(CharSequence text) {
        mSureTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mSureTv.setText(text);
        return this;
    }

    /**
     * A non-empty hint shows the phone row, so the sure button then validates the input. Empty or
     * null text hides the row and skips validation.
     */
    public ConfirmNDialog inPutText(CharSequence text) {
        mEdPhoneLL.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mEdPhone.setHint(text);
        return this;
    }

    public ConfirmNDialog sureListener(Listener sureClickListener) {
        mSureClickListener = sureClickListener;
        return this;
    }


    public ConfirmNDialog cancelListener(Listener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
        return this;
    }

    public String getInputString() {
        return mEdPhone.getText().toString();
    }

    @Override
    public void show() {
        // The divider is decided at show time and appears only when both buttons are visible.
        boolean show = mCancelTv.getVisibility() == View.VISIBLE && mSureTv.getVisibility() == View.VISIBLE;
        mBottomMidLine.setVisibility(show ? View.VISIBLE : View.GONE);
        super.show();
    }

    /**
     * Accepts exactly 11 ISO digits starting with 1. For example, "10000000000" is true, but the
     * 10-digit "1000000000" is false. Every other case shows a toast and returns false. Whitespace
     * is not trimmed before the length check, so " 10000000000" (12 characters) fails.
     */
    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number) || number.trim().isEmpty()) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (number.length() == 11) {
            if (number.substring(0, 1).equals("1")) {
                for (int i = 0; i < 11; i++) {
                    char c = number.charAt(i);
                    if (!PhoneNumberUtils.isISODigit(c)) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return false;
                    }
                }
                return true;
            } else {
                ToastUtils.showToast("请输入正确的手机号");
                return false;
            }
        } else {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public interface Listener {
        void call(ConfirmNDialog dialog);
    }

    /**
     * The host's reqCode must equal PICK_CONTACT for onActivityResult to act; the second code is
     * checked in onRequestPermissionsResult.
     */
    private static final int PICK_CONTACT = 1;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 2;

    private void selectConnection() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The dialog receives no result by itself; the host must pass the pick result to this
        // dialog's public onActivityResult.
        ActivityPromoter.startActivity(getContext(), intent, PICK_CONTACT);
    }

    /**
     * Without READ_CONTACTS the picked intent is kept in the static mIntent and only permission is
     * requested here. The contact is not read until the permission result arrives, which the host
     * hands to onRequestPermissionsResult.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // Other request codes are ignored, so the host can forward every result. A null data
        // intent is still stored, and getContacts returns early on it.
        if (reqCode == PICK_CONTACT) {
            mIntent = data;
            //验证是否许可权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && BaseApp.get().getBaseContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // ViewUtils.getActivity resolves the activity from the dialog's context, and the
                // permission answer goes back to that activity.
                ViewUtils.getActivity(context).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                getContacts(data);
            }

        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant of the first requested permission reads the stored pick; a denial leaves
        // the field unchanged.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getContacts(mIntent);
        }
    }

    //读取联系人方法
    private void getContacts (Intent data) {
        // Null data, as well as data without a URI below, ends here without touching the field.
        if (data == null) {
            return;
        }

        // Get the URI that points to the selected contact.
        if (data.getData() == null) {
            return;
        }
        String phoneNum = "";
        Uri contactUri = data.getData();
        // Retrieve all the data from the URI.
        Cursor cursor = context.getContentResolver().query(contactUri, null,
                null, null, null);

        // If the cursor returned is valid, get the phone number
        if (cursor.moveToFirst()) {
            //获取联系人姓名
            cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            //判断当前联系人是否含有电话
            String hasNumber = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // The contact row's id is the key for the phone query below; a HAS_PHONE_NUMBER value
            // of "1" is what triggers that query.
            String id = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));

            // 取出电话号码,如果有电话则通过contactid作为查询条件查询
            if (hasNumber.equalsIgnoreCase("1")) {
                // Reads every phone row for this contact id. Each loop pass overwrites phoneNum,
                // so when a contact has several numbers, the last row read is used.
                Cursor phones = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id},
                        null);

                //遍历所有电话
                while (phones.moveToNext()) {

                    //直接赋值
                    phoneNum = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }


            // Runs even when the contact has no number, so the field is then set to empty,
            // replacing any earlier input.
            setEdPhone(phoneNum);
        }
        cursor.close();
    }

    /**
     * 设置联系人电话到输入框并去掉空格
     * @param phoneNum 联系人电话
     */
    private void setEdPhone (String phoneNum) {
        // 电话格式化 去空格
        String s = phoneNum.replace(" ", "");
        // Only plain spaces are removed: "100 0000 0000" becomes "10000000000". Dashes stay, so a
        // number like "100-0000-0000" then fails isPhoneNumber.
        mEdPhone.setText(s);
    }

    /**
     * Empty, so the back key does nothing here either.
     */
    @Override
    public void onBackPressed() {
    }
}

/*
 * Two-button confirmation dialog built on BaseDialog2. The constructor inflates confirm_dialog and
 * wires both buttons, and the fluent setters fill the title, content and button texts and store
 * the callbacks. Each button runs its callback, if one is set, and then always dismisses. Setting
 * a button's text to empty hides that button, and show hides the divider unless both buttons are
 * visible.
 */
package com.elvazo.lib_base;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ConfirmDialog extends BaseDialog2 {

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mCancelTv;
    private TextView mSureTv;
    private View mBottomMidLine;
    private Listener mSureClickListener;
    private Listener mCancelClickListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * setContentView must come before the findViewById calls, which return views only from the
     * inflated layout.
     */
    private void initView() {
        setContentView(R.layout.confirm_dialog);
        mTitleTv = findViewById(R.id.mTitleTv);
        mContentTv = findViewById(R.id.mContentTv);
        mCancelTv = findViewById(R.id.mCancelTv);
        mSureTv = findViewById(R.id.mSureTv);
        mBottomMidLine = findViewById(R.id.mBottomMidLine);
        mCancelTv.setOnClickListener(v -> {
            if (mCancelClickListener != null)
                mCancelClickListener.call(this);
            dismiss();
        });
        mSureTv.setOnClickListener(v -> {
            if (mSureClickListener != null)
                mSureClickListener.call(this);
            dismiss();
        });
    }

    public ConfirmDialog titleText(CharSequence text) {
        mTitleTv.setText(text);
        return this;
    }

    public ConfirmDialog contentText(CharSequence text) {
        mContentTv.setText(text);
        // LinkMovementMethod lets links inside the content text be tapped.
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public ConfirmDialog cancelText(CharSequence text) {
        // Empty or null text hides the button with GONE; for example, cancelText("") leaves only
        // the sure button.
        mCancelTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mCancelTv.setText(text);
        return this;
    }

    public ConfirmDialog sureText(CharSequence text) {
        mSureTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mSureTv.setText(text);
        return this;
    }

    public ConfirmDialog sureListener(Listener sureClickListener) {
        mSureClickListener = sureClickListener;
        return this;
    }


    public ConfirmDialog cancelListener(Listener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
        return this;
    }

    @Override
    public void show() {
        // Decided at show time so the setters can be called in any order; the divider appears only
        // when both buttons are visible.
        boolean show = mCancelTv.getVisibility() == View.VISIBLE && mSureTv.getVisibility() == View.VISIBLE;
        mBottomMidLine.setVisibility(show ? View.VISIBLE : View.GONE);
        super.show();
    }

    public interface Listener {
        void call(ConfirmDialog dialog);
    }
}

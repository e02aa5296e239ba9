/*
 * Loading dialog that cannot be dismissed by touching outside it and keeps its tips label for
 * setTips.
 */
package com.elvazo.lib_base.view;

import android.app.Activity;
import android.widget.TextView;

import com.elvazo.lib_base.BaseDialog2;
import com.elvazo.lib_base.R;

/**
 * 加载中弹窗：转圈 + 提示文字
 */
public class LoadingDialog extends BaseDialog2 {

    private final TextView mTipsTv;

    public LoadingDialog(Activity activity) {
        super(activity);
        contentView(R.layout.dialog_loading);
        canceledOnTouchOutside(false);
        // The lookup must come after contentView, since the label exists only once the layout is
        // set.
        mTipsTv = findViewById(R.id.mLoadingTipsTv);
    }

    public void setTips(String tips) {
        mTipsTv.setText(tips);
    }
}

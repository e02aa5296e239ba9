/*
 * Shows a QR code built from the cached user id. The toolbar's left icon closes the screen.
 */
package com.elvazo.calflocation.home.mine.myqr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.king.zxing.util.CodeUtils;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;

public class MyQrActivity extends BaseActivity {
    private AppToolBar appToolBar;
    private ImageView vQrCode;

    public static void start(Context context) {
        ActivityPromoter.startActivity(context, new Intent(context, MyQrActivity.class));
    }

    @Override
    protected void initView() {
        appToolBar = findViewById(R.id.mAppToolBar);
        vQrCode = findViewById(R.id.mQrCode);
    }

    @Override
    protected void initListener() {
        appToolBar.setOnItemClickListener(value -> {
            if (value == AppToolBar.ID_LEFT_ICON) finish();
        });
    }

    @Override
    protected void initData() {
        // This needs a MineInfoBean already cached in DB, which MinePresenter.getMineInfo stores.
        // The content is "qjqc_" followed by the id: userId 42 gives "qjqc_42". It is drawn at a
        // size of 600 pixels.
        Bitmap qrCode = CodeUtils.createQRCode("qjqc_" + DB.getMineInfo().getUserId(), 600);
        vQrCode.setImageBitmap(qrCode);
    }


    @Override
    public int initLayoutId() {
        return R.layout.activity_my_qr;
    }
}

/*
 * Shows the answer to one question, which it receives through an Intent extra. If the answer is
 * missing, it shows a network-error toast and closes. The toolbar's left icon also closes the
 * screen.
 */
package com.elvazo.calflocation.home.mine.function.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvazo.calflocation.R;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.ToastUtils;

public class QAActivity extends BaseActivity {
    private AppToolBar mAppToolBar;
    private TextView vAnswer;

    /**
     * A null answer is passed on as missing, so initData toasts and closes the screen.
     */
    public static void start(Context context, String answer){
        Intent intent = new Intent(context, QAActivity.class);
        // The key "answer" must match the key that initData reads back.
        intent.putExtra("answer",answer);
        ActivityPromoter.startActivity(context,intent);
    }

    @Override
    protected void initView() {
        //渲染状态栏
        StatusBarUtils.darkMode(this,false);
        mAppToolBar = findViewById(R.id.mAppToolBar);
        vAnswer = findViewById(R.id.mAnswer);
    }

    @Override
    protected void initListener() {
        mAppToolBar.setOnItemClickListener(value -> {
            if (value== AppToolBar.ID_LEFT_ICON){
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String answer = getIntent().getStringExtra("answer");
        // TextUtils.isEmpty treats null and "" the same way. So a missing extra and an empty
        // answer both lead to the toast and the screen closing instead of a blank page.
        if (!TextUtils.isEmpty(answer)){
            vAnswer.setText(answer);
        }else {
            ToastUtils.showToast("网络异常，请检查网络后重试！");
            // finish() is called from initData, so the screen closes right after it opens and the
            // user sees only the toast.
            finish();
        }

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_qa;
    }
}

/*
 * Feedback form. The submit handler trims both fields, checks them in order and stops at the first
 * failure with its own toast. Only when every check passes does it call presenter.submitFeedback.
 * Success comes back through onFeedbackSuccess, which shows a toast and closes the screen.
 */
package com.elvazo.calflocation.home.mine.function.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.mine.function.presenter.FunPresenter;
import com.elvazo.calflocation.home.mine.function.view.IFunView;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.ToastUtils;

public class FunFeedbackActivity extends BaseActivity implements IFunView {

    public static void startActivity(Context context) {
        ActivityPromoter.startActivity(context, new Intent(context, FunFeedbackActivity.class));
    }

    private EditText vContent, vNumber;
    private TextView vSubmit;

    private AppToolBar mAppToolBar;

    private FunPresenter presenter;

    @Override
    protected void initView() {
        StatusBarUtils.darkMode(this, false);
        // The presenter is created and attached before initListener runs, because the submit
        // handler and its callback both need the view already set.
        presenter = new FunPresenter();
        presenter.setView(this);

        mAppToolBar = findViewById(R.id.mAppToolBar);

        vContent = findViewById(R.id.vContent);
        vNumber = findViewById(R.id.vNumber);

        vSubmit = findViewById(R.id.vSubmit);
    }

    @Override
    protected void initListener() {
        mAppToolBar.setOnItemClickListener(item -> {
            // 左侧图标：返回按钮
            if (item == AppToolBar.ID_LEFT_ICON) finish();
        });
        vSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 提交反馈 ...
                String content = vContent.getText().toString().trim();
                String number = vNumber.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty.
                if (TextUtils.isEmpty(content)) {
                    // 提示 ...
                    ToastUtils.showToast("请描述您遇到的问题");
                    return;
                }
                if (TextUtils.isEmpty(number)) {
                    // 提示 ...
                    ToastUtils.showToast("请输入您的联系方式");
                    return;
                }
                // Accepts exactly 11 characters whose first is '1'. For example, '1' followed by
                // ten digits passes, while ten characters, or eleven starting with '2', get the
                // format toast.
                if (!(number.length() == 11 && number.charAt(0) == '1')) {
                    ToastUtils.showToast("请输入正确格式的手机号");
                    return;
                }

                // 提交数据
                presenter.submitFeedback(content, number);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_fun_feedback;
    }

    @Override
    public void onFeedbackSuccess() {
        // 反馈成功
        ToastUtils.showToast("问题反馈提交成功");
        // The screen finishes only after a successful submit, and the toolbar's back icon is the
        // only other way out.
        finish();
    }
}

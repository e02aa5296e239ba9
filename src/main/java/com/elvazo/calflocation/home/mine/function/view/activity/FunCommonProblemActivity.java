/*
 * Shows the common-problem list. initView attaches a vertical RecyclerView with a ProblemAdapter
 * and a FunPresenter, initData asks the presenter for the list, and getQuestionList loads the
 * returned questions into the adapter. Tapping a row opens QAActivity with that row's answer, at
 * most once per second.
 */
package com.elvazo.calflocation.home.mine.function.view.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.mine.function.presenter.FunPresenter;
import com.elvazo.calflocation.home.mine.function.view.IFunView;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.StatusBarUtils;

import java.util.List;

public class FunCommonProblemActivity extends BaseActivity implements IFunView {

    public static void startActivity(Context context) {
        ActivityPromoter.startActivity(context, new Intent(context, FunCommonProblemActivity.class));
    }

    private RecyclerView vList;

    private ProblemAdapter adapter;

    private AppToolBar mAppToolBar;

    private FunPresenter presenter;

    @Override
    protected void initView() {

        StatusBarUtils.darkMode(this, false);

        mAppToolBar = findViewById(R.id.mAppToolBar);


        vList = findViewById(R.id.vList);
        vList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        presenter = new FunPresenter();
        presenter.setView(this);

        adapter = new ProblemAdapter();
        vList.setAdapter(adapter);

    }

    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the throttle is shared by every instance of this screen. Reopening it within a
     * second of the last tap still blocks the next one.
     */
    private static long lastClickTime = 0;

    @Override
    protected void initListener() {
        mAppToolBar.setOnItemClickListener(item -> {
            // 左侧图标：返回按钮
            if (item == AppToolBar.ID_LEFT_ICON) finish();
        });

        // 点击，跳转问答
        adapter.setOnItemClickListener((adapter, view, position) -> {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: with the last accepted tap at 5000 ms, a tap at 5600 is ignored and leaves
            // lastClickTime unchanged. A tap at 6000 passes and becomes the new reference.
            // Starting from 0, the first tap always passes.
            if (currentTimeMillis - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTimeMillis;
                QAActivity.start(FunCommonProblemActivity.this,
                        FunCommonProblemActivity.this.adapter.getItem(position).getAnswer());
            }
        });
    }

    @Override
    protected void initData() {
        presenter.getProblemList();
    }

    @Override
    public void getQuestionList(ProblemBean data) {
        List<ProblemBean.QuestionBean> list = data.getList();
        // The question list is taken from the ProblemBean and handed to the adapter as it is.
        adapter.setList(list);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_fun_common_problem;
    }
}

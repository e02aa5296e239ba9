/*
 * Passes the function screens' requests to FunModel and, when a response arrives, forwards the
 * result to whichever IFunView was attached through setView. Each listener overrides only
 * onDataSuccess, so feedback, the problem list and log-off reach the view only when data arrives.
 */
package com.elvazo.calflocation.home.mine.function.presenter;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.mine.function.model.FunModel;
import com.elvazo.calflocation.home.mine.function.view.IFunView;
import com.elvazo.calflocation.home.mine.function.view.activity.ProblemBean;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_network.bean.BaseBean;

/**
 * 功能页
 */
public class FunPresenter extends BasePresenter<IFunView> {

    private FunModel model;

    public FunPresenter() {
        model = new FunModel();
    }

    /**
     * 提交 反馈
     */
    public void submitFeedback(String content, String phone) {
        model.submitFeedback(content, phone, new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean data) {
                getView().onFeedbackSuccess();
            }
        });
    }

    /**
     * 获取问题列表
     */
    public void getProblemList() {
        model.getProblemList(new SimpleHttpDataListener<BaseBean<ProblemBean>>() {
            @Override
            public void onDataSuccess(BaseBean<ProblemBean> data) {
                // The view receives the inner ProblemBean from the BaseBean wrapper, not the
                // wrapper itself.
                getView().getQuestionList(data.getData());
            }
        });
    }

    /**
     * 注销账号
     */
    public void logOff() {
        model.logOff(new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean data) {
                // 注销账号成功
                getView().logOffSuccess();
            }
        });
    }
}

/*
 * Callbacks FunPresenter uses to report results. Each has an empty default, so a screen overrides
 * only the ones it handles.
 */
package com.elvazo.calflocation.home.mine.function.view;

import com.elvazo.calflocation.home.mine.function.view.activity.ProblemBean;
import com.elvazo.lib_base.mvp.IBaseView;

public interface IFunView extends IBaseView {

    /** 反馈成功 */
    default void onFeedbackSuccess() {}

    /** 注销账号成功 */
    default void logOffSuccess() {}

    /** 获取问题列表后的数据 */
    default void getQuestionList(ProblemBean data){}
}

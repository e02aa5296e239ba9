/*
 * Binds each question of a ProblemBean list into one row of the problem_item layout.
 */
package com.elvazo.calflocation.home.mine.function.view.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvazo.calflocation.R;

public class ProblemAdapter extends BaseQuickAdapter<ProblemBean.QuestionBean,BaseViewHolder> {
    public ProblemAdapter(){
        super(R.layout.problem_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, ProblemBean.QuestionBean item) {
       // Only the question text goes into the row; the answer is not bound here.
       helper.setText(R.id.mTitle,item.getQuestion());
    }
}

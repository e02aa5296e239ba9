/*
 * FAQ response holding a list of question and answer text pairs, read through getters only;
 * nothing in this class sets the fields.
 */
package com.elvazo.calflocation.home.mine.function.view.activity;

import java.util.List;

/**
 * 常见问题列表
 */
public class ProblemBean {

    private List<QuestionBean> list;

    public List<QuestionBean> getList() {
        return list;
    }

    public static class QuestionBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}

package com.norvarex.dingdatacontact.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

/**
 * The security question list: {"code","msg","data":[{"question":"…"}]}.
 */
public class WalletQuestionBean extends BaseBean {

    public List<Question> data;

    public static class Question {
        public String question;
    }
}

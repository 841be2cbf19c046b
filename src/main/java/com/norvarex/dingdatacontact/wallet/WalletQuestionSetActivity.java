/*
 * Lets the user pick a security question from a list fetched from the server and give an answer,
 * then posts both through the inherited save. onCreate builds the empty adapter and only then
 * calls loadQuestions, whose reply fills that adapter. submit reads the spinner's selection, so it
 * can only succeed once that reply has added at least one question. isChange shows the old-answer
 * field and adds the old answer to the request.
 */
package com.norvarex.dingdatacontact.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import app.net.http.client.HttpClient;
import com.norvarex.dingdatacontact.Entity.WalletQuestionBean;
import com.norvarex.dingdatacontact.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密保问题: a question picked from the server's list and its answer; RESULT_OK once saved.
 */
public class WalletQuestionSetActivity extends WalletFormActivity {

    private EditText oldAnswerEdit;
    private EditText answerEdit;
    private Spinner questionSpinner;
    /**
     * Starts empty; loadQuestions appends the question texts that the spinner lists.
     */
    private ArrayAdapter<String> questionAdapter;

    /**
     * Requests the list with only the signed common parameters. A nonzero code toasts the server's
     * message and leaves the spinner empty. This callback does not override onError.
     */
    private void loadQuestions() {
        HttpClient.request().url(Host.getApi_WalletQuestionList())
                .params(signed(new HashMap<String, String>()))
                .build()
                .execute(new JsonCallback<WalletQuestionBean>() {
                    @Override
                    public void onResponse(WalletQuestionBean responseInfo) {
                        if (responseInfo.getCode() != 0) {
                            toast(responseInfo.getMsg());
                            return;
                        }
                        // Each question's text is appended in the order the server sent it.
                        for (WalletQuestionBean.Question question : responseInfo.data) {
                            questionAdapter.add(question.question);
                        }
                    }
                });
    }

    private void submit() {
        if (isChange() && oldAnswerEdit.getText().length() == 0) {
            toast("请输入原密保答案");
            return;
        }
        // The selection is null while the list is still empty, for example before the reply or
        // after an error reply.
        if (questionSpinner.getSelectedItem() == null) {
            toast("请选择密保问题");
            return;
        }
        if (answerEdit.getText().length() == 0) {
            toast("请输入密保答案");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The question's text itself is sent, not a position in the list.
        params.put("question", (String) questionSpinner.getSelectedItem());
        params.put("answer", answerEdit.getText().toString());
        if (isChange()) {
            params.put("oldanswer", oldAnswerEdit.getText().toString());
        }
        save(Host.getApi_WalletSetQuestion(), params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_question);

        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = isChange() ? "修改密保问题" : "设置密保问题";
        setToolBar(R.id.toolbar, toolBarOptions);

        oldAnswerEdit = (EditText) findViewById(R.id.et_old_answer);
        oldAnswerEdit.setVisibility(isChange() ? View.VISIBLE : View.GONE);
        answerEdit = (EditText) findViewById(R.id.et_answer);
        questionSpinner = (Spinner) findViewById(R.id.sp_question);
        questionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(questionAdapter);
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Called last, so questionAdapter already exists when the reply adds to it.
        loadQuestions();
    }
}

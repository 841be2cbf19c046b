/*
 * Lets a user reset a password by answering a security question. onCreate sets up the toolbar and
 * views, then loadQuestions fetches the question list; a successful reply stores it in questions
 * and fills the question field with one picked at random. Tapping the select view opens a dialog
 * listing every stored question, and picking one overwrites the question field. The modify button
 * runs submitModify, which checks the form and posts it to the password-change endpoint, closing
 * the screen when a result arrives.
 */
package com.norvarex.dingdatacontact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.dingdatacontact.Entity.WalletQuestionBean;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.utils.net.HttpListener;
import com.netease.nim.uikit.utils.net.OkUtil;

import app.net.http.client.HttpClient;
import app.ui.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForgetActivity extends UI implements View.OnClickListener {

    private TextView selectQuestionView;
    private EditText accountEdit;
    private EditText questionEdit;
    private EditText answerEdit;
    private EditText newPassEdit;
    private EditText confirmPassEdit;
    private Button modifyButton;

    /**
     * Null until a reply with code 0 arrives; it then holds the server's list as given.
     */
    public List<WalletQuestionBean.Question> questions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "忘记密码";
        setToolBar(R.id.forget_toolbar, options);
        initViews();
        loadQuestions();
    }

    private void loadQuestions() {
        Map<String, String> params = new HashMap<>();
        // The request adds rand=1 to the platform and version parameters before signing.
        params.put("rand", "1");
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletQuestionList())
                .params(params)
                .build()
                .execute(new JsonCallback<WalletQuestionBean>() {
                    @Override
                    public void onResponse(WalletQuestionBean response) {
                        // A non-zero code shows the server's message and leaves questions as it
                        // was, so the picker stays closed if nothing has loaded.
                        if (response.getCode() != 0) {
                            ForgetActivity.this.toast(response.getMsg());
                            return;
                        }
                        questions = response.data;
                        if (questions.size() > 0) {
                            // Math.random() is in [0, 1), so the index runs from 0 to size - 1;
                            // with 4 questions, 0.76 gives 3.04, which becomes question 3.
                            int index = (int) (Math.random() * questions.size());
                            String question = questions.get(index).question;
                            questionEdit.setText(question);
                        }
                    }
                });
    }

    private void initViews() {
        selectQuestionView = findViewById(R.id.forget_select_question);
        accountEdit = findViewById(R.id.forget_mb_account);
        questionEdit = findViewById(R.id.forget_mb_question);
        answerEdit = findViewById(R.id.forget_mb_answer);
        newPassEdit = findViewById(R.id.forget_old_password);
        confirmPassEdit = findViewById(R.id.forget_new_password);
        modifyButton = findViewById(R.id.forget_btn_modify);
        modifyButton.setOnClickListener(this);
        selectQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a list has loaded, and after a non-zero code, questions is null and the
                // picker does not open.
                if (questions == null) {
                    return;
                }
                CustomAlertDialog dialog = new CustomAlertDialog(ForgetActivity.this);
                dialog.setTitle("选择问题");
                for (WalletQuestionBean.Question item : questions) {
                    // Each item's listener captures its own question and writes it into the field
                    // through getQuestionEdit.
                    dialog.addItem(item.question, new CustomAlertDialog.onSeparateItemClickListener() {
                        @Override
                        public void onClick() {
                            getQuestionEdit(ForgetActivity.this).setText(item.question);
                        }
                    });
                }
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forget_btn_modify) {
            submitModify();
        }
    }

    private void submitModify() {
        String account = accountEdit.getText().toString();
        String question = questionEdit.getText().toString();
        String answer = answerEdit.getText().toString();
        String newPass = newPassEdit.getText().toString();
        String confirmPass = confirmPassEdit.getText().toString();
        // Fields are checked in form order and only for emptiness; the first empty one shows its
        // prompt and stops the submit.
        if (TextUtils.isEmpty(account)) {
            toast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(question)) {
            toast("请输入密保问题");
            return;
        }
        if (TextUtils.isEmpty(answer)) {
            toast("请输入密保答案");
            return;
        }
        if (TextUtils.isEmpty(newPass)) {
            toast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPass)) {
            toast("请确认新密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The new and confirm entries are sent as newpass and renewpass without being compared
        // here.
        params.put("type", "secret");
        params.put("account", account);
        params.put("question", question);
        params.put("answer", answer);
        params.put("newpass", newPass);
        params.put("renewpass", confirmPass);
        params.put("renewpass", confirmPass);
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        // genParams runs on the finished map, after every field has been put in.
        SignUtil.genParams(params);
        OkUtil.getInstance().post(Host.getApi_UserModifyPass(), params, null, new HttpListener() {
            @Override
            public void error(String error) {
                toast(error);
            }

            @Override
            public void result(Object result) {
                // The result is cast to String and shown as a toast before the screen closes.
                String msg = (String) result;
                toast(msg);
                finish();
            }
        });
    }

    /**
     * Static accessor that the dialog item listeners use to reach the private question field of
     * the given activity.
     */
    public static EditText getQuestionEdit(ForgetActivity activity) {
        return activity.questionEdit;
    }
}

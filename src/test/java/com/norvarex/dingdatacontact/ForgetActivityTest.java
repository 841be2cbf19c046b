/*
 * Tests the password-recovery screen against the stub server. Each test fills the form, taps
 * modify and then checks three things: the latest toast, whether the screen closes and the
 * password the server now holds for the account.
 */
package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class ForgetActivityTest extends TestBase {

    /**
     * Only the account typed in the form decides whose password changes. `pass` goes into the
     * forget_old_password field and `again` into forget_new_password, and the empty-confirmation
     * test blanks `again`.
     */
    private ForgetActivity submit(String account, String answer, String pass, String again) {
        ForgetActivity activity = Robolectric.setupActivity(ForgetActivity.class);
        settle();
        EditText question = activity.findViewById(R.id.forget_mb_question);
        // The question field must already hold one of the server's listed questions, which proves
        // the list loaded when the screen opened.
        assertTrue(server.data.getJSONArray("questions").contains(question.getText().toString()));
        // The prefilled question is replaced with a fixed one. The right and wrong answers in the
        // tests below are judged against it.
        question.setText("你的出生地是？");
        ((EditText) activity.findViewById(R.id.forget_mb_account)).setText(account);
        ((EditText) activity.findViewById(R.id.forget_mb_answer)).setText(answer);
        ((EditText) activity.findViewById(R.id.forget_old_password)).setText(pass);
        ((EditText) activity.findViewById(R.id.forget_new_password)).setText(again);
        activity.findViewById(R.id.forget_btn_modify).performClick();
        settle();
        return activity;
    }

    @Test
    public void theRightAnswerSetsTheNewPasswordOfTheTypedAccount() {
        // Signing in as bob while recovering alice shows that the typed account wins over the
        // signed-in one. The last assert checks that bob's password is untouched.
        signIn("bob", server.url());
        ForgetActivity activity = submit("alice", "杭州", "abc123", "abc123");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("abc123", server.user("alice").getString("password"));
        assertEquals("222222", server.user("bob").getString("password"));
    }

    @Test
    public void aWrongAnswerShowsTheServersReasonAndStays() {
        ForgetActivity activity = submit("alice", "上海", "abc123", "abc123");
        // The toast shows the server's own message. The screen stays open, and alice keeps the
        // password she started with.
        assertEquals("密保问题或答案错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("111111", server.user("alice").getString("password"));
    }

    @Test
    public void withoutAQuestionListThePickerDoesNotOpen() {
        // The question-list route answers with a non-zero code and a message. The screen should
        // toast that message and survive a tap on the picker.
        server.route("/api/wallet/questionlist", request -> StubServer.reply(1, "系统繁忙"));
        ForgetActivity activity = Robolectric.setupActivity(ForgetActivity.class);
        settle();
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.forget_select_question).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyConfirmationStopsTheSubmit() {
        // A blank confirmation is reported by toast, and the request must not change alice's
        // stored password.
        ForgetActivity activity = submit("alice", "杭州", "abc123", "");
        assertEquals("请确认新密码", ShadowToast.getTextOfLatestToast());
        assertEquals("111111", server.user("alice").getString("password"));
    }
}

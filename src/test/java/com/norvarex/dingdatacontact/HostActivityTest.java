/*
 * Tests the two line-switching screens. HostActivity lists the lines saved under the "mylines"
 * pref, and SetHostActivity takes typed addresses. A line is only accepted when something answers
 * there. Accepting it makes it the logged-in domain, repoints the API hosts and rewrites the saved
 * list with the app's own lines merged in. A line where nothing answers leaves the domain and the
 * saved list as they were.
 */
package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.rest.Host;
import com.norvarex.dingdatacontact.Entity.DomainBean;
import com.norvarex.dingdatacontact.login.HostActivity;
import com.norvarex.dingdatacontact.login.SetHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.common.base.research.prefs.AppPrefs;

public class HostActivityTest extends TestBase {

    /** A line where nothing answers: a port that was free a moment ago. */
    private static String deadLine() throws IOException {
        // Binding port 0 lets the system pick a free port. Try-with-resources closes the socket
        // before the URL is used, so nothing should be listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /**
     * Turns the saved pref back into "name url" strings in stored order, so a whole list can be
     * compared as one string.
     */
    private static List<String> savedUrls() {
        List<String> urls = new ArrayList<>();
        for (DomainBean.DataBean line : JSON.parseArray(AppPrefs.getString2("mylines"), DomainBean.DataBean.class)) {
            urls.add(line.getName() + " " + line.url);
        }
        return urls;
    }

    private HostActivity openWithLines(String... urls) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < urls.length; i++) {
            // Writes the lines as a JSON array with ids and names numbered from 1. For example,
            // two urls give [{"id":1,"name":"线路1","url":A},{"id":2,"name":"线路2","url":B}]. With no
            // urls the result would be just "]", so callers pass at least one.
            lines.append(i == 0 ? "[" : ",").append("{\"id\":").append(i + 1).append(",\"name\":\"线路")
                    .append(i + 1).append("\",\"url\":\"").append(urls[i]).append("\"}");
        }
        AppPrefs.putString("mylines", lines.append("]").toString());
        return Robolectric.setupActivity(HostActivity.class);
    }

    @Test
    public void aLineThatAnswersIsMergedSavedAndSwitchedTo() throws IOException {
        String dead = deadLine();
        // Starting signed in on the dead line makes the switch to the live stub server observable.
        signIn("alice", dead);
        HostActivity activity = openWithLines(server.url(), dead);
        ((ListView) activity.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        settle();
        assertEquals("线路设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(server.url(), AppPrefs.getLoginedDomain());
        assertEquals(server.url() + "/api/agreement", Host.getApi_Agreement());
        // The two given lines keep their places. Three more lines follow, numbered 3 to 5, which
        // the screen is expected to merge in after them.
        assertEquals("[线路1 " + server.url() + ", 线路2 " + dead + ", 线路3 http://localhost:8080, "
                + "线路4 http://127.0.0.1:8081, 线路5 http://127.0.0.1:8080]", savedUrls().toString());
        // A fresh screen reads the rewritten list: five rows, with the domain mark visible on row
        // 0, the current line.
        HostActivity again = Robolectric.setupActivity(HostActivity.class);
        ListView list = again.findViewById(R.id.lv);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.domain_mark).getVisibility());
    }

    @Test
    public void aLineWhereNothingAnswersChangesNothing() throws IOException {
        // There is no signIn here, yet the domain is expected to be the stub server's both before
        // and after tapping row 1, the dead line.
        HostActivity activity = openWithLines(server.url(), deadLine());
        String saved = AppPrefs.getString2("mylines");
        ((ListView) activity.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        settle();
        assertEquals("当前线路不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, AppPrefs.getString2("mylines"));
        assertEquals(server.url(), AppPrefs.getLoginedDomain());
        assertEquals(server.url() + "/api/agreement", Host.getApi_Agreement());
    }

    @Test
    public void theFirstCustomLineToAnswerIsUsedAndKept() throws IOException {
        String dead = deadLine();
        signIn("alice", dead);
        SetHostActivity activity = Robolectric.setupActivity(SetHostActivity.class);
        ((EditText) activity.findViewById(R.id.et)).setText(server.url().substring(7) + "\n" + dead);
        activity.findViewById(R.id.ok).performClick();
        settle();
        assertEquals("线路设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(server.url() + "/api/agreement", Host.getApi_Agreement());
        // The typed line that answered is saved third, between the app's own lines. The dead one
        // is not saved at all.
        assertEquals("[线路1 http://localhost:8080, 线路2 http://127.0.0.1:8081, 线路3 " + server.url()
                + ", 线路4 http://127.0.0.1:8080]", savedUrls().toString());
        SetHostActivity again = Robolectric.setupActivity(SetHostActivity.class);
        // Reopening prefills the field with the kept line alone.
        assertEquals(server.url(), ((EditText) again.findViewById(R.id.et)).getText().toString());
    }

    @Test
    public void whenNoCustomLineAnswersTheHintShows() throws IOException {
        SetHostActivity activity = Robolectric.setupActivity(SetHostActivity.class);
        ((EditText) activity.findViewById(R.id.et)).setText(deadLine());
        activity.findViewById(R.id.ok).performClick();
        settle();
        // When no typed line answers, the result is a dialog rather than a toast. Its message is
        // checked only by its opening words.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String hint = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(hint, hint.startsWith("网络信号太弱"));
        assertEquals(server.url(), AppPrefs.getLoginedDomain());
    }
}

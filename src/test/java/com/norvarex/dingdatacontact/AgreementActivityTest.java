/*
 * Robolectric tests of the agreement screen and the request layer, run against the stub server
 * that TestBase exposes as server. Each test waits with settle for the reply before reading views
 * or answers.
 */
package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.entity.BaseBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.net.http.client.HttpClient;
import cn.com.welrovan.app.entry.MainApplication;
import server.StubServer;

public class AgreementActivityTest extends TestBase {

    @Test
    public void showsTheServersTitleAndRenderedBody() {
        AgreementActivity activity = Robolectric.setupActivity(AgreementActivity.class);
        settle();
        // The title shown is the one from the server's reply.
        assertEquals("用户服务协议", ((TextView) activity.findViewById(R.id.tv_shi)).getText().toString());
        String body = ((TextView) activity.findViewById(R.id.shiyong)).getText().toString();
        // The body must be rendered, so a raw tag such as "<b>" must not remain in the text.
        assertTrue(body, body.contains("欢迎使用叮达通讯") && !body.contains("<b>"));
    }

    @Test
    public void anErrorReplyLeavesTheScreenOpen() {
        // The agreement route is replaced with a code 1 reply and a message; the screen must stay
        // open.
        server.route("/api/agreement", request -> StubServer.reply(1, "暂无协议"));
        AgreementActivity activity = Robolectric.setupActivity(AgreementActivity.class);
        settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnsignedRequestIsRefused() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        // A fixed "0" stands where a computed signature would go, so the server must answer 401.
        params.put("sign", "0");
        final BaseBean[] answer = new BaseBean[1];
        HttpClient.request().url(Host.getApi_Agreement()).params(params).build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                answer[0] = response;
            }
        });
        settle();
        assertEquals(401, answer[0].getCode());
    }

    @Test
    public void theAppStartsOnTheSavedLineElseTheFirstDefault() {
        new MainApplication().onCreate(RuntimeEnvironment.getApplication());
        assertEquals(server.url() + "/api/agreement", Host.getApi_Agreement());
        signIn("alice", "");
        new MainApplication().onCreate(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8080/api/agreement", Host.getApi_Agreement());
    }
}

/*
 * Stand-in for the IM UI kit's session screen base: a toolbar with the session's title and the
 * session's messages from the IM SDK, listed by the message holders registered with NimUIKit.
 * The session id comes in the "account" extra.
 */
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public abstract class BaseMessageActivity extends UI {

    protected String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra("account");
        setToolBar(R.id.toolbar, new NimToolBarOptions());
        final RecyclerView messageListView = findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, getSessionType()).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                messageListView.setAdapter(new BaseMultiItemFetchLoadAdapter(result));
            }
        });
    }

    protected abstract SessionTypeEnum getSessionType();

    protected void setSessionTitle(String title) {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title);
    }
}

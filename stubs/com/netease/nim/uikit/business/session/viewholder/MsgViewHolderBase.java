/*
 * Stand-in for the IM UI kit's base of a message row in a session screen: the adapter makes one per
 * row (constructor with the adapter); the row is the subclass's content layout (getContentResId),
 * inflated before inflateContentView, and each message bound to it is shown by bindContentView.
 * Subclasses read message and context and look their views up with findViewById.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected Context context;
    protected IMMessage message;
    private View view;

    /**
     * This stub drops the adapter, unlike the UI kit's holder, which keeps it for its subclasses.
     */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    public abstract int getContentResId();

    public abstract void inflateContentView();

    public abstract void bindContentView();

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    /** The row for the list: the content layout, its views found. */
    public View create(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        inflateContentView();
        return view;
    }

    public void bind(IMMessage message) {
        this.message = message;
        bindContentView();
    }
}

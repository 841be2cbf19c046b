/*
 * Stand-in for the IM UI kit's message list adapter: a session's messages, each row made by the
 * holder registered with NimUIKit for its attachment's type (messages with none are left out).
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.RowHolder> {

    private final List<IMMessage> messages = new ArrayList<>();
    /** view type = index here */
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (NimUIKit.getMsgItemViewHolder(message.getAttachment()) != null) {
                this.messages.add(message);
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> holderType = NimUIKit.getMsgItemViewHolder(messages.get(position).getAttachment());
        if (!holderTypes.contains(holderType)) {
            holderTypes.add(holderType);
        }
        return holderTypes.indexOf(holderType);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            MsgViewHolderBase holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new RowHolder(holder.create(parent), holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(RowHolder row, int position) {
        row.holder.bind(messages.get(position));
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        RowHolder(View view, MsgViewHolderBase holder) {
            super(view);
            this.holder = holder;
        }
    }
}

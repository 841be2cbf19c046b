// Stands in for the IM SDK's message service over the IM cloud's message store, in memory: each
// message kept as its sender sent it (from, to an account or a team); read back as the signed-in
// account sees it: in a one-to-one session the session id is the other party, and the direction
// is Out for its own messages and In for the others'.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgService {

    /** Oldest first: call records between alice and bob, and one to carol. */
    private static final List<Message> messages = new ArrayList<>(Arrays.asList(
            new Message("alice", "bob", SessionTypeEnum.P2P, MsgDirectionEnum.Out, MsgTypeEnum.avchat,
                    new NetCallAttachment(ChannelType.VIDEO.getValue(), 1,
                            new NetCallAttachment.Duration("bob", 3600), new NetCallAttachment.Duration("alice", 3605))),
            new Message("bob", "alice", SessionTypeEnum.P2P, MsgDirectionEnum.Out, MsgTypeEnum.avchat,
                    new NetCallAttachment(ChannelType.AUDIO.getValue(), 2)),
            new Message("alice", "carol", SessionTypeEnum.P2P, MsgDirectionEnum.Out, MsgTypeEnum.avchat,
                    new NetCallAttachment(ChannelType.AUDIO.getValue(), 4))));

    /**
     * The session's messages, oldest first, as the signed-in account sees them.
     */
    public InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType) {
        String me = NIMClient.getCurrentAccount();
        List<IMMessage> list = new ArrayList<>();
        for (Message message : messages) {
            boolean mine = message.from.equals(me);
            String seenAs = sessionType == SessionTypeEnum.P2P && !mine ? message.from : message.sessionId;
            if (message.sessionType == sessionType && seenAs.equals(sessionId)
                    && (sessionType == SessionTypeEnum.Team || mine || message.sessionId.equals(me))) {
                list.add(new Message(message.from, seenAs, sessionType, mine ? MsgDirectionEnum.Out : MsgDirectionEnum.In,
                        message.msgType, message.attachment));
            }
        }
        return new InvocationFuture<>(200, list);
    }

    private static class Message implements IMMessage {
        final String from;
        final String sessionId;
        final SessionTypeEnum sessionType;
        final MsgDirectionEnum direct;
        final MsgTypeEnum msgType;
        final MsgAttachment attachment;

        Message(String from, String sessionId, SessionTypeEnum sessionType, MsgDirectionEnum direct, MsgTypeEnum msgType,
                MsgAttachment attachment) {
            this.from = from;
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.direct = direct;
            this.msgType = msgType;
            this.attachment = attachment;
        }

        @Override
        public String getFromAccount() {
            return from;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }
    }
}

/*
 * Renders a chat bubble for a recorded audio or video call and lets the user call the peer back by
 * tapping it. getContentResId supplies the layout. inflateContentView looks up the icon and text
 * views and installs the tap handler. bindContentView fills those views from the message field
 * inherited from MsgViewHolderBase and uses convertTime to print the length of a completed call.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.yunxin.nertc.ui.CallKitUI;
import com.netease.yunxin.nertc.ui.base.CallParam;

import java.util.List;

public class NetCallHolder extends MsgViewHolderBase {
    private TextView msgTextView;
    private ImageView callTypeImg;

    public NetCallHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_netcall;
    }

    @Override
    public void inflateContentView() {
        msgTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        callTypeImg = (ImageView) findViewById(R.id.nim_message_item_call_type);

        findViewById(R.id.netCallRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads message only when tapped, so it acts on whichever message is
                // bound at that moment. If the sender is the logged-in account, this user placed
                // the call and the peer comes from the session id; otherwise the sender is the
                // peer.
                String accId = message.getFromAccount();
                if (accId.equals(NimUIKit.getAccount()))
                    accId = message.getSessionId();
                // The call is created as an audio channel from the logged-in account to the peer,
                // whatever type the recorded call had.
                CallParam callParam = CallParam.createSingleCallParam(ChannelType.AUDIO.getValue(), NimUIKit.getAccount(), accId);
                CallKitUI.startSingleCall(context, callParam);
            }

        });
    }

    /**
     * Formats seconds as [hh:]mm:ss, with minutes shown as 00 when there are none. For example,
     * 3725 gives 01:02:05, 3605 gives 01:00:05, 65 gives 01:05 and 5 gives 00:05. Hours of 100 or
     * more are printed unpadded.
     */
    private String convertTime(int duration) {
        int hour = duration / 3600;
        // last is the seconds left within the hour; for 3725, hour is 1, last is 125, minute is 2
        // and second is 5.
        int last = duration % 3600;
        int minute = last / 60;
        int second = last % 60;
        String hh = "";
        String mm = "";
        String ss = "";
        if (hour > 0) {
            if (hour < 10) {
                hh = "0" + hour;
            } else {
                hh = hour + "";
            }
        }

        // Minutes are kept even when zero whenever an hour is shown, so the hh:mm:ss shape never
        // drops its middle field.
        if (minute > 0 || hour > 0) {
            if (minute < 10) {
                mm = "0" + minute;
            } else {
                mm = minute + "";
            }
        }

        if (second < 10) {
            ss = "0" + second;
        } else {
            ss = second + "";
        }

        StringBuilder sb = new StringBuilder();
        if (!hh.isEmpty()) {
            sb.append(hh).append(":").append(mm).append(":").append(ss);
        } else {
            if (!mm.isEmpty()) {
                sb.append(mm).append(":").append(ss);
            } else {
                sb.append("00" + ":" + ss);
            }
        }
        return sb.toString();

    }

    @Override
    public void bindContentView() {
        NetCallAttachment attachment = (NetCallAttachment) message.getAttachment();
        MsgDirectionEnum direct = message.getDirect();
        int callType = attachment.getType();
        // Outgoing messages use the right-side drawables and incoming ones use the left-side
        // drawables; any type other than the audio channel value gets the video icon.
        if (direct == MsgDirectionEnum.Out) {
            if (callType == ChannelType.AUDIO.getValue()) {
                callTypeImg.setBackgroundResource(R.drawable.avchat_right_type_audio);
            } else {
                callTypeImg.setBackgroundResource(R.drawable.avchat_right_type_video);
            }
        } else {
            if (callType == ChannelType.AUDIO.getValue()) {
                callTypeImg.setBackgroundResource(R.drawable.avchat_left_type_audio);
            } else {
                callTypeImg.setBackgroundResource(R.drawable.avchat_left_type_video);

            }
        }
        int callStatus = attachment.getStatus();
        List<NetCallAttachment.Duration> durations = attachment.getDurations();
        // Status 1 shows the call length, and 2 to 5 each set a fixed label; any other value
        // leaves the text as it was.
        switch (callStatus) {
            case 1:
                //正常接听挂断后的通话时长
                if (attachment.getDurations() != null) {
                    // Each entry overwrites the text, so with several durations only the last one
                    // stays on screen; a null list leaves the text unchanged.
                    for (NetCallAttachment.Duration duration : durations) {
                        msgTextView.setText("通话时长 "+convertTime(duration.getDuration()));
                    }
                }
                break;
            case 2:
                msgTextView.setText("已取消");
                break;
            case 3:
                msgTextView.setText("被拒接");
                break;
            case 4:
                msgTextView.setText("未接听");
                break;
            case 5:
                msgTextView.setText("对方正忙");
                break;
        }
    }
}

/*
 * Stand-in for the NetEase IM SDK's call record attachment: the call type (ChannelType value), how
 * the call ended (1 = talked, 2 = cancelled, 3 = rejected, 4 = unanswered, 5 = busy) and, for a
 * call that was talked, each party's duration in seconds.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.util.Arrays;
import java.util.List;

public class NetCallAttachment implements MsgAttachment {

    private final int type;
    private final int status;
    private final List<Duration> durations;

    public NetCallAttachment(int type, int status, Duration... durations) {
        this.type = type;
        this.status = status;
        this.durations = Arrays.asList(durations);
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public List<Duration> getDurations() {
        return durations;
    }

    public static class Duration {
        private final String accid;
        private final int duration;

        public Duration(String accid, int duration) {
            this.accid = accid;
            this.duration = duration;
        }

        public String getAccid() {
            return accid;
        }

        public int getDuration() {
            return duration;
        }
    }
}

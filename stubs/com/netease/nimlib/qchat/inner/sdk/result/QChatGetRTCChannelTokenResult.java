// Stands in for the IM SDK's RTC token result: the token and its TTL in seconds.
package com.netease.nimlib.qchat.inner.sdk.result;

public class QChatGetRTCChannelTokenResult {

    private final String token;
    private final long ttl;

    public QChatGetRTCChannelTokenResult(String token, long ttl) {
        this.token = token;
        this.ttl = ttl;
    }

    public String getToken() {
        return token;
    }

    public long getTtl() {
        return ttl;
    }
}

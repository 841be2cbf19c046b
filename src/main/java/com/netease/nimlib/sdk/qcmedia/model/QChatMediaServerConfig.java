/*
 * Holds the RTC channel server address for the initialize overload that takes a config. The
 * no-argument constructor leaves it null.
 */
package com.netease.nimlib.sdk.qcmedia.model;

public class QChatMediaServerConfig {

    private String rtcChannelServer;

    public QChatMediaServerConfig() {
    }

    public String getRtcChannelServer() {
        return rtcChannelServer;
    }

    public void setRtcChannelServer(String rtcChannelServer) {
        this.rtcChannelServer = rtcChannelServer;
    }

    public QChatMediaServerConfig(String rtcChannelServer) {
        this.rtcChannelServer = rtcChannelServer;
    }
}

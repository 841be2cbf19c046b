// Stands in for the room kit's server config: holds the room kit server config.
package com.netease.yunxin.kit.roomkit.api.model;

public class NEServerConfig {

    private NERoomKitServerConfig roomKitServerConfig;

    public void setRoomKitServerConfig(NERoomKitServerConfig roomKitServerConfig) {
        this.roomKitServerConfig = roomKitServerConfig;
    }
}

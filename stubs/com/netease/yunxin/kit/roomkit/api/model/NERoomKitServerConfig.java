// Stands in for the room kit's server config of the room server: holds its address.
package com.netease.yunxin.kit.roomkit.api.model;

public class NERoomKitServerConfig {

    private String roomServer;

    public void setRoomServer(String roomServer) {
        this.roomServer = roomServer;
    }
}

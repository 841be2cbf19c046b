// Stands in for the room kit's options: the app key initialize needs; the two switches, the server
// config and the extras the kit passes are of no use to the in-memory room server.
package com.netease.yunxin.kit.roomkit.api;

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig;

import java.util.Map;

public class NERoomKitOptions {

    final String appKey;

    public NERoomKitOptions(String appKey, boolean switch1, boolean switch2, NEServerConfig serverConfig, Map<String, Object> extras) {
        this.appKey = appKey;
    }
}

// Stands in for the room kit's join parameters: the room to enter (the member is the logged-in
// account; name, role, password and initial properties are of no use to the in-memory room server).
package com.netease.yunxin.kit.roomkit.api.service;

import java.util.Map;

public class NEJoinRoomParams {

    final String roomUuid;

    public NEJoinRoomParams(String roomUuid, String userName, String role, String password, Map<String, String> initialProperties) {
        this.roomUuid = roomUuid;
    }
}

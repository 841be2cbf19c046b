// Stands in for the room kit's room service of one device: joinRoom enters the room the params name
// on the room server stand-in (creating it) as the logged-in account; getRoomContext gives this
// device's context of a room it is in.
package com.netease.yunxin.kit.roomkit.api.service;

import com.netease.yunxin.kit.roomkit.api.NECallback;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.RoomServer;

public class NERoomService {

    private final NERoomKit kit;

    public NERoomService(NERoomKit kit) {
        this.kit = kit;
    }

    public void joinRoom(NEJoinRoomParams params, NEJoinRoomOptions options, NECallback<NERoomContext> callback) {
        String account = kit.getAuthService().account;
        if (account == null) {
            RoomServer.answer(callback, 401, "not logged in", null);
            return;
        }
        RoomServer.answer(callback, 0, null, RoomServer.join(params.roomUuid, account, kit));
    }

    public NERoomContext getRoomContext(String roomUuid) {
        return RoomServer.contextOf(roomUuid, kit);
    }
}

// Stands in for the room kit's room context: one device's view of a room it joined on the room
// server stand-in. Its own member and the others, the room's properties (a change reaches every
// member's listeners), kicking a member out, leaving.
package com.netease.yunxin.kit.roomkit.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import kotlin.Unit;

public class NERoomContext {

    final RoomServer room;
    final NERoomKit device;
    private final NERoomMember localMember;
    private final NERoomRtcController rtcController = new NERoomRtcController(this);
    private final List<NERoomListener> listeners = new CopyOnWriteArrayList<>();

    NERoomContext(RoomServer room, NERoomMember localMember, NERoomKit device) {
        this.room = room;
        this.localMember = localMember;
        this.device = device;
    }

    public NERoomRtcController getRtcController() {
        return rtcController;
    }

    public void addRoomListener(NERoomListener listener) {
        listeners.add(listener);
    }

    public String getRoomUuid() {
        return room.uuid;
    }

    public NERoomMember getLocalMember() {
        return localMember;
    }

    public List<? extends NERoomMember> getRemoteMembers() {
        List<NERoomMember> members = new ArrayList<>();
        for (NERoomContext context : room.contexts) {
            if (context != this) {
                members.add(context.localMember);
            }
        }
        return members;
    }

    public void kickMemberOut(String userUuid, NECallback<Unit> callback) {
        NERoomContext member = inRoom() ? room.memberContext(userUuid) : null;
        if (member == null) {
            RoomServer.fail(callback, 404, "member not in the room");
            return;
        }
        room.remove(member, NERoomEndReason.KICK_OUT);
        RoomServer.ok(callback);
    }

    /**
     * associatedUuid is ignored in this stub, so the property outlives any member it names; in the
     * room kit, a property tied to a member is deleted when that member leaves the room.
     */
    public void updateRoomProperty(String key, String value, String associatedUuid, NECallback<Unit> callback) {
        if (!inRoom()) {
            RoomServer.fail(callback, 404, "not in the room");
            return;
        }
        room.properties.put(key, value);
        Map<String, String> changed = Collections.singletonMap(key, value);
        room.fire(l -> l.onRoomPropertiesChanged(changed));
        RoomServer.ok(callback);
    }

    public Map<String, String> getRoomProperties() {
        return new HashMap<>(room.properties);
    }

    public void leaveRoom(NECallback<Unit> callback) {
        if (room.remove(this, NERoomEndReason.LEAVE_BY_SELF)) {
            RoomServer.ok(callback);
        } else {
            RoomServer.fail(callback, 404, "not in the room");
        }
    }

    boolean inRoom() {
        return room.contexts.contains(this);
    }

    /** Tells this device's listeners, on the main thread. */
    void fire(Consumer<NERoomListener> event) {
        RoomServer.main.post(() -> {
            for (NERoomListener listener : listeners) {
                event.accept(listener);
            }
        });
    }
}

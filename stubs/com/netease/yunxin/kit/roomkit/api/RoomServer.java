// Part of the room kit stand-in: the room server, in memory. Each room (by uuid) holds one context
// per device in it and the room's properties; results and events reach the devices on the main
// thread, as the room kit delivers them.
package com.netease.yunxin.kit.roomkit.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import kotlin.Unit;

public final class RoomServer {

    private static final Map<String, RoomServer> rooms = new HashMap<>();

    final String uuid;
    final List<NERoomContext> contexts = new CopyOnWriteArrayList<>();
    final Map<String, String> properties = new HashMap<>();

    private RoomServer(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Enters the room as the device's account, creating the room; the members there hear of it. An
     * account has one seat: its other device in the room is put out (KICK_BY_SELF).
     */
    public static NERoomContext join(String roomUuid, String account, NERoomKit device) {
        NERoomContext joined = contextOf(roomUuid, device);
        if (joined != null) {
            return joined;
        }
        NERoomContext otherDevice = rooms.containsKey(roomUuid) ? rooms.get(roomUuid).memberContext(account) : null;
        if (otherDevice != null) {
            otherDevice.room.remove(otherDevice, NERoomEndReason.KICK_BY_SELF);
        }
        RoomServer room = rooms.computeIfAbsent(roomUuid, RoomServer::new);
        NERoomContext context = new NERoomContext(room, new NERoomMember(account), device);
        room.fire(l -> l.onMemberJoinRoom(Collections.singletonList(context.getLocalMember())));
        room.contexts.add(context);
        return context;
    }

    /** The device's context of the room, or null when it is not in it. */
    public static NERoomContext contextOf(String roomUuid, NERoomKit device) {
        RoomServer room = rooms.get(roomUuid);
        if (room != null) {
            for (NERoomContext context : room.contexts) {
                if (context.device == device) {
                    return context;
                }
            }
        }
        return null;
    }

    /** The members in the room's RTC channel; none when there is no such room. */
    public static List<String> rtcMemberUuids(String roomUuid) {
        List<String> uuids = new ArrayList<>();
        RoomServer room = rooms.get(roomUuid);
        if (room != null) {
            for (NERoomContext context : room.contexts) {
                if (context.getLocalMember().isInRtcChannel()) {
                    uuids.add(context.getLocalMember().getUuid());
                }
            }
        }
        return uuids;
    }

    static final Handler main = new Handler(Looper.getMainLooper());

    public static <T> void answer(NECallback<T> callback, int code, String message, T data) {
        main.post(() -> callback.onResult(code, message, data));
    }

    public static void ok(NECallback<Unit> callback) {
        answer(callback, 0, null, Unit.INSTANCE);
    }

    public static void fail(NECallback<Unit> callback, int code, String message) {
        answer(callback, code, message, null);
    }

    /** Tells every member's listeners. */
    void fire(Consumer<NERoomListener> event) {
        for (NERoomContext context : contexts) {
            context.fire(event);
        }
    }

    /** The context of the member with this uuid, or null. */
    NERoomContext memberContext(String userUuid) {
        for (NERoomContext context : contexts) {
            if (context.getLocalMember().getUuid().equals(userUuid)) {
                return context;
            }
        }
        return null;
    }

    /** Takes the member out: its own context hears the room end for it, the others that it left. */
    boolean remove(NERoomContext context, NERoomEndReason reason) {
        if (!contexts.remove(context)) {
            return false;
        }
        NERoomMember member = context.getLocalMember();
        List<NERoomMember> left = Collections.singletonList(member);
        context.fire(l -> l.onRoomEnded(reason));
        if (member.inRtcChannel) {
            member.inRtcChannel = false;
            member.sharingScreen = false;
            fire(l -> l.onMemberLeaveRtcChannel(left));
        }
        fire(l -> l.onMemberLeaveRoom(left));
        if (contexts.isEmpty()) {
            rooms.remove(uuid);
        }
        return true;
    }
}

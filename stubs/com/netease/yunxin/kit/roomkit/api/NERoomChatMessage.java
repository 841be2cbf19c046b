// Stands in for the room kit's type of a chatroom message: only named by the listener's methods here.
package com.netease.yunxin.kit.roomkit.api;

public class NERoomChatMessage {
}

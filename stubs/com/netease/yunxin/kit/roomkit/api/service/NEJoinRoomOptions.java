// Stands in for the room kit's join options: none are set here.
package com.netease.yunxin.kit.roomkit.api.service;

public class NEJoinRoomOptions {
}

// Stands in for the room kit's video stream qualities.
package com.netease.yunxin.kit.roomkit.api.model;

public enum NEVideoStreamType {
    HIGH,
    LOW
}

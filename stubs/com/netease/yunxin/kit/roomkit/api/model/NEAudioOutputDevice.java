// Stands in for the room kit's audio output devices.
package com.netease.yunxin.kit.roomkit.api.model;

public enum NEAudioOutputDevice {
    SPEAKER_PHONE,
    WIRED_HEADSET,
    EARPIECE,
    BLUETOOTH_HEADSET
}

// Stands in for the room kit's auth events.
package com.netease.yunxin.kit.roomkit.api.service;

public enum NEAuthEvent {
    /** The token in use ran out: renew it. */
    TOKEN_EXPIRED
}

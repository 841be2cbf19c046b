// Stands in for the room kit's auth listener.
package com.netease.yunxin.kit.roomkit.api.service;

public interface NEAuthListener {

    void onAuthEvent(NEAuthEvent event);
}

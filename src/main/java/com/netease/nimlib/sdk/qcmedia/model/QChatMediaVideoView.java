/*
 * Subclass of NERoomVideoView that adds no behavior. It forwards the two standard Android view
 * constructors, so a layout can inflate it with attributes.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 扩展NERoomVideoView
 */

public class QChatMediaVideoView extends NERoomVideoView {
    public QChatMediaVideoView(@NonNull Context context) {
        super(context);
    }

    public QChatMediaVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

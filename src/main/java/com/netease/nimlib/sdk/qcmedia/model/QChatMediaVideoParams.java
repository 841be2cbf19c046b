/*
 * Holds a room's video width, height and frame rate, and converts them to and from a JSON object
 * with the keys "width", "height" and "frameRate". fromJson reads exactly the keys that toJson
 * writes, so a value written by one can be read back by the other.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 房间的视频参数：分辨率和帧率。The JSON form is the one the QChat server keeps for the channel.
 */
public class QChatMediaVideoParams implements Serializable {

    private final int width;
    private final int height;
    private final int frameRate;

    public QChatMediaVideoParams(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    /**
     * Returns null for empty input or any parse failure.
     */
    public static QChatMediaVideoParams fromJson(String json) {
        QChatMediaVideoParams videoParams = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getInt throws when a key is missing or is not a number. The catch below then
                // leaves videoParams null, so a caller never gets a partly filled object.
                videoParams = new QChatMediaVideoParams(jsonObject.getInt("width"), jsonObject.getInt("height"),
                        jsonObject.getInt("frameRate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoParams;
    }

    public String toJson() {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("frameRate", frameRate);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null only if building the JSON threw inside the try.
        return jsonStr;
    }
}

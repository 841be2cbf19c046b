/*
 * Holds a channel's audio profile and scenario, and converts them to and from a JSON object. The
 * JSON has two string fields that carry the enum constant names, not their integer codes. Both
 * fromJson and toJson catch any exception, print it and return null instead of throwing.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioProfile;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioScenario;

import org.json.JSONObject;

import java.io.Serializable;

public class QChatMediaAudioQuality implements Serializable {

    private QChatMediaAudioProfile profile;
    private QChatMediaAudioScenario scenario;

    public QChatMediaAudioQuality() {
    }

    /**
     * Returns null for empty input or any parse failure, a missing or unknown scenario too.
     */
    public static QChatMediaAudioQuality fromJson(String json) {
        QChatMediaAudioQuality audioQuality = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                audioQuality = new QChatMediaAudioQuality();
                // valueOf needs the exact constant name, such as "HIGH_QUALITY". An unknown name
                // throws IllegalArgumentException, which the catch below turns into a null result.
                audioQuality.setProfile(QChatMediaAudioProfile.valueOf(jsonObject.getString("profile")));
                audioQuality.setScenario(QChatMediaAudioScenario.valueOf(jsonObject.getString("scenario")));
            } catch (Exception e) {
                e.printStackTrace();
                // Discards the partly filled object, so a caller never receives a half-parsed
                // result.
                audioQuality = null;
            }
        }
        return audioQuality;
    }

    public QChatMediaAudioProfile getProfile() {
        return profile;
    }

    public QChatMediaAudioScenario getScenario() {
        return scenario;
    }

    public void setProfile(QChatMediaAudioProfile profile) {
        this.profile = profile;
    }

    public void setScenario(QChatMediaAudioScenario scenario) {
        this.scenario = scenario;
    }

    public String toJson(){
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // A null profile or scenario throws NullPointerException here; the catch handles it,
            // so toJson then returns null.
            jsonObject.put("profile", profile.name());
            jsonObject.put("scenario", scenario.name());
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public QChatMediaAudioQuality(QChatMediaAudioProfile profile, QChatMediaAudioScenario scenario) {
        this.profile = profile;
        this.scenario = scenario;
    }
}

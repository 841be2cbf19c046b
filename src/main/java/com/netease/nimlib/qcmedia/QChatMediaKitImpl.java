/*
 * Connects the app to a QChat channel's RTC room through NERoomKit and keeps it connected.
 * initialize sets up NERoomKit and registers IM, QChat and RoomKit auth observers. connect then
 * logs in to RoomKit, when needed, with a token fetched from QChatRTCChannelService, and joins the
 * room named after the channel id; the two join callbacks store the resulting controller in the
 * channel field. A main-thread Handler renews the RoomKit token ahead of its expiry, while logout,
 * kicks, leaving the server and losing channel visibility all lead into leaveRoom, which clears
 * the controller and logs out of RoomKit.
 */
package com.netease.nimlib.qcmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.netease.nimlib.log.core.base.NimLog;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelTokenParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatUpdateRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelInfoResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelOnlineMembersResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelTokenResult;
import com.netease.nimlib.qchat.inner.sdk.services.QChatRTCChannelService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.qchat.QChatServiceObserver;
import com.netease.nimlib.sdk.qchat.enums.QChatInOutType;
import com.netease.nimlib.sdk.qchat.enums.QChatSystemNotificationType;
import com.netease.nimlib.sdk.qchat.event.QChatStatusChangeEvent;
import com.netease.nimlib.sdk.qchat.model.QChatRTCChannelInfo;
import com.netease.nimlib.sdk.qchat.model.QChatServerMember;
import com.netease.nimlib.sdk.qchat.model.QChatSystemNotification;
import com.netease.nimlib.sdk.qchat.model.systemnotification.QChatServerEnterLeaveAttachment;
import com.netease.nimlib.sdk.qchat.model.systemnotification.QChatUpdateChannelVisibilityAttachment;
import com.netease.nimlib.sdk.qcmedia.QCMCallback;
import com.netease.nimlib.sdk.qcmedia.QCMCallback2;
import com.netease.nimlib.sdk.qcmedia.QChatMediaKit;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelController;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelListener;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioOuputDevice;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaEndReason;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaAudioQuality;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaServerConfig;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoParams;
import com.netease.nimlib.sdk.qcmedia.model.QChatMemberVolumeInfo;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelInfoParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaUpdateRTCChannelInfoParam;
import com.netease.yunxin.kit.roomkit.api.NECallback;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions;
import com.netease.yunxin.kit.roomkit.api.model.NERoomKitServerConfig;
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig;
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent;
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener;
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;

import java.util.HashMap;
import java.util.List;

public class QChatMediaKitImpl implements QChatMediaKit {

    /**
     * Used only as the Message what code for token refreshes, not as a delay; the handler ignores
     * every other message code.
     */
    private static final int MSG_REFRESH_RTC_TOKEN = 300000;

    private Observer<StatusCode> statusObserver;

    private Observer<QChatStatusChangeEvent> qchatStatusObserver;

    private Observer<List<QChatSystemNotification>> systemNotificationObserver;

    private NEAuthListener authListener;

    /**
     * Set by joinRtcRoom before each join and left in place by leaveRoom; the system notification
     * observer compares incoming server and channel ids against these two fields.
     */
    private long serverId = 0L;

    private long channelId = 0L;

    /**
     * Created once by registerRtcListener during initialize and added to each controller built
     * here or in JoinRtcChannelCallback, so initialize needs to run before connect for controllers
     * to get it.
     */
    private QChatRTCChannelListener rtcChannelListener;

    /**
     * A non-null controller with a room context means connected; it is set by
     * JoinRtcChannelCallback or lazily by getRTCChannelRoomController and cleared by leaveRoom.
     */
    private QChatRTCChannelControllerImpl channel = null;

    private long tokenExpireTime = 0L;

    /**
     * Runs on the main looper, so refreshes and the field writes they make happen on the main
     * thread. Each refresh fetches a new token, renews RoomKit auth with it and, when the new
     * lifetime is at least five minutes, schedules the next one.
     */
    private final Handler tokenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what != MSG_REFRESH_RTC_TOKEN) {
                return;
            }
            tokenExpireTime = 0L;
            NimLog.info("QChatMediaKit", "getRTCChannelToken start");
            // The token is requested for this device's RoomKit id, the same way loginWithToken
            // asks for it.
            NIMClient.getService(QChatRTCChannelService.class).getRTCChannelToken(new QChatGetRTCChannelTokenParam(NERoomKit.getInstance().getDeviceId())).setCallback(new RequestCallbackWrapper<QChatGetRTCChannelTokenResult>() {
                public void onResult(int code, QChatGetRTCChannelTokenResult result, Throwable exception) {
                    NimLog.info("QChatMediaKit", "getRTCChannelToken result: code = " + code);
                    // On a failed fetch the chain stops here with no renewal and nothing
                    // rescheduled; a QChat LOGINED event or a RoomKit TOKEN_EXPIRED event starts a
                    // new refresh.
                    if (code != 200) {
                        return;
                    }
                    NERoomKit.getInstance().getAuthService().renewToken(result.getToken(), new NECallback<Unit>() {
                        public void onResult(int code, @Nullable String message, @Nullable Unit data) {
                            NimLog.info("QChatMediaKit", "renewToken result: code = " + code + ",message = " + message);
                        }
                    });
                    // Example: a ttl of 600 seconds gives 600000 ms, which is at least 300000, so
                    // the next refresh comes 360000 ms later; a ttl of 200 seconds gives 200000 ms
                    // and schedules nothing.
                    long expireTime = result.getTtl() * 1000L;
                    tokenExpireTime = SystemClock.elapsedRealtime() + expireTime;
                    if (expireTime >= 300000) {
                        scheduleTokenRefresh(expireTime);
                    }

                }
            });
        }
    };

    // Accessors used by the join callbacks, which live outside this class.
    public static QChatRTCChannelControllerImpl setChannel(QChatMediaKitImpl kit, QChatRTCChannelControllerImpl channel) {
        kit.channel = channel;
        return channel;
    }

    public static long getServerId(QChatMediaKitImpl kit) {
        return kit.serverId;
    }

    public static long getChannelId(QChatMediaKitImpl kit) {
        return kit.channelId;
    }

    public static QChatRTCChannelListener getRtcChannelListener(QChatMediaKitImpl kit) {
        return kit.rtcChannelListener;
    }

    public static QChatRTCChannelControllerImpl getChannel(QChatMediaKitImpl kit) {
        return kit.channel;
    }

    /**
     * Goes through logoutAuth, which acts only while RoomKit reports a login and also cancels the
     * pending token refresh.
     */
    public static void logout(QChatMediaKitImpl kit) {
        kit.logoutAuth();
    }

    /**
     * Asynchronous: the end log runs before login or join finish, and every outcome, including
     * rejections in joinRtcRoom, reaches the caller only through the callback, which may be null.
     */
    public void connect(final long serverId, final long channelId, final QChatMediaType type, final QCMCallback<Void> callback) {
        NimLog.info("QChatMediaKit", "connect start");
        if (!isLoggedIn()) {
            loginWithToken(new QCMCallback2<Void>() {
                public void onResult(QChatMediaErrorType qChatMediaErrorType, int code, @Nullable String message, @Nullable Void data) {
                    // Login can finish with an RTC code of 0 or a QChat code of 200. Only those
                    // two outcomes continue to joinRtcRoom; anything else goes to the caller, if
                    // any, unchanged.
                    if (qChatMediaErrorType != QChatMediaErrorType.ERROR_RTC || code != 0) {
                        if (qChatMediaErrorType != QChatMediaErrorType.ERROR_QCHAT || code != 200) {
                            if (callback != null) {
                                callback.onResult(qChatMediaErrorType, code, message, null);
                            }
                            return;
                        }
                    }
                    joinRtcRoom(serverId, channelId, type, callback);
                }
            });
        } else {
            // RoomKit is already logged in, so no token is fetched and the join starts at once.
            joinRtcRoom(serverId, channelId, type, callback);
        }
        NimLog.info("QChatMediaKit", "connect end");
    }

    public boolean isConnected() {
        // Both checks are needed: a controller whose room context is null counts as disconnected.
        return channel != null && channel.getRoomContext() != null;
    }

    public void disConnect(QCMCallback<Void> callback) {
        NimLog.info("QChatMediaKit", "disConnect start");
        // leaveRoom with force set clears the controller even when RoomKit fails to leave.
        leaveRoom(true, callback);
        NimLog.info("QChatMediaKit", "disConnect end");
    }

    /**
     * Converts the reply's audio and video JSON into model objects. Every result, success
     * included, is typed ERROR_QCHAT, with code 200 meaning success and an empty message.
     */
    public void getRTCChannelInfo(QChatMediaGetRTCChannelInfoParam param, final QCMCallback<QChatMediaRTCChannelInfo> resultCallback) {
        NimLog.info("QChatMediaKit", "getRTCChannelInfo start");
        NIMClient.getService(QChatRTCChannelService.class).getRTCChannelRoomInfo(new QChatGetRTCChannelInfoParam(param.getServerId(), param.getChannelId())).setCallback(new RequestCallbackWrapper<QChatGetRTCChannelInfoResult>() {
            public void onResult(int code, QChatGetRTCChannelInfoResult result, Throwable exception) {
                NimLog.info("QChatMediaKit", "getRTCChannelInfo result，code = " + code + ",exception = " + exception);
                if (resultCallback == null) {
                    return;
                }
                if (code != 200) {
                    resultCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "get RTC channel info failed", null);
                    return;
                }
                QChatRTCChannelInfo qchatRTCChannelInfo = result.getRtcChannelInfo();
                QChatMediaAudioQuality audioQuality = QChatMediaAudioQuality.fromJson(qchatRTCChannelInfo.getAudio());
                QChatMediaVideoParams video = QChatMediaVideoParams.fromJson(qchatRTCChannelInfo.getVideo());
                QChatMediaRTCChannelInfo channelInfo = new QChatMediaRTCChannelInfo(qchatRTCChannelInfo.getLimit(), audioQuality, video);
                resultCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "", channelInfo);
            }
        });
        NimLog.info("QChatMediaKit", "getRTCChannelInfo end");
    }

    public void getRTCChannelOnlineMembers(QChatMediaGetRTCChannelOnlineMembersParam param, final QCMCallback<List<? extends QChatServerMember>> resultCallback) {
        NimLog.info("QChatMediaKit", "getRTCChannelOnlineMembers start");
        // The reply's member list is passed to the caller as is on code 200; other codes give a
        // fixed message and null data.
        NIMClient.getService(QChatRTCChannelService.class).getRTCChannelOnlineMembers(new QChatGetRTCChannelOnlineMembersParam(param.getServerId(), param.getChannelId())).setCallback(new RequestCallbackWrapper<QChatGetRTCChannelOnlineMembersResult>() {
            public void onResult(int code, QChatGetRTCChannelOnlineMembersResult result, Throwable exception) {
                NimLog.info("QChatMediaKit", "getRTCChannelOnlineMembers result，code = " + code + ",exception = " + exception);
                if (resultCallback == null) {
                    return;
                }
                if (code != 200) {
                    resultCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "get RTC channel online members failed", null);
                    return;
                }
                resultCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "", result.getMembers());
            }
        });
        NimLog.info("QChatMediaKit", "getRTCChannelOnlineMembers end");
    }

    /**
     * Lazily builds a controller for a room that RoomKit already holds under the decimal string of
     * channelId, the key joinRtcRoom joins with. It returns null when RoomKit has no such room,
     * and otherwise keeps the controller so later calls return the same one.
     */
    public QChatRTCChannelController getRTCChannelRoomController() {
        if (channel == null) {
            NERoomContext roomContext = NERoomKit.getInstance().getRoomService().getRoomContext(String.valueOf(channelId));
            if (roomContext == null) {
                return null;
            }
            channel = new QChatRTCChannelControllerImpl(serverId, channelId, roomContext);
            channel.addRTCChannelListener(rtcChannelListener);
        }
        return channel;
    }

    /**
     * registerObservers runs right after the initialize request is sent, not after it succeeds.
     * The callback gets RoomKit's raw code under ERROR_RTC, and the result is logged only when a
     * callback is given.
     */
    public void initialize(Context context, final QCMCallback<Void> callback) {
        NimLog.info("QChatMediaKit", "initialize start");
        NERoomKitOptions options = new NERoomKitOptions(NIMClient.getAppKey(), true, true, null, new HashMap(0));
        NERoomKit.getInstance().initialize(context, options, new NECallback<Unit>() {
            public void onResult(int code, @Nullable String message, @Nullable Unit data) {
                if (callback == null) {
                    return;
                }
                NimLog.info("QChatMediaKit", "initialize result: code = " + code + ",message = " + message);
                callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
            }
        });
        registerObservers();
        NimLog.info("QChatMediaKit", "initialize end");
    }

    /**
     * Same as the other overload, except that a non-null serverConfig points RoomKit's room server
     * at its RTC channel server; with null, RoomKit gets no server config.
     */
    public void initialize(Context context, QChatMediaServerConfig serverConfig, final QCMCallback<Void> callback) {
        NimLog.info("QChatMediaKit", "initialize start");
        NEServerConfig neServerConfig = null;
        if (serverConfig != null) {
            neServerConfig = new NEServerConfig();
            NERoomKitServerConfig config = new NERoomKitServerConfig();
            neServerConfig.setRoomKitServerConfig(config);
            config.setRoomServer(serverConfig.getRtcChannelServer());
        }
        NERoomKitOptions options = new NERoomKitOptions(NIMClient.getAppKey(), true, true, neServerConfig, new HashMap(0));
        NERoomKit.getInstance().initialize(context, options, new NECallback<Unit>() {
            public void onResult(int code, @Nullable String message, @Nullable Unit data) {
                if (callback == null) {
                    return;
                }
                NimLog.info("QChatMediaKit", "initialize result: code = " + code + ",message = " + message);
                callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
            }
        });
        registerObservers();
        NimLog.info("QChatMediaKit", "initialize end");
    }

    public boolean isInitialized() {
        boolean isInitialized = NERoomKit.getInstance().isInitialized();
        NimLog.info("QChatMediaKit", "isInitialized result = " + isInitialized);
        return isInitialized;
    }

    /**
     * Audio or video that is null stays null in the request rather than becoming JSON. The
     * callback gets the raw QChat code with an empty message whether or not the update succeeded.
     */
    public void updateRTCChannelInfo(QChatMediaUpdateRTCChannelInfoParam param, final QCMCallback<Void> resultCallback) {
        NimLog.info("QChatMediaKit", "updateRTCChannelInfo start");
        QChatMediaRTCChannelInfo mediaRTCChannelInfo = param.getRtcChannelInfo();
        QChatMediaAudioQuality audioQuality = mediaRTCChannelInfo.getAudio();
        String audioJson = audioQuality != null ? audioQuality.toJson() : null;
        QChatMediaVideoParams video = mediaRTCChannelInfo.getVideo();
        String videoJson = video != null ? video.toJson() : null;
        QChatRTCChannelInfo rtcChannelInfo = new QChatRTCChannelInfo(mediaRTCChannelInfo.getLimit(), audioJson, videoJson);
        // Logs a separately built but identical parameter object; the request below builds its
        // own.
        NimLog.debug("QChatMediaKit", "updateRTCChannelInfo param = " + new QChatUpdateRTCChannelInfoParam(param.getServerId(), param.getChannelId(), rtcChannelInfo));
        NIMClient.getService(QChatRTCChannelService.class).updateRTCChannelInfo(new QChatUpdateRTCChannelInfoParam(param.getServerId(), param.getChannelId(), rtcChannelInfo)).setCallback(new RequestCallbackWrapper<Void>() {
            public void onResult(int code, Void result, Throwable exception) {
                NimLog.info("QChatMediaKit", "updateRTCChannelInfo result，code = " + code + ",exception = " + exception);
                if (resultCallback == null) {
                    return;
                }
                resultCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "", null);
            }
        });
        NimLog.info("QChatMediaKit", "updateRTCChannelInfo end");
    }

    /**
     * Creates the listener once. Only two events act: error 30015 disconnects, and a channel end
     * other than the user's own leave logs out of RoomKit.
     */
    private void registerRtcListener() {
        if (rtcChannelListener == null) {
            rtcChannelListener = new QChatRTCChannelListener() {
                public void onMemberJoinRTCChannel(List<String> accids) {
                }

                public void onMemberLeaveRTCChannel(List<String> accids) {
                }

                public void onMemberAudioMuteChanged(String uuid, boolean muted, String operatorUid) {
                }

                public void onMemberVideoMuteChanged(String uuid, boolean muted, String operatorUid) {
                }

                public void onMemberScreenShareStateChanged(String uuid, boolean on, String operatorUid) {
                }

                public void onRtcChannelError(int errorCode) {
                    if (errorCode == 30015) {
                        disConnect(null);
                    }
                }

                public void onRtcAudioVolumeIndication(List<QChatMemberVolumeInfo> speakers, int totalVolume) {
                }

                public void onRtcAudioOutputDeviceChanged(QChatMediaAudioOuputDevice device) {
                }

                public void onRTCChannelEnded(QChatMediaEndReason endReason) {
                    if (endReason != QChatMediaEndReason.LEAVE_BY_SELF) {
                        logoutAuth();
                    }
                }
            };
        }
    }

    /**
     * Each observer is built once and kept in a field, so repeated initialize calls register the
     * same instances again instead of new ones.
     */
    private void registerObservers() {
        if (statusObserver == null) {
            statusObserver = new Observer<StatusCode>() {

                public void onEvent(StatusCode code) {
                    NimLog.info("QChatMediaKit", "IM statusCode = " + code);
                    // IM logout forces the room to be left, which also logs out of RoomKit.
                    if (code == StatusCode.LOGOUT) {
                        NimLog.info("QChatMediaKit", "IM Logout");
                        leaveRoom(true, null);
                    }
                }
            };
        }
        if (qchatStatusObserver == null) {
            qchatStatusObserver = new Observer<QChatStatusChangeEvent>() {

                public void onEvent(QChatStatusChangeEvent qChatStatusChangeEvent) {
                    StatusCode statusCode = qChatStatusChangeEvent.getStatus();
                    NimLog.info("QChatMediaKit", "qchat statusCode = " + statusCode);
                    // Logout, kickout, a kick by another client and forbidden all leave the room;
                    // of the other states only LOGINED does anything.
                    if (statusCode != StatusCode.LOGOUT && statusCode != StatusCode.KICKOUT && statusCode != StatusCode.KICK_BY_OTHER_CLIENT && statusCode != StatusCode.FORBIDDEN) {
                        if (statusCode == StatusCode.LOGINED) {
                            NimLog.info("QChatMediaKit", "QChat Logined");
                            if (!isLoggedIn()) {
                                return;
                            }
                            // A delay of 0 runs the refresh as soon as the main looper reaches it;
                            // the hasMessages check keeps this from queueing a second refresh
                            // beside a pending one.
                            if (!tokenHandler.hasMessages(MSG_REFRESH_RTC_TOKEN)) {
                                scheduleTokenRefresh(0L);
                            }
                        }
                    } else {
                        NimLog.info("QChatMediaKit", "QChat Logout");
                        leaveRoom(true, null);
                    }
                }
            };
        }
        if (systemNotificationObserver == null) {
            systemNotificationObserver = new Observer<List<QChatSystemNotification>>() {
                public void onEvent(List<QChatSystemNotification> notificationList) {
                    // A matching notification leaves the room and returns, so the rest of the list
                    // is skipped. A failing attachment cast is caught and logged for that
                    // notification only, and the loop goes on.
                    for (QChatSystemNotification notification : notificationList) {
                        QChatSystemNotificationType type = notification.getType();
                        if (type == QChatSystemNotificationType.SERVER_ENTER_LEAVE) {
                            try {
                                QChatServerEnterLeaveAttachment serverEnterLeaveAttachment = (QChatServerEnterLeaveAttachment) notification.getAttachment();
                                // Only an OUT event for the server stored in serverId counts;
                                // events for other servers are ignored.
                                if (serverEnterLeaveAttachment.getInOutType() == QChatInOutType.OUT && serverId == notification.getServerId()) {
                                    NimLog.info("QChatMediaKit", "leave Server serverId = " + serverId);
                                    leaveRoom(true, null);
                                    return;
                                }
                            } catch (Exception e) {
                                NimLog.info("QChatMediaKit", "QChatMedia receive system notification SERVER_ENTER_LEAVE deal error:e = " + e);
                            }
                        } else if (type == QChatSystemNotificationType.CHANNEL_VISIBILITY_UPDATE) {
                            try {
                                QChatUpdateChannelVisibilityAttachment visibilityAttachment = (QChatUpdateChannelVisibilityAttachment) notification.getAttachment();
                                // Only an OUT visibility change for the stored channelId counts.
                                if (visibilityAttachment.getInOutType() == QChatInOutType.OUT && channelId == notification.getChannelId()) {
                                    NimLog.info("QChatMediaKit", "leave channel channel = " + channelId);
                                    leaveRoom(true, null);
                                    return;
                                }
                            } catch (Exception e) {
                                NimLog.info("QChatMediaKit", "QChatMedia receive system notification CHANNEL_VISIBILITY_UPDATE deal error:e = " + e);
                            }
                        }
                    }
                }
            };
        }
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
        NIMClient.getService(QChatServiceObserver.class).observeStatusChange(qchatStatusObserver, true);
        NIMClient.getService(QChatServiceObserver.class).observeReceiveSystemNotification(systemNotificationObserver, true);
        if (authListener == null) {
            authListener = new NEAuthListener() {
                public void onAuthEvent(@NonNull NEAuthEvent neAuthEvent) {
                    NimLog.info("QChatMediaKit", "onAuthEvent neAuthEvent = " + neAuthEvent);
                    // An expired token drops any pending refresh and fetches a new token at once.
                    if (neAuthEvent == NEAuthEvent.TOKEN_EXPIRED) {
                        NimLog.info("QChatMediaKit", "token expired");
                        tokenHandler.removeMessages(MSG_REFRESH_RTC_TOKEN);
                        scheduleTokenRefresh(0L);
                    }
                }
            };
        }
        NERoomKit.getInstance().getAuthService().addAuthListener(authListener);
        registerRtcListener();
    }

    /**
     * Skipped when RoomKit is not logged in; otherwise the pending refresh is removed first, so no
     * renewal follows the logout.
     */
    private void logoutAuth() {
        NEAuthService authService = NERoomKit.getInstance().getAuthService();
        if (authService.isLoggedIn()) {
            tokenHandler.removeMessages(MSG_REFRESH_RTC_TOKEN);
            authService.logout(new NECallback<Unit>() {
                public void onResult(int code, @Nullable String message, @Nullable Unit data) {
                    NimLog.info("QChatMediaKit", "Logout result ,code = " + code + ",message = " + message);
                }
            });
        }
    }

    /**
     * Fetches a token, schedules its refresh from the ttl as the handler does, then logs in to
     * RoomKit as the current IM account. A token failure is reported as ERROR_QCHAT, and the login
     * result as ERROR_RTC with RoomKit's code. A null callback ends the flow after the fetch,
     * before login, so callers must pass one.
     */
    private void loginWithToken(final QCMCallback<Void> resultCallback) {
        NimLog.info("QChatMediaKit", "login start");
        NIMClient.getService(QChatRTCChannelService.class).getRTCChannelToken(new QChatGetRTCChannelTokenParam(NERoomKit.getInstance().getDeviceId())).setCallback(new RequestCallbackWrapper<QChatGetRTCChannelTokenResult>() {
            public void onResult(int code, QChatGetRTCChannelTokenResult result, Throwable exception) {
                NimLog.info("QChatMediaKit", "login getRTCChannelToken result: code = " + code);
                if (resultCallback == null) {
                    return;
                }
                if (code != 200) {
                    resultCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "get RTC channel room token failed", null);
                    return;
                }
                long expireTime = result.getTtl() * 1000L;
                tokenExpireTime = SystemClock.elapsedRealtime() + expireTime;
                if (expireTime >= 300000) {
                    scheduleTokenRefresh(expireTime);
                }
                NERoomKit.getInstance().getAuthService().loginByDynamicToken(NIMClient.getCurrentAccount(), result.getToken(), new NECallback<Unit>() {
                    public void onResult(int code, @Nullable String message, @Nullable Unit data) {
                        NimLog.info("QChatMediaKit", "login result: code = " + code + ",message = " + message);
                        resultCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                    }
                });
            }
        });
        NimLog.info("QChatMediaKit", "login end");
    }

    /**
     * Example: an expireTime of 360000 ms gives a delay of 120000 ms; an expireTime of 0, used for
     * immediate refreshes, gives minus 240000, which is clamped to 0.
     */
    private void scheduleTokenRefresh(long expireTime) {
        // Refresh four minutes before the token expires.
        long delayTime = expireTime - 240000;
        if (delayTime < 0) {
            delayTime = 0;
        }
        NimLog.info("QChatMediaKit", "preRefreshToken,delayTime = " + delayTime);
        tokenHandler.sendMessageDelayed(tokenHandler.obtainMessage(MSG_REFRESH_RTC_TOKEN), delayTime);
    }

    private boolean isLoggedIn() {
        boolean isLoggedIn = NERoomKit.getInstance().getAuthService().isLoggedIn();
        NimLog.info("QChatMediaKit", "isLoggedIn result = " + isLoggedIn);
        return isLoggedIn;
    }

    /**
     * Only the RTC type is supported, and a connect while already connected is refused with code
     * -1; either rejection leaves the stored ids unchanged. The ids are stored before joining
     * because JoinRtcChannelCallback and the observers read them from the fields.
     */
    private void joinRtcRoom(final long serverId, final long channelId, QChatMediaType type, final QCMCallback<Void> callback) {
        if (type != QChatMediaType.RTC) {
            NimLog.warn("QChatMediaKit", "connect type != QChatMediaType.RTC");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, -1, "QChatMediaType not support", null);
            return;
        }
        if (isConnected()) {
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, -1, "QChatMedia already connected", null);
            return;
        }
        this.serverId = serverId;
        this.channelId = channelId;
        // The room uuid is channelId as a decimal string, the key getRTCChannelRoomController
        // looks up; the user joins as the current IM account with the qchatAudience role.
        NERoomKit.getInstance().getRoomService().joinRoom(new NEJoinRoomParams(String.valueOf(channelId), NIMClient.getCurrentAccount(), "qchatAudience", null, new HashMap<>()), new NEJoinRoomOptions(), new JoinRoomCallback(this, channelId, callback));
    }

    /**
     * Every caller in this class passes force as true. With force, the controller is cleared even
     * when leaving fails; without it, a failed leave keeps the controller and isConnected stays
     * true. RoomKit auth is logged out in both cases.
     */
    public void leaveRoom(final boolean force, final QCMCallback<Void> resultCallback) {
        if (!isConnected()) {
            NimLog.warn("QChatMediaKit", "QChatMedia is already disconnected ");
            if (resultCallback == null) {
                return;
            }
            resultCallback.onResult(QChatMediaErrorType.ERROR_RTC, -1, "QChatMedia is already disconnected", null);
            return;
        }
        // Held in a final local so the async callback can still log the room uuid after channel
        // has been cleared.
        final NERoomContext roomContext = channel.getRoomContext();
        roomContext.leaveRoom(new NECallback<Unit>() {
            public void onResult(int code, @Nullable String message, @Nullable Unit data) {
                NimLog.info("QChatMediaKit", "disConnect leaveRoom result:channelId = " + roomContext.getRoomUuid() + " code = " + code + ",message = " + message);
                if (code == 0 || force) {
                    setChannel(QChatMediaKitImpl.this, null);
                }
                // Runs whatever the leave code was, so a failed leave still ends the RoomKit login
                // and its token refresh.
                logout(QChatMediaKitImpl.this);
                if (resultCallback == null) {
                    return;
                }
                resultCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
            }
        });
    }


}

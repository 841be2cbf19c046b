// Stands in for the IM SDK's QChat observer service: the QChat status observers and the system
// notification observers, told of each change.
package com.netease.nimlib.sdk.qchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.qchat.event.QChatStatusChangeEvent;
import com.netease.nimlib.sdk.qchat.model.QChatSystemNotification;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class QChatServiceObserver {

    private final Set<Observer<QChatStatusChangeEvent>> statusObservers = new CopyOnWriteArraySet<>();
    private final Set<Observer<List<QChatSystemNotification>>> notificationObservers = new CopyOnWriteArraySet<>();

    public void observeStatusChange(Observer<QChatStatusChangeEvent> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    public void observeReceiveSystemNotification(Observer<List<QChatSystemNotification>> observer, boolean register) {
        if (register) {
            notificationObservers.add(observer);
        } else {
            notificationObservers.remove(observer);
        }
    }

    /** The QChat session's status changed (the IM logout ends it). */
    public void statusChanged(StatusCode status) {
        for (Observer<QChatStatusChangeEvent> observer : statusObservers) {
            observer.onEvent(new QChatStatusChangeEvent(status));
        }
    }

    void received(List<QChatSystemNotification> notifications) {
        for (Observer<List<QChatSystemNotification>> observer : notificationObservers) {
            observer.onEvent(notifications);
        }
    }
}

// Stands in for the IM SDK's auth observer service: the online-status observers, told of each IM
// status change.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AuthServiceObserver {

    private final Set<Observer<StatusCode>> statusObservers = new CopyOnWriteArraySet<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    void statusChanged(StatusCode status) {
        for (Observer<StatusCode> observer : statusObservers) {
            observer.onEvent(status);
        }
    }
}

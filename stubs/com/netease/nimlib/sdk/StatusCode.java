// Stands in for the IM SDK's login status codes.
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED,
    LOGOUT,
    KICKOUT,
    KICK_BY_OTHER_CLIENT,
    FORBIDDEN
}

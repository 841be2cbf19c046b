// Stand-in for the NetEase IM SDK's signalling channel member: an account and its RTC uid.
package com.netease.nimlib.sdk.avsignalling.model;

public class MemberInfo {
    private final String accountId;
    private final long uid;

    public MemberInfo(String accountId, long uid) {
        this.accountId = accountId;
        this.uid = uid;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getUid() {
        return uid;
    }
}

package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accId <-> rtcUid records of a call. An account met on both sides (a call to one's own account
 * on another device) keeps its uids in record order: the latest is this side's, as
 * P2PInfoRecorder.batchUpdateRtcUid takes it for the current user, the earliest the other side's.
 */
public class AccId2RtcUidMap {
    private final Map<String, List<Long>> uids = new LinkedHashMap<>();

    public void record(String accId, long rtcUid) {
        List<Long> list = uids.get(accId);
        if (list == null) {
            list = new ArrayList<>();
            uids.put(accId, list);
        }
        // Removing first keeps each uid once and moves a repeated one to the end as the latest.
        // E.g. a:1, a:2, a:1 gives [2, 1]: the other side is 2, this side is 1.
        list.remove(Long.valueOf(rtcUid));
        list.add(rtcUid);
    }

    /**
     * 0 when the account has no record.
     */
    public long getRtcUid(String accId, boolean isOtherSide) {
        List<Long> list = uids.get(accId);
        if (list == null) {
            return 0;
        }
        // With one uid recorded, both sides get the same value.
        return isOtherSide ? list.get(0) : list.get(list.size() - 1);
    }

    /**
     * The account whose uid on that side is rtcUid, or null.
     */
    public String getAccId(long rtcUid, boolean isOtherSide) {
        // Accounts are tried in first-record order, so the earliest account wins when two share
        // the uid.
        for (String accId : uids.keySet()) {
            if (getRtcUid(accId, isOtherSide) == rtcUid) {
                return accId;
            }
        }
        return null;
    }

    public void clear() {
        uids.clear();
    }

    /**
     * Copies each list so later records on either map leave the other unchanged.
     */
    public void updateForNew(AccId2RtcUidMap new_) {
        uids.clear();
        for (Map.Entry<String, List<Long>> entry : new_.uids.entrySet()) {
            uids.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    @Override
    public String toString() {
        return "AccId2RtcUidMap" + uids;
    }
}

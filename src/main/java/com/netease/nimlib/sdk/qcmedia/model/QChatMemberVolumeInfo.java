/*
 * Immutable pair of a member accid and a volume level, delivered in volume indication lists.
 * Equality and hashing both use the two fields together, so equal pairs collapse into one entry in
 * hash sets.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import java.util.Objects;

/**
 * 房间成员音量信息
 */
public class QChatMemberVolumeInfo{

    /**
     * 用户 ID
     */
    private final String accid;

    /**
     * 音量大小
     */
    private final int volume;

    public QChatMemberVolumeInfo(String accid,
                                 int volume) {
        this.accid = accid;
        this.volume = volume;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj) return true;
        if (!(otherObj instanceof QChatMemberVolumeInfo)) {
            return false;
        }
        QChatMemberVolumeInfo other = (QChatMemberVolumeInfo) otherObj;
        // Both fields must match: for example, ("a", 30) equals ("a", 30) but not ("a", 31).
        // Unless both sides are the same instance, this object's accid must be non-null here.
        return volume == other.volume && accid.equals(other.accid);
    }

    public final String getAccid() {
        return accid;
    }

    public final int getVolume() {
        return volume;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so objects that are equal always share a hash code.
        return Objects.hash(accid, volume);
    }

    @Override
    public String toString() {
        return "QChatMemberVolumeInfo{" +
                "accid='" + accid + '\'' +
                ", volume=" + volume +
                '}';
    }
}

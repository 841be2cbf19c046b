// Stand-in for the NetEase IM SDK's full signalling channel info; the app only keeps a reference to it.
package com.netease.nimlib.sdk.avsignalling.model;

public class ChannelFullInfo {
}

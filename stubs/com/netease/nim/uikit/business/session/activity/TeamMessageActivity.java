/*
 * Stand-in for the IM UI kit's team chat screen (TeamMessageActivity); for now only the app's
 * addition to it: the team's member total, which the red-packet screen shows.
 */
package com.netease.nim.uikit.business.session.activity;

public class TeamMessageActivity {

    public static int Team_Virtual_Total;
}

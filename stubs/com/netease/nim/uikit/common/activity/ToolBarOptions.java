/*
 * Stand-in for the IM UI kit's toolbar options: the title that UI.setToolBar shows.
 */
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    public String titleString;
}

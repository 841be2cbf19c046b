/*
 * Loads user, robot and team avatars into a rounded image view through Glide. The account and team
 * loaders first resolve an image URL, which is null when no user info or team is found. Every
 * loader ends in doLoadImage, which rewrites the URL as a square cropped NOS thumbnail URL and
 * loads it with a default drawable as both placeholder and error image. getAvatarCacheKey returns
 * the same thumbnail URL that doLoadImage loads at the default size.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.util.NosThumbImageUtil;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class WxHeadImageView extends RoundImageView {

    /**
     * Both sizes are read from resources when the class is initialized, so NimUIKit must already
     * hold a context by then.
     */
    public static final int DEFAULT_AVATAR_THUMB_SIZE = (int) NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_max_size);
    public static final int DEFAULT_AVATAR_NOTIFICATION_ICON_SIZE = (int) NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_notification_size);

    public static final int DEFAULT_AVATAR_RES_ID = R.drawable.nim_avatar_default;

    public WxHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WxHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WxHeadImageView(Context context) {
        super(context);
    }

    public void loadBuddyAvatar(IMMessage message) {
        String account = message.getFromAccount();
        // In robot messages the robot itself may be the sender; in that case its account, not the
        // message's from account, selects the avatar.
        if (message.getMsgType() == MsgTypeEnum.robot) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            if (attachment.isRobotSend()) {
                account = attachment.getFromRobotAccount();
            }
        }

        loadBuddyAvatar(account);
    }

    public void loadBuddyAvatar(String account) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        String avatarUrl = null;

        if (userInfo != null) {
            avatarUrl = userInfo.getAvatar();
        }

        loadAvatar(avatarUrl);
    }

    public void loadBuddyAvatarNew(String account) {
        // Works the same as loadBuddyAvatar(String) but resolves the user through the provider's
        // getUserInfoNew lookup.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfoNew(account);
        String avatarUrl = null;

        if (userInfo != null) {
            avatarUrl = userInfo.getAvatar();
        }

        loadAvatar(avatarUrl);
    }

    public void loadTeamIconByTeam(Team team) {
        String iconUrl = null;
        if (team != null) {
            iconUrl = team.getIcon();
        }
        // Teams use their own default drawable instead of the default user avatar.
        doLoadImage(iconUrl, R.drawable.avatar_team, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void loadAvatar(String avatar) {
        doLoadImage(avatar, DEFAULT_AVATAR_RES_ID, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public static String getAvatarCacheKey(String url) {
        return makeAvatarThumbNosUrl(url, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void resetImageView() {
        setImageBitmap(null);
    }


    private static String makeAvatarThumbNosUrl(String url, int size) {
        // Null or empty URLs are returned unchanged. A size of zero or less skips the thumbnail
        // rewrite, so the original URL is loaded.
        if (TextUtils.isEmpty(url)) {
            return url;
        }


        return size > 0 ? NosThumbImageUtil.makeImageThumbUrl(url, NosThumbParam.ThumbType.Crop,
                size, size) : url;
    }

    public void doLoadImage(String url, int defaultImageRes, int thumbSize) {
        String key = makeAvatarThumbNosUrl(url, thumbSize);
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop() // center
                .placeholder(defaultImageRes) // placeholder
                .error(defaultImageRes)
                .override(thumbSize, thumbSize);

        // Using the application context keeps the request from being bound to an activity's
        // lifecycle. override sizes the decoded bitmap to match the thumbnail size requested from
        // NOS.
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(key)
                .apply(requestOptions)
                .into(WxHeadImageView.this);
    }
}

/*
 * Shows one user's album of moments as a paged list under a header with their avatar, name and
 * cover image. The user id comes from the "toUserID" intent extra. onCreate builds the header and
 * adapter, registers a broadcast receiver and loads page 1. A shared page counter drives
 * loadAlbum: pull-to-refresh and the refresh broadcast reset it to 1, load-more raises it, and a
 * successful page-1 response replaces the list while later pages are appended. For the signed-in
 * user the cover comes from saved preferences and can be replaced by picking a cropped image,
 * which is then uploaded and saved. For anyone else the cover is fetched from the server.
 */
package com.norvarex.dingdatacontact.moments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.common.SimpleListView;
import com.norvarex.dingdatacontact.contact.activity.UserProfileActivity;
import com.norvarex.dingdatacontact.moments.Entity.CoverBean;
import com.norvarex.dingdatacontact.moments.Entity.MomentsBean;
import com.norvarex.dingdatacontact.moments.Entity.MomentsItem;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.ui.UserHelper;
import app.adapter.MomentsAdapter2;
import app.common.base.research.prefs.AppPrefs;
import app.net.http.client.HttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyAlbumActivity extends UI implements View.OnClickListener, AbsListView.RecyclerListener {
    /**
     * 查看，设置好友圈封面相关
     */
    private final static int REQUEST_PICK_IMAGE = 257;
    /**
     * Set to this in onCreate, before initViews and the handler use it.
     */
    public Context context;

    private ImageView backgroundImage;

    private SimpleListView simpleListView;
    private String userId;
    private MomentsAdapter2 adapter;
    /**
     * Page requested by the next loadAlbum call, starting at 1.
     */
    private int page = 1;
    /**
     * Filled in place by loadAlbum and never replaced, then shown through notifyDataSetChanged.
     */
    private List<MomentsItem> moments = new ArrayList<>();
    /**
     * Filled in onCreate before initViews, which needs widthPixels for the header height.
     */
    private DisplayMetrics displayMetrics;
    // 收到消息 67 时跳转到发朋友圈页面

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            if (msg.what==67){
                SendMovingActivity.start(context);
            }
        }
    };

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All four registered actions reach here, but only this one reloads the album, from
            // its first page.
            if ("research_refresh_friends_loop_action".equals(intent.getAction())) {
                page = 1;
                loadAlbum();
            }
        }
    };

    /////////////////////////网络请求/////////////////////////////////

    /**
     * 加载用户的好友圈封面
     */
    private void loadCover() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_FriendGetCover()).params(params).build().execute(new JsonCallback<CoverBean>(){

            @Override
            public void onResponse(CoverBean response) {
                // A response can arrive after the activity is gone, and Glide refuses to start a
                // load for a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                if (response.code == 0) {
                    // An empty cover string keeps whatever image the header already shows.
                    if (!"".equals(response.data.cover)) {
                        Glide.with(MyAlbumActivity.this).load(response.data.cover).apply(new RequestOptions()
                                .centerCrop().placeholder(R.drawable.head_img)).into(backgroundImage);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    private void loadAlbum() {
        // The dialog is hidden by both callbacks, unless the activity was destroyed first.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("fuid", userId);
        // The page counter picks the page; page 1 also clears the list first.
        params.put("page", String.valueOf(page));
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_FriendUserAlbum()).params(params).build().execute(new JsonCallback<MomentsBean>() {

            @Override
            public void onResponse(MomentsBean response) {
                if (isDestroyed()) {
                    return;
                }
                hideProgressDialog();
                if (response.code == 0) {
                    // The list is cleared only when page 1 comes back with code 0, so a failed
                    // refresh keeps the old items on screen.
                    if (page == 1)
                        moments.clear();
                    if (null != response.data && response.data.size() > 0) {
                        moments.addAll(response.data);
                        adapter.notifyDataSetChanged();
                        // A non-empty page reopens load-more, and an empty or missing one marks
                        // the list as fully loaded.
                        simpleListView.setAllLoaded(false);
                    } else {
                        simpleListView.setAllLoaded(true);
                    }
                } else {
                    // A non-zero code leaves the list as it is and only shows a toast.
                    toast("暂无数据");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgressDialog();
            }
        });
    }

    /////////////////////////生命周期相关/////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myalbum_view);
        // Must come before initViews, which passes context to the selector and the adapter.
        context = this;
        // May be null. initViews checks for null before comparing it with the signed-in account.
        userId = getIntent().getStringExtra("toUserID");
        //获取窗口宽度
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        NimToolBarOptions options = new NimToolBarOptions();
        options.titleString = getString(R.string.str_album);
        setToolBar(R.id.toolbar, options);

        // initViews creates simpleListView and adapter, which the loadAlbum callback touches, so
        // it has to run first.
        initViews();
        registerRefreshReceiver();
        loadAlbum();
    }


    /**
     * Registered here and unregistered in onDestroy.
     */
    private void registerRefreshReceiver() {
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("research_action_refresh_weibo_count");
        refreshFilter.addAction("research_action_collection_weibo");
        refreshFilter.addAction("research_action_linke_weibo");
        refreshFilter.addAction("research_refresh_friends_loop_action");
        registerReceiver(refreshReceiver, refreshFilter);
    }

    private void initViews() {
        simpleListView = findViewById(R.id.slv_moments);
        // loadAlbum is only called after the page counter has been updated.
        simpleListView.setOnLoadListener(new SimpleListView.LoadListener() {
            @Override
            public void onLoad(boolean refresh) {
                // A refresh reloads the first page, a load-more asks for the next one.
                if (refresh) {
                    page = 1;
                } else {
                    page++;
                }
                loadAlbum();
            }
        });
        ListView listView = simpleListView.getListView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(context.getResources().getDrawable(R.drawable.transparent_selector));
        listView.setHeaderDividersEnabled(false);
        // Receives scrap-heap callbacks through onMovedToScrapHeap.
        listView.setRecyclerListener(this);
        View headerView = LayoutInflater.from(this).inflate(R.layout.friends_loop_header, null);
        ////////////////头像//////////////////////////
        WxHeadImageView headerIcon = headerView.findViewById(R.id.header_icon);
        headerIcon.loadBuddyAvatar(userId);
        headerIcon.setOnClickListener(this);
        backgroundImage = headerView.findViewById(R.id.img_bg);
        // The cast requires img_bg to sit in a RelativeLayout inside friends_loop_header, and
        // fails otherwise.
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
        // The cover is 70% of the window width, so a 1080-pixel screen gives 756, the same 1080 by
        // 756 ratio as the crop in onClick.
        para.height = (int) (displayMetrics.widthPixels * 0.7);
        backgroundImage.setLayoutParams(para);
        // Only in the user's own album is the cover clickable and read from preferences, so no
        // request is made for it.
        if (userId != null && userId.equals(UserHelper.getAccount())) {
            backgroundImage.setOnClickListener(this);
            String strImage = AppPrefs.getFriendCover();
            if (null != strImage && !strImage.equals("")) {
                Glide.with(context).load(strImage).into(backgroundImage);
            }
        } else {
            // Other users' covers always come from the server.
            loadCover();
        }

        TextView loginUsername = headerView.findViewById(R.id.login_user_name);
        loginUsername.setText(UserInfoHelper.getUserName(userId));

        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headerView);
        // The adapter gets the handler, so it can post message 67 back to this activity.
        adapter = new MomentsAdapter2(context, moments, handler, displayMetrics, userId);
        listView.setAdapter(adapter);
    }

    /**
     * 上传好友圈封面
     */
    private void uploadCover(String path) {
        // A missing file returns at once, with no dialog and no message.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        // The image goes as the multipart field "image", and only the signed version parameters go
        // with it.
        HttpClient.request().url(Host.getApi_FriendSetCover()).params(params).addFile("image", file.getName(), file).build()
                .execute(new JsonCallback<CoverBean>() {

                    @Override
                    public void onResponse(CoverBean response) {
                        if (isDestroyed()) {
                            return;
                        }
                        hideProgressDialog();
                        if (response.code == 0) {
                            // Saving the new cover lets initViews show it next time without a
                            // request.
                            AppPrefs.setFriendCover(response.data.cover);

                            Glide.with(MyAlbumActivity.this).load(response.data.cover).into(backgroundImage);

                        } else {
                            toast("设置失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure hides the dialog and shows the same toast as a
                        // server-side failure.
                        super.onError(call, e, id);
                        hideProgressDialog();
                        toast("设置失败");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored.
        if (resultCode != RESULT_OK)
            return;
        // The cropped image's path is read from the "file_path" extra and passed to uploadCover.
        if (requestCode == REQUEST_PICK_IMAGE) {
            String pathName = data.getStringExtra("file_path");
            uploadCover(pathName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_bg) {
            // A single cropped image at 1080 by 756 matches the header's 0.7 height-to-width
            // ratio.
            PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
            option.titleResId = R.string.set_frined_image;
            option.crop = true;
            option.multiSelect = false;
            option.cropOutputImageWidth = 1080;
            option.cropOutputImageHeight = 756;
            PickImageHelper.pickImage(this, REQUEST_PICK_IMAGE, option);
        } else if (id == R.id.header_icon) {
            // Tapping the avatar opens the profile of the user whose album is shown.
            UserProfileActivity.start(context, userId);
        }
    }


    @Override
    public void onMovedToScrapHeap(View view) {
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate before the activity is torn down.
        if (null != refreshReceiver)
            unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

}

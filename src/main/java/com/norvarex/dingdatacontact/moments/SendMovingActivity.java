/*
 * Lets the user write text and pick pictures into a grid, then posts both to the friend-publish
 * API in one multipart request. The items list always ends with one add cell (type 0 marks a
 * picture, type 1 the add cell). Picks are inserted just before that cell, and the upload skips
 * it. A response with code 0 sends the album's refresh broadcast and closes the screen. Any other
 * code shows the server's msg, and a network error shows a fixed message.
 */
package com.norvarex.dingdatacontact.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.norvarex.dingdatacontact.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ImageGridAdapter;
import app.adapter.ImageItem;
import app.net.http.client.HttpClient;
import app.ui.UserHelper;
import okhttp3.Call;

/**
 * Posts a moment: text and pictures picked one by one into the grid; once the server has it, the
 * album is told to reload and this screen closes.
 */
public class SendMovingActivity extends UI {

    /**
     * Matches the pick result in onActivityResult to the request made from the grid.
     */
    private static final int REQUEST_PICK_IMAGE = 258;

    private EditText contentEdit;
    private ImageGridAdapter adapter;
    // the picked pictures (type 0), then the add cell (type 1)
    private final List<ImageItem> items = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SendMovingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_moving);
        NimToolBarOptions options = new NimToolBarOptions();
        options.titleString = getString(R.string.send_moving);
        setToolBar(R.id.toolbar, options);

        contentEdit = findViewById(R.id.moving_content);
        // The add cell goes in first and is never removed, so items.size() - 1 is always the
        // number of picked pictures.
        items.add(new ImageItem(1, null));
        adapter = new ImageGridAdapter(this, items, getResources().getDisplayMetrics().widthPixels);
        GridView grid = findViewById(R.id.moving_pictures);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell opens the picker. Tapping a picture cell does nothing.
                if (items.get(position).type != 0) {
                    PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                    option.titleResId = R.string.add_picture;
                    PickImageHelper.pickImage(SendMovingActivity.this, REQUEST_PICK_IMAGE, option);
                }
            }
        });
        findViewById(R.id.moving_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // Inserting at size - 1 keeps the add cell last. For example, [add] becomes [pic,
            // add], then [pic, pic2, add]. The path is read from the "file_path" extra of the
            // picker's result.
            items.add(items.size() - 1, new ImageItem(0, data.getStringExtra("file_path")));
            adapter.notifyDataSetChanged();
        }
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        // A post needs text or at least one picture. items.size() == 1 means only the add cell is
        // there. Text made only of spaces counts as empty because of the trim above.
        if (TextUtils.isEmpty(content) && items.size() == 1) {
            toast("请输入内容或添加图片");
            return;
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // Sent even when empty, so a pictures-only post carries content "".
        params.put("content", content);
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        // Called after every field is in the map and before the map goes into the request.
        SignUtil.genParams(params);
        HttpClient.Builder request = HttpClient.request().url(Host.getApi_FriendPublish()).params(params);
        // Stops before the last item, which is the add cell with a null path. Picture i is sent as
        // part "image" + i under its own file name, so the parts are image0, image1, and so on in
        // pick order.
        for (int i = 0; i < items.size() - 1; i++) {
            File file = new File(items.get(i).path);
            request.addFile("image" + i, file.getName(), file);
        }
        request.build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // The request can finish after the screen is closed. This check skips the dialog
                // and toast work on a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                hideProgressDialog();
                if (response.code == 0) {
                    // Tells the album to reload so the new moment shows, then leaves this screen.
                    sendBroadcast(new Intent("research_refresh_friends_loop_action"));
                    finish();
                } else {
                    toast(response.msg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The callback's own error handling runs first, and the UI steps follow only if
                // the activity is still alive.
                super.onError(call, e, id);
                if (!isDestroyed()) {
                    hideProgressDialog();
                    toast("发表失败");
                }
            }
        });
    }
}

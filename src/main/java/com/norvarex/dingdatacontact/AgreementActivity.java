/*
 * Shows an agreement text fetched from the server: onCreate binds the title, body and back views,
 * then loadAgreement sends a signed request whose callback fills them in. The request carries the
 * platform and the app version, and SignUtil.genParams is applied to the map before it goes to the
 * HTTP client. The body arrives as HTML and is rendered through Html.fromHtml, while the title is
 * set as plain text. The back image only closes the activity.
 */
package com.norvarex.dingdatacontact;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvarex.dingdatacontact.Entity.AgreementBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import app.net.http.client.HttpClient;
import app.ui.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgreementActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView contentView;
    public List<AgreementBean> agreements = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        titleView = findViewById(R.id.tv_shi);
        contentView = findViewById(R.id.shiyong);
        backButton = findViewById(R.id.agree_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after the views are found, because the callback writes into titleView and
        // contentView.
        loadAgreement();
    }

    private void loadAgreement() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        // genParams is called on the finished map, after both parameters have been put in.
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_Agreement())
                .params(params)
                .build()
                .execute(new JsonCallback<AgreementBean>() {
                    @Override
                    public void onResponse(AgreementBean response) {
                        // A response without data, such as an error reply, leaves the screen as it
                        // is.
                        AgreementBean.DataBean data = response.getData();
                        if (data == null) {
                            return;
                        }
                        String title = data.getTitle();
                        String content = data.getContent();
                        titleView.setText(title);
                        // The content is parsed as HTML, so markup in the agreement shows as
                        // styled text rather than raw tags.
                        contentView.setText(Html.fromHtml(content));
                    }
                });
    }
}

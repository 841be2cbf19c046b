package com.netease.nim.uikit.utils.net;

import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.io.File;
import java.util.Map;

import app.net.http.client.HttpClient;
import okhttp3.Call;

/**
 * Form POST (multipart when files are given, part name to file) on the app's shared HTTP client,
 * answered as {"code","msg"}: code 0 hands msg to result, another code hands msg to error, and a
 * failed request hands error its message.
 */
public class OkUtil {

    private static final OkUtil INSTANCE = new OkUtil();

    public static OkUtil getInstance() {
        return INSTANCE;
    }

    public void post(String url, Map<String, String> params, Map<String, File> files, final HttpListener listener) {
        HttpClient.Builder request = HttpClient.request().url(url).params(params);
        // Null or empty files sends a plain form. Each map key becomes a part name, with the
        // file's own name as its file name.
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                request.addFile(file.getKey(), file.getValue().getName(), file.getValue());
            }
        }
        // The listener must not be null. Every outcome calls it on the main thread.
        request.build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response.getCode() == 0) {
                    listener.result(response.getMsg());
                } else {
                    listener.error(response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request hands over the exception's message, which can be null.
                listener.error(e.getMessage());
            }
        });
    }
}

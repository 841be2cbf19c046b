/*
 * Builds form POST requests and sends them asynchronously on one shared OkHttp client, handing the
 * outcome to a JsonCallback. A Builder gathers the URL, the text parameters and any file parts;
 * build() picks a URL-encoded form when no file was added and a multipart form otherwise, and
 * execute() enqueues the call. The callback is entered on OkHttp's worker thread and does its own
 * hand-off to the main thread.
 */
package app.net.http.client;

import com.netease.nim.uikit.rest.JsonCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fluent form POST on OkHttp: request().url(u).params(map).addFile(name, fileName, file).build()
 * .execute(callback); multipart when a file is added.
 */
public class HttpClient {

    /**
     * One client for every request, so connections and threads are pooled across the app.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static Builder request() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        /**
         * May stay null; the body then carries no text fields.
         */
        private Map<String, String> params;
        private final List<MultipartBody.Part> files = new ArrayList<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder addFile(String name, String fileName, File file) {
            // The part reads the file only when the request is written out, so the file must still
            // exist when the call runs.
            files.add(MultipartBody.Part.createFormData(name, fileName,
                    RequestBody.create(file, MediaType.parse("application/octet-stream"))));
            return this;
        }

        public RequestCall build() {
            RequestBody body;
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                body = form.build();
            } else {
                // Multipart order: all text fields first, then the file parts in the order addFile
                // was called.
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        multipart.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
                for (MultipartBody.Part part : files) {
                    multipart.addPart(part);
                }
                body = multipart.build();
            }
            return new RequestCall(new Request.Builder().url(url).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final JsonCallback<?> callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.handleFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // try-with-resources closes the response after its body is read, which frees
                    // the connection for reuse; status checks are left to the callback.
                    try (Response r = response) {
                        callback.handleResponse(call, r.code(), r.body().string());
                    }
                }
            });
        }
    }
}

/*
 * Lets the user choose a picture from the system gallery and uploads it to the server.
 * openGallery() starts the picker; the hosting activity must forward its onActivityResult here,
 * which copies the chosen content into a cache file, signs the request parameters and posts the
 * file as a multipart upload. On success the listener receives the URL the server returned, and
 * failures are shown as toasts.
 */
package app.research;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.net.http.client.HttpClient;
import app.ui.UserHelper;
import okhttp3.Call;

/**
 * Picks an image with the system picker and uploads it: openGallery() starts the picker, the
 * activity hands its result to onActivityResult, and the listener gets the stored image's URL.
 */
public class ImagePicker {

    /**
     * Results with any other request code are ignored, so this value must differ from the
     * activity's other request codes.
     */
    private static final int REQUEST_PICK_IMAGE = 7001;

    public interface UploadListener {
        void onImageUploaded(String path);
    }

    /** The upload's answer: {"code","msg","data":"URL of the stored image"}. */
    public static class UploadBean extends BaseBean {
        public String data;
    }

    private final Activity activity;
    /**
     * Optional; when unset, a successful upload is dropped without notice.
     */
    private UploadListener listener;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The content URI is copied into a file because the upload takes a File; each pick
        // overwrites this same cache file.
        File file = new File(activity.getCacheDir(), "picked_image.jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            toast("无法读取图片");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        // Signing goes last, since the signature covers every parameter present at that moment; a
        // parameter added afterwards would not match it.
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_UploadImage())
                .params(params)
                .addFile("image", file.getName(), file)
                .build()
                .execute(new JsonCallback<UploadBean>() {
                    @Override
                    public void onResponse(UploadBean response) {
                        // Runs on the main thread. A non-zero code shows the server's message;
                        // code 0 passes the data URL on.
                        if (response.getCode() != 0) {
                            toast(response.getMsg());
                        } else if (listener != null) {
                            listener.onImageUploaded(response.data);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("图片上传失败");
                    }
                });
    }

    private void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Runs on HttpClientFactory's executor, uploading each file in turn with a blocking OkHttp call,
 * then posts the callback to the main thread. A file counts as uploaded when upload() returns a
 * non-null server path, and failures are skipped without stopping the loop. callback is read only
 * when the result is posted, and onRequestDone can then read file and UserFileUtil.fileCache.
 */
package com.belrefen.account.task;

import android.content.Context;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.UserFileUtil;
import com.belrefen.http.HttpClientFactory;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the user's local files (multipart, one request each) to api/file/upload; each path the server
 * answers is kept in UserFileUtil.fileCache; file is the last one uploaded. Then callback.onRequestDone(type).
 */
public class FileUploadTask implements Runnable {

    public interface TaskCallback {
        void onRequestDone(short type);
    }

    public TaskCallback callback;
    public File file;
    public Context context;

    private final File[] files;
    private final short type;

    public FileUploadTask(File[] files, short type, Context context) {
        this.files = files;
        this.type = type;
        this.context = context;
    }

    public void start() {
        HttpClientFactory.getInstance().execute(this);
    }

    @Override
    public void run() {
        if (files != null) {
            for (File f : files) {
                String path = upload(f);
                if (path != null) {
                    // A failed file adds no cache entry and leaves file at its previous value.
                    UserFileUtil.fileCache.put(f, path);
                    file = f;
                }
            }
        }
        // Posted even when files is null or every upload failed, so a set callback always receives
        // onRequestDone(type).
        HttpClientFactory.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRequestDone(type);
                }
            }
        });
    }

    private String upload(File f) {
        User user = User.me();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("student_id", user.getStudentId())
                .addFormDataPart("session_id", user.getSessionId())
                .addFormDataPart("project_id", user.getProjectId())
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f))
                .build();
        Request request = new Request.Builder().url(ApiConfig.getBaseUrl() + "api/file/upload").post(body).build();
        // try-with-resources closes the response. execute() blocks, which is why run() must stay
        // off the main thread.
        try (Response response = HttpClientFactory.getInstance().getClient().newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            // Any status other than 100 counts as failure; a missing status reads as 0.
            if (json.optInt("status") != 100) {
                return null;
            }
            // A reply without a data object throws here; the catch below handles it and returns
            // null, the same as a missing path.
            return json.optJSONObject("data").optString("path", null);
        } catch (Exception e) {
            return null;
        }
    }
}

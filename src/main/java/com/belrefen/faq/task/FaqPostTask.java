/*
 * Shared base for the ask and reply posts. The constructor sets the API URL and turns the image
 * items into files. Subclasses build their parameters starting from userParams. post sends a plain
 * request when there are no files and a multipart request with the files otherwise.
 */
package com.belrefen.faq.task;

import com.belrefen.account.model.User;
import com.belrefen.camera.ImageItem;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.config.ApiUrls;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.util.task.RequestListener;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提问与回复共用：当前用户的会话、内容，选中的图片作为 multipart 文件一起提交
 */
abstract class FaqPostTask extends BaseRequest {
    private final List<File> files = new ArrayList<>();

    FaqPostTask(RequestListener listener, short taskId, List<ImageItem> images) {
        super(listener, taskId);
        url = ApiUrls.API_URL;
        // A null image list is treated as no images, which makes post take the plain path.
        if (images != null) {
            for (ImageItem item : images) {
                files.add(new File(item.path));
            }
        }
    }

    Map<String, String> userParams(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", User.me().getSessionId());
        params.put("student_id", User.me().getStudentId());
        params.put("content", content);
        return params;
    }

    @Override
    protected String post(Map<String, String> params) throws IOException {
        // For example, a post with no images goes through super.post, while one image sends the
        // same params plus that file through HttpClientFactory.
        return files.isEmpty() ? super.post(params) : HttpClientFactory.getInstance().post(url, params, files);
    }

    /**
     * The response body is not parsed, so these tasks produce no data of their own.
     */
    @Override
    protected void parseData(String data) throws JSONException {
    }
}

// Stands in for the EasyHttp library's POST request (com.zhouyou.http.request.PostRequest).
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.body.ProgressRequestBody;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpUrl url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String json;
    private MultipartBody.Builder multipart;

    public PostRequest(HttpUrl url) {
        this.url = url;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(String key, File file, UIProgressResponseCallBack callBack) {
        if (multipart == null) {
            multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        multipart.addFormDataPart(key, file.getName(), new ProgressRequestBody(fileBody, callBack));
        return this;
    }

    /** Runs the request off the main thread; the callback gets the raw body on the main thread. */
    @SuppressWarnings("unchecked")
    public <T> void execute(final CallBack<T> callBack) {
        callBack.onStart();
        CLIENT.newCall(new Request.Builder().url(url).post(body()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliverError(callBack, new ApiException(e.toString(), e));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                deliverError(callBack, new ApiException("HTTP " + response.code(), null));
                                return;
                            }
                            final String body = response.body().string();
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess((T) body);
                                    callBack.onCompleted();
                                }
                            });
                        } catch (IOException e) {
                            deliverError(callBack, new ApiException(e.toString(), e));
                        } finally {
                            response.close();
                        }
                    }
                });
    }

    private RequestBody body() {
        if (multipart != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            return multipart.build();
        }
        if (json != null) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }

    private static void deliverError(final CallBack<?> callBack, final ApiException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }
}

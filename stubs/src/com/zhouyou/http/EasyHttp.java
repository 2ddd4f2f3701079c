// Stands in for the EasyHttp library (com.zhouyou.http): POST requests on okhttp.
package com.zhouyou.http;

import com.zhouyou.http.request.PostRequest;

import okhttp3.HttpUrl;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();

    private HttpUrl baseUrl;

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    /** Relative request URLs resolve against this one (end it with "/" to keep its path). */
    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = HttpUrl.get(baseUrl);
        return this;
    }

    public static PostRequest post(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        return new PostRequest(absolute != null ? absolute : INSTANCE.baseUrl.resolve(url));
    }
}

// Stands in for the EasyHttp library's request callback (com.zhouyou.http.callback).
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/** All methods run on the main thread: onStart, then onSuccess and onCompleted, or onError. */
public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}

// Stands in for the EasyHttp library's SimpleCallBack (com.zhouyou.http.callback).
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}

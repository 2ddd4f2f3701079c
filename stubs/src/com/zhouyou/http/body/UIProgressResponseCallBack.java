// Stands in for the EasyHttp library's upload progress callback (com.zhouyou.http.body).
package com.zhouyou.http.body;

public abstract class UIProgressResponseCallBack {
    /** Called on the main thread as the body is written. */
    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}

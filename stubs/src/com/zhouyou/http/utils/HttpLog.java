// Stands in for the EasyHttp library's HttpLog (com.zhouyou.http.utils).
package com.zhouyou.http.utils;

import android.util.Log;

public final class HttpLog {
    private HttpLog() {
    }

    public static void i(String message) {
        Log.i("EasyHttp", message);
    }
}

// Stands in for the EasyHttp library's ApiException (com.zhouyou.http.exception).
package com.zhouyou.http.exception;

/** A failed request: a non-2xx status or an IO error. */
public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}

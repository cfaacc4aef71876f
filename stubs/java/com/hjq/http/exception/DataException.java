// Stand-in for the hjq EasyHttp library's DataException.
package com.hjq.http.exception;

public class DataException extends HttpException {

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for the hjq EasyHttp library's NullBodyException.
package com.hjq.http.exception;

public class NullBodyException extends HttpException {

    public NullBodyException(String message) {
        super(message);
    }
}

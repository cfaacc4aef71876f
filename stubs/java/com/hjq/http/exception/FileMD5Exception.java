// Stand-in for the hjq EasyHttp library's FileMD5Exception.
package com.hjq.http.exception;

public class FileMD5Exception extends HttpException {

    public FileMD5Exception(String message) {
        super(message);
    }
}

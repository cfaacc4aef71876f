/*
 * Thrown when the server's result was not a success; it carries that HttpData so a handler can
 * read its fields after catching it.
 */
package app.config.exception;

import com.bravinex.phone.elronor.http.model.HttpData;

import com.hjq.http.exception.HttpException;

/**
 * 服务端返回的结果不成功，带着该结果
 */
public final class ResultException extends HttpException {

    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    public HttpData<?> getHttpData() {
        return mData;
    }
}

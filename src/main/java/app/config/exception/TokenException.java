/*
 * HttpException marking a token failure, with a message only.
 */
package app.config.exception;

import com.hjq.http.exception.HttpException;

/**
 * Token 失效
 */
public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }
}

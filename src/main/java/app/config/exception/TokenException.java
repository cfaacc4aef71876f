package app.config.exception;

import f.j.c.p.d_2;

/**
 * Token 失效
 */
public final class TokenException extends d_2 {

    public TokenException(String message) {
        super(message);
    }
}

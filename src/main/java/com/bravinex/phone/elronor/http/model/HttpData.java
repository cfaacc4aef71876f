/*
 * Wraps every API reply as a string code, a message and typed data; isTokenFailure compares code
 * with "401" and isRequestSucceed is its negation, so a null code counts as success.
 */
package com.bravinex.phone.elronor.http.model;

import lombok.Data;

/**
 * 统一接口数据结构：code 为 "0" 时成功，其他值由调用方按业务处理
 */
@Data
public class HttpData<T> {

    /** Token 失效时服务端返回的 code */
    private static final String CODE_TOKEN_FAILURE = "401";

    /** 返回码 */
    private String code;
    /** 提示语 */
    private String message;
    /** 数据 */
    private T data;

    /**
     * Every code but the token failure reaches the caller: the callers branch on "0" and on their
     * own business codes inside onSucceed.
     */
    public boolean isRequestSucceed() {
        return !isTokenFailure();
    }

    /**
     * 是否 Token 失效
     */
    public boolean isTokenFailure() {
        return CODE_TOKEN_FAILURE.equals(code);
    }
}

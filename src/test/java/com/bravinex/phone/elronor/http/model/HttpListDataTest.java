/*
 * Parses JSON replies into HttpListData with Gson and checks what the wrapper derives from them:
 * whether a page is the last one, whether the request succeeded, and whether the reply code marks
 * a token failure.
 */
package com.bravinex.phone.elronor.http.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

public class HttpListDataTest {

    private static HttpListData<String> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<HttpListData<String>>() {}.getType());
    }

    @Test
    public void lastPageRoundsThePageCountUp() {
        // With 25 items in pages of 10, three pages are needed, so page 2 is not the last one and
        // page 3 is.
        HttpListData<String> page2 = parse("{\"code\":\"0\",\"data\":{\"pageIndex\":2,\"pageSize\":10,\"totalNumber\":25}}");
        HttpListData<String> page3 = parse("{\"code\":\"0\",\"data\":{\"pageIndex\":3,\"pageSize\":10,\"totalNumber\":25}}");
        assertFalse(page2.getData().isLastPage());
        assertTrue(page3.getData().isLastPage());
        assertTrue(page3.isRequestSucceed());
    }

    @Test
    public void tokenFailureIsNotPassedOn() {
        HttpListData<String> expired = parse("{\"code\":\"401\",\"message\":\"expired\"}");
        assertTrue(expired.isTokenFailure());
        assertFalse(expired.isRequestSucceed());
    }
}

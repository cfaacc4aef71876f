// Stand-in for the hjq EasyHttp library's IRequestApi. Its non-static, non-transient, non-null
// fields are the request's parameters.
package com.hjq.http.config;

public interface IRequestApi {

    /** the path, relative to the server's host */
    String getApi();
}

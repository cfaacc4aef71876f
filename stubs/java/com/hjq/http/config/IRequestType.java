// Stand-in for the hjq EasyHttp library's IRequestType.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    BodyType getBodyType();
}

// Stand-in for the hjq EasyHttp library's BodyType: how a POST body is sent.
package com.hjq.http.model;

public enum BodyType {
    /** application/x-www-form-urlencoded, or multipart/form-data when a field holds a File */
    FORM,
    /** a JSON object of the fields */
    JSON
}

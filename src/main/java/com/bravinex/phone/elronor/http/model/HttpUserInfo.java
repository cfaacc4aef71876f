/*
 * User-info response that wraps one UserInfo object on top of HttpData. Equality and hashCode
 * include the inherited HttpData fields.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HttpUserInfo extends HttpData implements Serializable {
    private UserInfo userInfo;

    @Override
    public boolean canEqual(Object o) {
        return o instanceof HttpUserInfo;
    }
}

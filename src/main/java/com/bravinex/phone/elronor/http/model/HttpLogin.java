/*
 * Login response that adds a userId string to HttpData's fields. Equality compares userId together
 * with the inherited fields.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HttpLogin extends HttpData implements Serializable {
    private String userId;

    @Override
    public boolean canEqual(Object o) {
        return o instanceof HttpLogin;
    }
}

package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

/**
 * 功能描述： 获取用户信息接口
 */
public final class UserInfoApi implements d_2 {
    private String userId;
    /**
     * Distinct from userId. Each has its own setter, and neither defaults to the other.
     */
    private String qUserId;

    public UserInfoApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserInfoApi setQUserId(String qUserId) {
        this.qUserId = qUserId;
        return this;
    }

    @Override
    public String e() {
        return "appms/client/user/getUserInfoV20";
    }
}

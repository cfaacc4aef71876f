/*
 * User info request that carries two ids, userId and qUserId. Each is set through its own chained
 * setter and sent to the getUserInfoV20 path.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述： 获取用户信息接口
 */
public final class UserInfoApi implements IRequestApi {
    private String userId;
    private String qUserId;

    public UserInfoApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * The setter capitalises the q, so the method is setQUserId while the field stays qUserId.
     */
    public UserInfoApi setQUserId(String qUserId) {
        this.qUserId = qUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/user/getUserInfoV20";
    }
}

// Stand-in for Aliyun Sophix's PatchLoadStatusListener.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {

    /**
     * @param mode               0 for patches looked up by the app itself
     * @param code               the status code (see SophixManager's CODE_ constants)
     * @param info               a readable message
     * @param handlePatchVersion the patch version dealt with, 0 for none
     */
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}

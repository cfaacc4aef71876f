/*
 * Lets a view-based browser reach its Activity and start other screens; BrowserHostHelper supplies
 * the usual bodies.
 */
package app.common.lib.base.action;

import android.app.Activity;
import android.content.Intent;

/**
 *    desc   : 宿主 Activity 相关意图：获取所在的 Activity、跳转页面
 */
public interface BrowserHost {

    Activity getActivity();

    void launchActivity(Class<?> clazz);

    void startActivity(Intent intent);
}

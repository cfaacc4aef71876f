/*
 * Gives code that has no Context of its own the application instance kept in AppHolder.
 */
package app.util2;

import android.content.Context;

import app.manager.AppHolder;

/**
 *    desc   : 应用 Context（RealApplication 创建后可用）
 */
public final class AppContextProvider {

    private AppContextProvider() {}

    public static Context getContext() {
        return AppHolder.getInstance().getApplication();
    }
}

/*
 * Creates or refreshes a launcher shortcut that opens one screen on top of another. with() must
 * run first, because it caches the ShortcutManager; before that call, or below API 26, addShortcut
 * returns false. addPinned builds the shortcut with the background intent first and the target
 * intent last. If a shortcut with the same id is already pinned, it updates that shortcut;
 * otherwise it asks the launcher to pin a new one. The one shared instance keeps whichever manager
 * the last with() call stored.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Collections;

/**
 *    desc   : 桌面快捷方式：已固定到桌面的同名快捷方式就更新，否则请求固定一个新的
 */
public final class ShortcutHelper {

    private static final ShortcutHelper INSTANCE = new ShortcutHelper();

    private ShortcutManager manager;

    private ShortcutHelper() {}

    public static ShortcutHelper getInstance() {
        return INSTANCE;
    }

    public ShortcutHelper with(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager = context.getSystemService(ShortcutManager.class);
        }
        return this;
    }

    /**
     * @param shortcut   点击快捷方式打开的页面
     * @param background 它下面的页面（返回时回到这里）
     * @return 是否已创建或更新
     */
    public boolean addShortcut(Context context, Intent shortcut, Intent background,
                               String id, Icon icon, String label) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || manager == null) {
            return false;
        }
        return addPinned(context, shortcut, background, id, icon, label);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private boolean addPinned(Context context, Intent shortcut, Intent background,
                              String id, Icon icon, String label) {
        // 快捷方式里的每个 Intent 都要有 action
        if (background.getAction() == null) {
            background.setAction(Intent.ACTION_MAIN);
        }
        if (shortcut.getAction() == null) {
            shortcut.setAction(Intent.ACTION_VIEW);
        }
        ShortcutInfo info = new ShortcutInfo.Builder(context, id)
                .setShortLabel(label)
                .setIcon(icon)
                .setIntents(new Intent[]{background, shortcut})
                .build();
        // Only shortcuts that are already pinned are searched. A matching id is updated in place,
        // and in that case no pin request is made at all.
        for (ShortcutInfo pinned : manager.getPinnedShortcuts()) {
            if (pinned.getId().equals(id)) {
                return manager.updateShortcuts(Collections.singletonList(info));
            }
        }
        // When the launcher cannot pin, false comes back without asking. With a null callback,
        // true only means the request was handed to the launcher, not that the user confirmed it.
        return manager.isRequestPinShortcutSupported() && manager.requestPinShortcut(info, null);
    }
}

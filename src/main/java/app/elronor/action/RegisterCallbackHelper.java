/*
 * Holds one static method that takes a RegisterListener and does nothing with it.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.RegisterActivity;

/**
 *    desc   : 注册监听默认方法的空实现
 */
public final class RegisterCallbackHelper {

    public static void noopRegisterCallback(RegisterActivity.RegisterListener registerListener){
    }
}

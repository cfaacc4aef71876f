/*
 * Closure that replays BrowserActivity.setSettingChecked with the captured Context, a
 * BrowserSetting and the JoinPoint, read from this.state slots 0 to 2.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserModeOpenAction extends AroundClosure {
    public BrowserModeOpenAction(Object[] args){super(args);}
    @Override public Object run(Object[] args){ BrowserActivity.setSettingChecked((Context)this.state[0],(BrowserActivity.BrowserSetting)this.state[1],(JoinPoint)this.state[2]);
        return null;}
}

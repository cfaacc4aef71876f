/*
 * Closure that replays BrowserActivity.startUrlTitleChecked from its stored state: slot 0 a
 * Context, slots 1 and 2 strings, slot 3 the JoinPoint.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserCallbackOpenAction extends AroundClosure {
    public BrowserCallbackOpenAction(Object[] args){super(args);}
    @Override public Object run(Object[] args){ BrowserActivity.startUrlTitleChecked((Context)this.state[0],(String)this.state[1],(String)this.state[2],(JoinPoint)this.state[3]);
        // Nothing from the call is passed back; run yields null.
        return null;}
}

/*
 * Closure that replays PasswordForgetOldActivity.launchActivity with the captured Context and
 * JoinPoint when the around advice proceeds.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.PasswordForgetOldActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordForgetOpenAction extends AroundClosure {
    public PasswordForgetOpenAction(Object[] args){super(args);}
    /**
     * Two slots: a Context, then JoinPoint, passed to launchActivity.
     */
    @Override public Object run(Object[] args){ PasswordForgetOldActivity.launchActivity((Context)this.state[0],(JoinPoint)this.state[1]);
        // run yields null, so the advice gets no value back.
        return null;}
}

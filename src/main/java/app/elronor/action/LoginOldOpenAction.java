/*
 * Closure that replays LoginOldActivity.launch with the Context and JoinPoint stored when it was
 * created.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.LoginOldActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginOldOpenAction extends AroundClosure {
    /**
     * The args array is kept as this.state for run to read.
     */
    public LoginOldOpenAction(Object[] args){super(args);}
    /**
     * Two slots: a Context, then JoinPoint; always returns null.
     */
    @Override public Object run(Object[] args){ LoginOldActivity.launch((Context)this.state[0],(JoinPoint)this.state[1]);
        return null;}
}

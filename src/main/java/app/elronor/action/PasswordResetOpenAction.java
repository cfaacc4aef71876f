/*
 * Closure that replays PasswordResetActivity.startReset from this.state: a Context in slot 0,
 * strings in slots 1 and 2, the JoinPoint in slot 3.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.PasswordResetActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordResetOpenAction extends AroundClosure {
    public PasswordResetOpenAction(Object[] args){super(args);}
    @Override public Object run(Object[] args){ PasswordResetActivity.startReset((Context)this.state[0],(String)this.state[1],(String)this.state[2],(JoinPoint)this.state[3]);
        return null;}
}

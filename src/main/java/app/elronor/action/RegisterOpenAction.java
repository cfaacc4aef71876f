/*
 * Closure that replays RegisterActivity.startRegister: ActivityHost, two strings, the
 * RegisterListener to notify and the JoinPoint are read from this.state slots 0 to 4.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.RegisterActivity;

import app.elronor.core.base.ActivityHost;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterOpenAction extends AroundClosure {
    public RegisterOpenAction(Object[] args){super(args);}
    @Override public Object run(Object[] args){ RegisterActivity.startRegister((ActivityHost)this.state[0],(String)this.state[1],(String)this.state[2],(RegisterActivity.RegisterListener)this.state[3],(JoinPoint)this.state[4]);
        return null;}
}

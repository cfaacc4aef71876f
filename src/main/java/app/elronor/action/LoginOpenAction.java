/*
 * Closure that replays LoginActivity.startLogin with a Context, two strings and the JoinPoint,
 * taken from this.state slots 0 to 3 in that order.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.LoginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginOpenAction extends AroundClosure {
    public LoginOpenAction(Object[] args){super(args);}
    @Override public Object run(Object[] args){ LoginActivity.startLogin((Context)this.state[0],(String)this.state[1],(String)this.state[2],(JoinPoint)this.state[3]);
        return null;}
}

/*
 * Closure that replays HomeActivity.observeScanResult on the HomeActivity held in slot 0, passing
 * the JoinPoint from slot 1.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.HomeActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeOpenAction extends AroundClosure {
    public HomeOpenAction(Object[] args){super(args);}
    @Override public Object run(Object[] args){ HomeActivity.observeScanResult((HomeActivity)this.state[0],(JoinPoint)this.state[1]);
        return null;}
}

package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.PhoneResetActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneResetOpenAction extends AroundClosure {
    public PhoneResetOpenAction(Object[] args){super(args);}
    /**
     * Three slots: Context, one string, then JoinPoint, in that fixed order.
     */
    @Override public Object run(Object[] args){ PhoneResetActivity.startReset((Context)this.state[0],(String)this.state[1],(JoinPoint)this.state[2]);
        return null;}
}

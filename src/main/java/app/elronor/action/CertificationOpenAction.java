/*
 * Closure that replays CertificationActivity.launch with the Context and JoinPoint captured when
 * it was built.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.CertificationActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CertificationOpenAction extends AroundClosure {
    /**
     * args is stored as this.state; fewer than two entries make run throw.
     */
    public CertificationOpenAction(Object[] args){super(args);}
    /**
     * Two slots: a Context, then JoinPoint; always returns null.
     */
    @Override public Object run(Object[] args){ CertificationActivity.launch((Context)this.state[0],(JoinPoint)this.state[1]);
        return null;}
}

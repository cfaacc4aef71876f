/*
 * Closure that replays CertificationActivity.openIdCardScan on a stored activity instance, with
 * two ints unboxed from this.state and the JoinPoint last.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.CertificationActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CertificationDetailsAction extends AroundClosure {
    /**
     * The four-entry args array becomes this.state, read back by index in run.
     */
    public CertificationDetailsAction(Object[] args){super(args);}
    /**
     * Slot 0 must be a CertificationActivity itself, and slots 1 and 2 pass through Conversions.intValue.
     */
    @Override public Object run(Object[] args){ CertificationActivity.openIdCardScan((CertificationActivity)this.state[0],Conversions.intValue(this.state[1]),Conversions.intValue(this.state[2]),(JoinPoint)this.state[3]);
        return null;}
}

/*
 * Holds the arguments of a BrowserActivity.startShareChecked call in an AspectJ around closure;
 * when the advice proceeds, run casts each stored slot back and makes the call, returning null.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BrowserOpenAction extends AroundClosure {
    /**
     * args becomes this.state; it needs six entries or run throws ArrayIndexOutOfBoundsException.
     */
    public BrowserOpenAction(Object[] args){super(args);}
    /**
     * Slots 0 to 5 of this.state map in order onto startShareChecked; slot 4 passes through Conversions.booleanValue.
     */
    @Override public Object run(Object[] args){ BrowserActivity.startShareChecked((Context)this.state[0],(String)this.state[1],(String)this.state[2],(String)this.state[3],Conversions.booleanValue(this.state[4]),(JoinPoint)this.state[5]);
        return null;}
}

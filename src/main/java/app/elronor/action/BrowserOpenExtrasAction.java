/*
 * Closure for BrowserActivity.startShareShortcutChecked: the Context, three strings, two flags and
 * the JoinPoint are captured at construction and replayed in that order when run is called.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BrowserOpenExtrasAction extends AroundClosure {
    /**
     * args is kept as this.state and must hold seven entries.
     */
    public BrowserOpenExtrasAction(Object[] args){super(args);}
    /**
     * Seven slots of this.state map in order; slots 4 and 5 both pass through Conversions.booleanValue.
     */
    @Override public Object run(Object[] args){ BrowserActivity.startShareShortcutChecked((Context)this.state[0],(String)this.state[1],(String)this.state[2],(String)this.state[3],Conversions.booleanValue(this.state[4]),Conversions.booleanValue(this.state[5]),(JoinPoint)this.state[6]);
        return null;}
}

package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserTitleOpenAction extends AroundClosure {
    public BrowserTitleOpenAction(Object[] args){super(args);}
    /**
     * Three slots: Context, URL string, then JoinPoint, in that fixed order.
     */
    @Override public Object run(Object[] args){ BrowserActivity.startUrlChecked((Context)this.state[0],(String)this.state[1],(JoinPoint)this.state[2]);
        return null;}
}

/*
 * Closure that replays SearchActivity.launchActivity with the Context and JoinPoint stored at
 * construction.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.SearchActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchOpenAction extends AroundClosure {
    /**
     * args is kept as this.state; run reads exactly two entries from it.
     */
    public SearchOpenAction(Object[] args){super(args);}
    /**
     * Slot 0 is cast to Context and slot 1 to JoinPoint.
     */
    @Override public Object run(Object[] args){ SearchActivity.launchActivity((Context)this.state[0],(JoinPoint)this.state[1]);
        return null;}
}

/*
 * Packs the arguments of a BindPhoneActivity.launchIntent call into an AspectJ around closure, so
 * that proceeding from the advice replays that call with the captured Context, flags, social user
 * and JoinPoint.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BindPhoneActivity;

import app.share.ShareAuth;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BindPhoneOpenAction extends AroundClosure {
    /**
     * The array becomes this.state; its slot order must match the casts in run.
     */
    public BindPhoneOpenAction(Object[] args){super(args);}
    /**
     * Slots 1 and 2 pass through Conversions.booleanValue; slot 3 must be a ShareAuth.SocialUser.
     */
    @Override public Object run(Object[] args){ BindPhoneActivity.launchIntent((Context)this.state[0],Conversions.booleanValue(this.state[1]),Conversions.booleanValue(this.state[2]),(ShareAuth.SocialUser)this.state[3],(JoinPoint)this.state[4]);
        return null;}
}

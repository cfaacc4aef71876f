/*
 * Closure that replays ImagePreviewActivity.startPreview with the captured Context, list, an int
 * and the JoinPoint when the advice proceeds.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.ImagePreviewActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImagePreviewOpenAction extends AroundClosure {
    /**
     * args becomes this.state and must hold four entries in the order run reads them.
     */
    public ImagePreviewOpenAction(Object[] args){super(args);}
    /**
     * Slot 1 is cast to a raw List and slot 2 passes through Conversions.intValue.
     */
    @Override public Object run(Object[] args){ ImagePreviewActivity.startPreview((Context)this.state[0],(List)this.state[1],Conversions.intValue(this.state[2]),(JoinPoint)this.state[3]);
        return null;}
}

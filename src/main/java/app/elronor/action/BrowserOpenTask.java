/*
 * An AspectJ around closure that carries the arguments of a browser launch and, when run, passes
 * them on to BrowserActivity.startUrlTitlePosterChecked.
 */
package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *    desc   : 跳转浏览器辅助工具
 */
public class BrowserOpenTask extends AroundClosure {

    public BrowserOpenTask(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The state array must hold, in order, a Context, three Strings and the JoinPoint, or a
        // cast here fails.
        BrowserActivity.startUrlTitlePosterChecked((Context) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}

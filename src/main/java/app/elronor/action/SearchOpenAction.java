package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.SearchActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class SearchOpenAction extends a_2 {
    public SearchOpenAction(Object[] args){super(args);}
    /**
     * Slot 0 is cast to Context and slot 1 to c_2.
     */
    @Override public Object g(Object[] args){ SearchActivity.launchActivity((Context)this.a[0],(c_2)this.a[1]);
        return null;}
}

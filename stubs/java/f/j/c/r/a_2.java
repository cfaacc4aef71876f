// Stand-in for the hjq EasyHttp library's HttpCallback (mangled f.j.c.r.a_2): passes each event
// on to a host listener (usually the activity or fragment), unless a subclass overrides it.
package f.j.c.r;

import okhttp3.Call;

@SuppressWarnings({"rawtypes", "unchecked"})
public class a_2<T> implements e_2<T> {

    private final e_2 mListener;

    public a_2(e_2 listener) {
        mListener = listener;
    }

    @Override
    public void B0(Call call) {
        if (mListener != null) {
            mListener.B0(call);
        }
    }

    @Override
    public void P(T result) {
        if (mListener != null) {
            mListener.P(result);
        }
    }

    @Override
    public void g1(Exception e) {
        if (mListener != null) {
            mListener.g1(e);
        }
    }

    @Override
    public void H1(Call call) {
        if (mListener != null) {
            mListener.H1(call);
        }
    }
}

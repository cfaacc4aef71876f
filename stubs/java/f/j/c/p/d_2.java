// Stand-in for the hjq EasyHttp library's HttpException (mangled f.j.c.p.d_2): the base of every
// request failure, with a message the request handler may replace.
package f.j.c.p;

public class d_2 extends Exception {

    private String mMessage;

    public d_2(String message) {
        super(message);
        mMessage = message;
    }

    public d_2(String message, Throwable cause) {
        super(message, cause);
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}

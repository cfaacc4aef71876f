// Stand-in for the hjq EasyHttp library's ResponseException (mangled f.j.c.p.g_2): a response
// whose HTTP status is not 2xx.
package f.j.c.p;

import okhttp3.Response;

public class g_2 extends d_2 {

    private final Response mResponse;

    public g_2(String message, Response response) {
        super(message);
        mResponse = response;
    }

    public Response getResponse() {
        return mResponse;
    }
}

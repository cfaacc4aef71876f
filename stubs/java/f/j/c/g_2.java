// Stand-in for the hjq EasyHttp library's EasyConfig (mangled f.j.c.g_2): the client, server and
// handler every request uses. Set up once in the Application:
//     g_2.with(okHttpClient).setServer(new RequestServer()).setHandler(new RequestHandler(app)).into();
package f.j.c;

import f.j.c.o.n_2;

import okhttp3.OkHttpClient;

public final class g_2 {

    private static volatile g_2 sConfig;

    private final OkHttpClient mClient;
    private n_2 mServer;
    private f.j.c.o.i_2 mHandler;

    private g_2(OkHttpClient client) {
        mClient = client;
    }

    public static g_2 with(OkHttpClient client) {
        return new g_2(client);
    }

    public g_2 setServer(n_2 server) {
        mServer = server;
        return this;
    }

    public g_2 setHandler(f.j.c.o.i_2 handler) {
        mHandler = handler;
        return this;
    }

    /** makes this the configuration of every later request */
    public void into() {
        if (mClient == null || mServer == null || mHandler == null) {
            throw new IllegalArgumentException("EasyConfig needs a client, a server and a handler");
        }
        sConfig = this;
    }

    /** getInstance */
    public static g_2 f() {
        g_2 config = sConfig;
        if (config == null) {
            throw new IllegalStateException("EasyConfig has not been set up (into() not called)");
        }
        return config;
    }

    /** getClient */
    public OkHttpClient c() {
        return mClient;
    }

    /** getHandler */
    public f.j.c.o.i_2 d() {
        return mHandler;
    }

    public n_2 getServer() {
        return mServer;
    }
}

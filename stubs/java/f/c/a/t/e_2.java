// Stand-in for Glide's HttpException (mangled f.c.a.t.e_2). The real class is final, so this
// IOException carries one as its cause and takes its message.
package f.c.a.t;

import com.bumptech.glide.load.HttpException;

import java.io.IOException;

public final class e_2 extends IOException {

    public e_2(String message, int statusCode) {
        this(new HttpException(message, statusCode));
    }

    private e_2(HttpException cause) {
        super(cause.getMessage(), cause);
    }
}

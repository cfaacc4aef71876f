// Stand-in for Gson's JsonSyntaxException as the code names it (mangled f.h.c.v). The real class
// is final, so this one extends its parent JsonParseException and wraps the real one.
package f.h.c;

import com.google.gson.JsonParseException;

public class v extends JsonParseException {

    public v(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

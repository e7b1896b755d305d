// Stand-in for DCloud's repackaged OkHttp 3 (dc.squareup.okhttp3.ResponseBody): hands on to the real okhttp3.
package dc.squareup.okhttp3;

import java.io.IOException;

public class ResponseBody {
    private final okhttp3.ResponseBody body;

    ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    /** The whole body; reading it closes the response. */
    public byte[] bytes() throws IOException {
        return body.bytes();
    }
}

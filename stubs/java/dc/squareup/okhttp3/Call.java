// Stand-in for DCloud's repackaged OkHttp 3 (dc.squareup.okhttp3.Call): hands on to the real okhttp3.
package dc.squareup.okhttp3;

import java.io.IOException;

public class Call {
    private final okhttp3.Call call;

    Call(okhttp3.Call call) {
        this.call = call;
    }

    /** Runs the request on OkHttp's threads; the callback is called there. */
    public void enqueue(final Callback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }
}

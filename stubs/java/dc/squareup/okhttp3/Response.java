// Stand-in for DCloud's repackaged OkHttp 3 (dc.squareup.okhttp3.Response): hands on to the real okhttp3.
package dc.squareup.okhttp3;

public class Response {
    private final ResponseBody body;
    private final boolean successful;

    Response(okhttp3.Response response) {
        this.body = new ResponseBody(response.body());
        this.successful = response.isSuccessful();
    }

    public boolean isSuccessful() {
        return successful;
    }

    public ResponseBody body() {
        return body;
    }
}

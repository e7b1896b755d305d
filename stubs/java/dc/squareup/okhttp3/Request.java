// Stand-in for DCloud's repackaged OkHttp 3 (dc.squareup.okhttp3.Request): hands on to the real okhttp3.
package dc.squareup.okhttp3;

public class Request {
    final okhttp3.Request request;

    private Request(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}

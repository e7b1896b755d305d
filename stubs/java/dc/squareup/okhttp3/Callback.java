// Stand-in for DCloud's repackaged OkHttp 3 (dc.squareup.okhttp3.Callback).
package dc.squareup.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}

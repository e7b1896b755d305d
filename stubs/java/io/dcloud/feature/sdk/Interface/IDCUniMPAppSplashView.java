// Stand-in for the DCloud uni mini-program runtime's splash view (io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView).
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appid);

    void onCloseSplash(ViewGroup rootView);
}

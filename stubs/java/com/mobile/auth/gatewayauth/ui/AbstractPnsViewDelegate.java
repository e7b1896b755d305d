// Stand-in for Aliyun one-key phone login (com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate).
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}

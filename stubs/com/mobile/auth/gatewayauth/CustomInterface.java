// Stand-in for the carrier one-key sign-in SDK's click callback of a custom view.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}

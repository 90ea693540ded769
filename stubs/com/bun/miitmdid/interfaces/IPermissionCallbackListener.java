// Stand-in for the device-id SDK's permission request callback.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onDenied(List<String> permissions);
}

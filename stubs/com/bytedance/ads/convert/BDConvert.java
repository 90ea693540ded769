// Stand-in for the ad-conversion SDK's entry: logs the settings it is started with, sends nothing.
package com.bytedance.ads.convert;

import android.app.Application;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public void init(Application application, BDConvertConfig config) {
        Log.i("BDConvert", "init: " + config);
        System.out.println("BDConvert <- init: " + config);
    }
}

/*
 * Exposes one shared instance held by an enum constant, which the JVM creates exactly once on
 * first use; initSDK has an empty body.
 */
package com.caldevia.whlstatistics;

public class AlbeMexTencentAdv {
    private static String TAG = "WHLAnalyticsMgr";

    private enum Singleton {
        INSTANCE;

        private AlbeMexTencentAdv ins = null;

        Singleton() {
            ins = new AlbeMexTencentAdv();
        }

        public AlbeMexTencentAdv getInstance() {
            return ins;
        }
    }

    public static AlbeMexTencentAdv getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public void initSDK() {
    }

}

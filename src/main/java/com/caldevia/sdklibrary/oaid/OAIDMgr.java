/*
 * Fetches the device's OAID through the MSA SDK (MdidSdkHelper) and hands it to every caller
 * waiting on the current fetch. getAlbeMexOaid loads the native library once and adds the caller
 * to the waiting list under the lock. Only the first caller of a fetch goes on to clear any
 * leftover delayed task and run getDeviceIds. getDeviceIds sets up the certificate once, starts
 * the SDK with this object as listener, and for failure codes calls onSupport itself. onSupport
 * records the support and limit flags and delivers the OAID through notifyAndReset, except that
 * the all-zero OAID is held back for CALLBACK_DELAY before the waiters get "".
 */
package com.caldevia.sdklibrary.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.caldevia.sdklibrary.utils.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * OAID获取管理器
 */
public class OAIDMgr implements IIdentifierListener {
    /**
     * How long a zero OAID waits before waiters are answered; a non-zero result that arrives
     * within this window cancels the wait and is delivered instead.
     */
    private static final long CALLBACK_DELAY = 500; // 延迟回调时间（毫秒）
    public static final String ASSET_FILE_NAME_CERT = "com.example.oaidtest2.cert.pem";
    
    private static String TAG = "OAIDMgr";
    /**
     * Callers waiting for the current fetch. Guarded by this, and emptied once per fetch by
     * notifyAndReset, which also answers "" when the SDK gives no supplier.
     */
    private List<AppIdsUpdater> appIdsUpdaterList = new ArrayList<AppIdsUpdater>();
    /**
     * Set by the first caller of a fetch and cleared in notifyAndReset, both under this lock;
     * while it is true, new callers only join the list.
     */
    private boolean isFetching = false; // 是否正在获取
    public long startTimeMillis;
    public long endTimeMillis;
    /**
     * Stays false after a failed attempt, so the next fetch tries the certificate again; once
     * true, the certificate step is skipped for good.
     */
    private boolean isCertInit = false;
    private boolean isSupported = false;
    private boolean isLimited = false;
    private boolean isSupportRequestOAIDPermission = false;
    public boolean isSDKLogOn = true;
    private boolean isLibraryLoaded = false; // 是否已加载OAID库
    /**
     * Cleared at the start of each fetch and set by the first notifyAndReset, so the delayed
     * zero-OAID task and any later onSupport cannot answer a fetch twice.
     */
    private boolean hasValidCallback = false; // 是否已有有效回调
    /**
     * Bound to the main looper, so the delayed zero-OAID task, and any listener it calls, runs on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()); // 主线程Handler
    private Runnable zeroOaidCallbackRunnable; // 延迟回调Runnable
    
    /**
     * An OAID equal to this takes the delayed path in onSupport rather than being delivered at
     * once.
     */
    private static final String ZERO_OAID = "00000000-0000-0000-0000-000000000000"; // 零OAID常量

    public static OAIDMgr getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Safe to call repeatedly: after one success it returns true at once, while a failure is
     * logged and returns false, so the next call tries again.
     */
    public boolean loadLibrary() {
        if (isLibraryLoaded) {
            return true;
        }
        try {
            System.loadLibrary("msaoaidsec");
            Log.i(TAG, "load library msaoaidsec success.");
            isLibraryLoaded = true;
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "load library msaoaidsec UnsatisfiedLinkError", e);
            isLibraryLoaded = false;
        } catch (Exception e) {
            Log.e(TAG, "load library msaoaidsec failed", e);
            isLibraryLoaded = false;
        }
        return false;
    }

    private void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, true, true, true);
    }

    /**
     * When the library cannot load, only this caller is answered, at once and on its own thread,
     * and the waiting list is left untouched; a null updater is accepted and later skipped.
     */
    public void getAlbeMexOaid(Context cxt, AppIdsUpdater appIdsUpdater) {
        if (!isLibraryLoaded && !loadLibrary()) {
            Log.e(TAG, "Library not loaded and failed to load, aborting getAlbeMexOaid");
            if (appIdsUpdater != null) {
                appIdsUpdater.onIdsValid("");
            }
            return;
        }
        
        // The caller joins the list before isFetching is checked, so a request made during a fetch
        // gets that fetch's result instead of starting a second SDK call.
        synchronized (this) {
            appIdsUpdaterList.add(appIdsUpdater);
            if (isFetching) {
                Log.d(TAG, "Request already in progress, added to waiting list");
                return;
            }
            isFetching = true;
        }
        
        // 重置回调状态
        resetCallbackState();
        
        // 执行获取OAID
        getDeviceIds(cxt, true, false, false);
    }

    /**
     * Same flow as the overload above, but it takes the context from AppUtil's application.
     */
    public void getAlbeMexOaid(AppIdsUpdater appIdsUpdater) {
        if (!isLibraryLoaded && !loadLibrary()) {
            Log.e(TAG, "Library not loaded and failed to load, aborting getAlbeMexOaid");
            if (appIdsUpdater != null) {
                appIdsUpdater.onIdsValid("");
            }
            return;
        }
        
        synchronized (this) {
            appIdsUpdaterList.add(appIdsUpdater);
            if (isFetching) {
                Log.d(TAG, "Request already in progress, added to waiting list");
                return;
            }
            isFetching = true;
        }
        
        // 重置回调状态
        resetCallbackState();
        
        // 执行获取OAID
        Context context = AppUtil.getApplication().getApplicationContext();
        getDeviceIds(context, true, false, false);
    }
    
    // 重置回调状态
    private void resetCallbackState() {
        // Removes a zero-OAID task left over from the previous fetch, so it cannot answer the new
        // fetch's waiters with "".
        hasValidCallback = false;
        if (zeroOaidCallbackRunnable != null) {
            handler.removeCallbacks(zeroOaidCallbackRunnable);
            zeroOaidCallbackRunnable = null;
        }
    }

    private void getDeviceIds(Context cxt, boolean _isOaidLibLoaded, boolean getVaid, boolean getAaid) {
        // A System.nanoTime reading; onSupport divides the difference by 1,000,000 for its log,
        // e.g. 12,500,000 ns is logged as 12.5ms.
        startTimeMillis = System.nanoTime();

        if (!isCertInit) {
            try {
                // The asset name is AppUtil.getMyPackage() followed by ".cert.pem"; if the asset
                // cannot be read, loadPemFromAssetFile hands InitCert "".
                String certFileName = AppUtil.getMyPackage() + ".cert.pem";
                Log.i(TAG, "oaid file name = " + certFileName);
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, certFileName));//从asset文件获取证书内容文件(非必须)
                Log.i(TAG, "oaid load cert file success");
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }

        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }
        // If InitSdk throws an Error, errCode stays 0, so control reaches the unknown-code branch
        // and onSupport still runs.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, _isOaidLibLoaded, getVaid, getAaid, this);
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            long elapsedTime = endTimeMillis - startTimeMillis;
            Log.d(TAG, "Time Consume:" + elapsedTime);
        }

        // 根据MSA SDK返回码处理
        try {
            // Every failure code passes this fresh IdSupplierImpl to onSupport, so waiting callers
            // are still answered and isFetching is cleared.
            IdSupplierImpl idSupplierImpl = new IdSupplierImpl();
            // For the two codes logged as async delay and sync ok, nothing is called here; waiters
            // are answered only when the SDK calls onSupport on this listener.
            if (errCode == 1008614) {
                Log.i(TAG, "result delay (async)");
            } else if (errCode == 1008615) {
                Log.w(TAG, "sdk call error");
                onSupport(idSupplierImpl);
            } else if (errCode == 1008612) {
                Log.w(TAG, "device not supported");
                onSupport(idSupplierImpl);
            } else if (errCode == 1008613) {
                Log.w(TAG, "failed to load config file");
                onSupport(idSupplierImpl);
            } else if (errCode == 1008611) {
                Log.w(TAG, "manufacturer not supported");
                onSupport(idSupplierImpl);
            } else if (errCode == 1008616) {
                Log.w(TAG, "cert not init or check not pass");
                onSupport(idSupplierImpl);
            } else if (errCode == 1008610) {
                Log.i(TAG, "result ok (sync)");
            } else {
                Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
                onSupport(idSupplierImpl);
            }
        } catch (NoClassDefFoundError e) {
            Log.e(TAG, "getDeviceIds class not found" + e.getMessage());
            onSupport(null);
        } catch (Exception e) {
            Log.w(TAG, "getDeviceIds: exception: " + e.getMessage());
            onSupport(null);
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier == null) {
            notifyAndReset("");
            return;
        }

        // Set only when a supplier is present; e.g. a difference of 3,200,000 ns appears as "Time
        // Consume: 3.2ms".
        endTimeMillis = System.nanoTime();
        isSupported = supplier.isSupported();
        isLimited = supplier.isLimited();
        String oaid = supplier.getOAID();

        String idsInfo = "support: " + isSupported + "\n" +
                "limit: " + isLimited + "\n" +
                "OAID: " + oaid + "\n" +
                "Time Consume: " + (((float) (endTimeMillis - startTimeMillis)) / 1000000F) + "ms";

        Log.d(TAG, "onSupport: \n" + idsInfo);
        
        // 处理零OAID情况
        if (ZERO_OAID.equals(oaid)) {
            Log.d(TAG, "Received zero OAID, scheduling delayed check");
            // 创建延迟回调任务
            zeroOaidCallbackRunnable = () -> {
                // This check stops the late "" if a real OAID already answered this fetch;
                // notifyAndReset makes the same check under the lock.
                if (!hasValidCallback) {
                    Log.d(TAG, "Zero OAID callback after delay");
                    notifyAndReset(""); // 传递空字符串作为OAID
                }
            };
            // A zero OAID at time t reaches the waiters as "" at t+500 ms unless a non-zero result
            // comes first.
            handler.postDelayed(zeroOaidCallbackRunnable, CALLBACK_DELAY);
        } else {
            // 取消任何延迟回调
            if (zeroOaidCallbackRunnable != null) {
                handler.removeCallbacks(zeroOaidCallbackRunnable);
                zeroOaidCallbackRunnable = null;
            }
            // Any other value, null included, is delivered unchanged.
            notifyAndReset(oaid);
        }
        
        // The permission flag is stored after the waiters on the non-zero path have been notified,
        // while isSupported and isLimited are stored before.
        setSupportRequestOAIDPermission(supplier.isSupportRequestOAIDPermission());
    }

    /**
     * Reads the asset line by line and ends each line with '\n', so CRLF endings become LF and the
     * last line always ends with '\n'; any IOException, such as a missing asset, yields "".
     */
    public static String loadPemFromAssetFile(Context context, String assetName) {
        try (InputStream is = context.getAssets().open(assetName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }

    /**
     * The difference of two System.nanoTime readings; endTimeMillis stays 0 until onSupport has
     * run with a non-null supplier.
     */
    public long getTimeConsume() {
        return endTimeMillis - startTimeMillis;
    }

    public void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        MdidSdkHelper.requestOAIDPermission(context, listener);
    }

    public boolean getIsSupported() {
        return isSupported;
    }

    public boolean setIsSupported(boolean isSupported) {
        this.isSupported = isSupported;
        return isSupported;
    }

    public boolean getIsLimited() {
        return isLimited;
    }

    public boolean setIsLimited(boolean isLimited) {
        this.isLimited = isLimited;
        return isLimited;
    }

    public boolean getIsSupportRequestOAIDPermission() {
        return isSupportRequestOAIDPermission;
    }

    public void setSupportRequestOAIDPermission(boolean supportRequestOAIDPermission) {
        isSupportRequestOAIDPermission = supportRequestOAIDPermission;
    }

    public boolean isLibraryLoaded() {
        return isLibraryLoaded;
    }

    private OAIDMgr() {
    }

    /**
     * The enum constant is built once when the JVM initialises the enum, so every getInstance call
     * returns the same manager.
     */
    private enum Singleton {
        INSTANCE;
        private OAIDMgr ins = null;

        private Singleton() {
            this.ins = new OAIDMgr();
        }

        public OAIDMgr getInstance() {
            return this.ins;
        }
    }

    /**
     * Receives the OAID or "", on the requesting thread for synchronous failures, on the main
     * thread for the delayed zero path, or otherwise on whichever thread calls onSupport.
     */
    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
    
    /**
     * Only the first call per fetch notifies anyone. The list is copied and cleared under the lock
     * and the listeners are called outside it, so a listener that calls getAlbeMexOaid starts a
     * fresh fetch. Null entries are skipped.
     */
    private void notifyAndReset(String oaid) {
        List<AppIdsUpdater> listeners;
        synchronized (this) {
            if (hasValidCallback) {
                return;
            }
            hasValidCallback = true;
            listeners = new ArrayList<>(appIdsUpdaterList);
            appIdsUpdaterList.clear();
            isFetching = false;
        }

        // 统一回调所有监听器
        for (AppIdsUpdater updater : listeners) {
            if (updater != null) {
                updater.onIdsValid(oaid);
            }
        }
    }
    
    // 重置获取状态
    private void resetFetchingState() {
        synchronized (this) {
            appIdsUpdaterList.clear();
            isFetching = false;
            hasValidCallback = false;
        }
    }
}

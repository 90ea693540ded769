/*
 * Checks the server for an update package URL and, once the user confirms a prompt, streams the
 * APK over HTTP on a background thread into the app's external Downloads files directory as
 * update.apk, then hands it to the system installer through a FileProvider URI. chechUpdater is
 * static and stands alone. downloadApk must run before the download runnable, because it sets
 * activity, apkUri and mHandler, which the runnable and installAPK read. Progress travels from the
 * worker thread through mHandler to the progress dialog, and a value of 100 dismisses the dialog
 * and starts installAPK. Any download failure restarts the whole prompt-and-download flow after
 * two seconds.
 */
package com.caldevia.sdklibrary.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.net.Network;
import com.caldevia.sdklibrary.net.utils.GUtils;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.caldevia.sdklibrary.sdkTools.SDKTools;
import com.caldevia.sdklibrary.view.InAppUpdateProgressDialog;
import com.caldevia.sdklibrary.view.InUpdateHitFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件名：InAutoUpdaterManager
 * 描述:自动更新管理类
 */
public class InAutoUpdaterManager {


    private static String TAG = "AlbeMexAutoUpdater";
    /**
     * getDownloadUri dereferences this static field, so it must be assigned before that call.
     */
    public static DownloadManager downloadManager;
    private Activity activity;
    private String apkUri = "";
    private boolean isNew = false;
    private Context mContext;
    private boolean intercept = false;
    /**
     * Set by the download runnable or by Install; installAPK returns early while it is null or the
     * file is missing.
     */
    private File updataApkFilePath = null;
    private int mProgress = 0;
    /*  下载包安装路径  */
    private static final String savePath = "/sdcard/Download/";

    private static String saveFileName = "/sdcard/Download/mobileSafeGuard-release.apk";

    /*  进度条与通知ui刷新的handler和msg常量  */
    private int mMaxProgress;
    private InAppUpdateProgressDialog dialog = null;

    /**
     * Built on the UI thread inside downloadApk; the worker thread posts every progress value
     * through it, so it must exist before the thread starts.
     */
    private Handler mHandler = null;
    private Thread downLoadThread;


    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;


    private int progress;

    /**
     * Only the context and the progress maximum are set here; activity and apkUri stay unset until
     * downloadApk.
     */
    public InAutoUpdaterManager(Context context) {
        mContext = context;
        mMaxProgress = 100;
    }


    /**
     * @return void
     * @desc 获取更新包地址接口
     */
    public static void chechUpdater(final UpdaterCallBack updaterCallBack) {

        // md5Sign runs over every entry added so far with the app key, and sign is put in last so
        // it is not part of its own input.
        Map<String, String> maps = new HashMap<String, String>();

        int gameVer = SDKTools.getAppVersionCode();
        maps.put("gameVersion", "" + gameVer);
        maps.put("gameAppId", PluginManager.getInstance().getGameAppId());
        maps.put("subChannelID", PluginManager.getInstance().getChannelId());

        long timestamp = System.currentTimeMillis();
        maps.put("time", "" + timestamp);
        String deviceOS = "1";
        maps.put("deviceOS", deviceOS);
        String sign = GUtils.md5Sign(maps, PluginManager.getInstance().getAppKey());
        maps.put("sign", sign);

        Network.getInstance().post( "/user/v2/init",
                maps, new Network.ReqCompleteHandler() {
                    @Override
                    public void completeHandler(String s) {
                        try {
                            JSONObject jsobj = new JSONObject(s);
                            // getString throws when the key is absent, which lands in the catch
                            // and reports (false, ""); an empty URL also reports false.
                            String soureURL = jsobj.getString("packageDownloadUrl");
                            if (soureURL == null || soureURL.length() <= 0) {
                                 updaterCallBack.callBack(false,"");
                            } else {
                                updaterCallBack.callBack(true,soureURL);
                            }
                        } catch (Exception e) {
                            updaterCallBack.callBack(false,"");
                        }
                    }
                });
    }

    public interface UpdaterCallBack{
        void callBack(boolean flag,String url);
    }
   /**
    * Each call, including the automatic retry after a failure, rebuilds the handler and asks the
    * user again; nothing downloads until onSureAction fires.
    */
   public void downloadApk(Activity activity,String url,String updateStr)  {
        this.activity = activity;
        this.apkUri = url;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        // msg.obj is a boxed Integer percent and msg.what is ignored, so loop
                        // messages and the final completion message are handled alike.
                        int progress = (int) msg.obj;
                        dialog.setProgress(progress);
                        // The loop caps progress at 99, so only the message sent after both
                        // streams close reaches this branch and triggers installation.
                        if (100 == progress) {
                            dialog.dismiss();
                            installAPK();
                            Toast.makeText(activity,
                                    activity.getString(R.string.albemex_lib_download_to_install_page),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                InUpdateHitFragment inUpdateHitFragment = new InUpdateHitFragment();
                inUpdateHitFragment.setOnSingleClickListener(new InUpdateHitFragment.ButtonClickOnListener() {
                    @Override
                    public void onSureAction() {
                        showDialog();
                        // A new thread is created on every confirmation, running the shared
                        // mdownApkRunnable.
                        downLoadThread = new Thread(mdownApkRunnable);
                        downLoadThread.start();
                    }
                });
                // The prompt goes to the fragment manager of GameInterface.getCuttentVC(), not the
                // activity passed to downloadApk.
                inUpdateHitFragment.show(GameInterface.getCuttentVC().getFragmentManager(),"hitFragment");
            }
        });
    }

    private void showDialog() {
        dialog = new InAppUpdateProgressDialog(this.activity);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first Back press (repeat count 0) is consumed with a toast, which keeps
                // the dialog open; other keys and auto-repeats return false for default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Toast.makeText(activity,
                            activity.getString(R.string.albemex_lib_downloading_please),
                            Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    return false;
                }
            }

        });
        dialog.show();
    }

    /**
     * Exits quietly when no file exists; when installing from unknown sources is not allowed, it
     * opens the settings screen and returns without installing, and Install repeats the launch
     * without that check.
     */
    private void installAPK() {
        if (updataApkFilePath == null) {
            return;
        }

        if (!updataApkFilePath.exists()) {
            return;
        }
        try {
            boolean haveInstallPermission;
            //判断手机未知来源应用是否允许安装
            haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                // The package: URI opens the settings entry for this app specifically.
                Intent unKnowAppIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(unKnowAppIntent, 1008612);
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            //注意🌹：此处getUriForFile参数和manifest里面android:authorities的值一致，如果不一致，回报错：IllegalArgumentException: Failed to find configured root that contains /data/user/0/
            /* 7.0拒绝出让私有目录文件，把该文件封装成一个uri,供外部读取，这里必须指明对应文件uri操作权限，
              否则安装界面可能会显示无效的安装包*/
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The installer opens a content URI owned by this app, so it needs the read grant
            // carried on the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(FileProvider.getUriForFile(activity,  activity.getPackageName() + ".fileprovider", updataApkFilePath), "application/vnd.android" +
                    ".package-archive");

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the same external-files Downloads/update.apk path the runnable writes, so it can
     * install a finished download without the runnable having set the field on this instance.
     */
    public void Install(Activity activity){
          /* 获取下载文件存放的目录 */
        File updataDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            /* 创建新下载文件 */
        updataApkFilePath = new File(updataDir,"update.apk");

        if (!updataApkFilePath.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(FileProvider.getUriForFile(activity,  activity.getPackageName() + ".fileprovider", updataApkFilePath), "application/vnd.android" +
                    ".package-archive");

            activity.startActivity(intent);
            // The progress dialog is dismissed only after the installer activity has been started.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads apkUri in the background, writes it to update.apk and reports progress after each
     * read.
     */
    private Runnable mdownApkRunnable = new Runnable() {
        public void run() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUri).openConnection();
                connection.setRequestProperty("Connection", "keep-alive");
                // Asking for identity encoding keeps the body uncompressed, so bytes read line up
                // with Content-Length.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                String conLen = connection.getHeaderField("Content-Length");
                long length;
                if (null != conLen) {
                    try {
                        length = Long.parseLong(conLen);
                    } catch (NumberFormatException e) {
                        // A missing or unparsable length becomes -1, which keeps the reported
                        // progress at 0 for the entire download.
                        length = -1L;
                    }
                } else length = -1L;
                Log.e("文件大小",""+length);
                InputStream is = connection.getInputStream();
                File filesDir;
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                }

                // The APK goes into the app-specific external directory, which the FileProvider
                // URI in installAPK exposes.
                filesDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File fileUpdate = new File(filesDir,"update.apk");

                updataApkFilePath = fileUpdate;
                FileOutputStream fos = new FileOutputStream(fileUpdate);

                // A 256 KiB buffer; each read sends one progress message.
                byte[] buf = new byte[262144];
                int ch = -1;
                long count = 0;
                while ((ch = is.read(buf)) != -1) {
                    count += ch;
                    // With length 1,000,000 and count 500,000 this gives 50; at count == length it
                    // gives min(99, 100) = 99, keeping 100 for the completion message.
                    int progress = length > 0 ? (int) Math.min(99, (count * 100) / length) : 0;
                    Log.e("下载进度" ,""+progress+"%");
                    Message msg = mHandler.obtainMessage();
                    msg.what = 100;
                    msg.obj = progress;
                    mHandler.sendMessage(msg);
                    fos.write(buf, 0, ch);

                }
                fos.close();
                is.close();
                // obtainMessage(100, 100) puts Integer 100 in obj, which the handler treats as
                // done.
                mHandler.obtainMessage(100, 100).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in connecting, reading or writing dismisses the dialog, shows a
                // message, and two seconds later calls downloadApk again, so failures keep
                // prompting until one attempt succeeds.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        InTool.ShowMessage("更新包下载失败检查网络后，请重试！");

                        new Handler().postDelayed(() -> {
                            downloadApk(activity,apkUri,"更新包下载失败检查网络后，请重试！");
                        }, 2000);
                    }
                });
            }

        }
    };

    /**
     * 通过downloadId查询Uri
     */
    public static Uri getDownloadUri(long downloadId) {
        // Delegates to the static downloadManager for a content URI of a finished download.
        return downloadManager.getUriForDownloadedFile(downloadId);
    }

    /**
     * Returns null for id -1, when no successful download matches the id, or when its local URI is
     * empty; otherwise it converts the local URI to a File and closes the cursor.
     */
    private static File getDownloadFile(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File file = null;
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId).setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor c = dm.query(query);
            if (c != null) {
                if (c.moveToFirst()) {
                    String downloadFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(downloadFilePath)) {
                        file = new File(Uri.parse(downloadFilePath).getPath());
                    }
                }
                c.close();
            }
        }
        return file;
    }

}

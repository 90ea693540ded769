/*
 * Downloads an update APK on a worker thread and hands it to the system installer. downloadApk
 * shows a confirmation fragment on the UI thread; confirming opens a progress dialog and starts
 * mdownApkRunnable. The runnable streams the file to update.apk in the app's external Downloads
 * directory and posts percentages to a main-thread Handler. At 100, that Handler calls installAPK,
 * which opens the unknown-sources setting if installs aren't allowed and otherwise opens the APK
 * through a FileProvider URI. A failed download closes the dialog and restarts the whole flow two
 * seconds later.
 */
package com.albemex.sdkcore.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.view.AlbeMexAppUpdateProgressDialog;
import com.albemex.sdkcore.view.AlbeMexHintDialog;
import com.albemex.sdkcore.view.AlbeMexUpdateHitFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 1.调用Install()方法安装APK
 * 2.调用downloadApk()下载apk
 */
public class AlbeMexAutoUpdater {

    private static final String TAG = "AlbeMexAutoUpdater";
    //Notify ID
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;
    //保存路径
    private static final String savePath = "/sdcard/Download/";
    //保存名称
    private static final String saveFileName = "/sdcard/Download/mobileSafeGuard-release.apk";

    /**
     * URL of the APK, set by downloadApk and read by the download runnable, including on every
     * retry.
     */
    private String apkUri = "";

    private boolean isNew = false;
    private boolean intercept = false;

    private int progress;//下载进度
    private Thread downLoadThread;//DownLoad Thread

    private Context mContext;

    private File updataApkFilePath = null;

    private int mProgress = 0;
    private int mMaxProgress;

    private Activity activity;
    /**
     * Created by showDialog, so it is null until a download has been started. It is dismissed on
     * failure or after the installer opens.
     */
    private AlbeMexAppUpdateProgressDialog dialog = null;
    private AlbeMexHintDialog singleHintDialog = new AlbeMexHintDialog();

    public static DownloadManager downloadManager;

    /**
     * Created on the main looper by downloadApk; the worker thread posts progress to it, so it
     * must exist before the runnable starts.
     */
    private Handler mHandler = null;
    /**
     * Runnable downApkRunnable
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                HttpURLConnection connection;
                // A plain GET. Asking for identity encoding keeps the body uncompressed, so
                // Content-Length matches the bytes actually read.
                URL url = new URL(apkUri);
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestProperty("Connection", "keep-alive");
                connection.setRequestProperty("Accept-Encoding","identity");
                connection.connect();

                final String contentLengthStr = connection.getHeaderField("Content-Length");
                long contentLength = -1;
                // A missing or non-numeric Content-Length leaves -1, and progress then stays at 0
                // until the final 100.
                if (contentLengthStr != null) {
                    try {
                        contentLength = Long.parseLong(contentLengthStr);
                    } catch (NumberFormatException e) {
                        contentLength = -1;
                    }
                }


                Log.e("文件大小",contentLength+""); // debug


                InputStream is = connection.getInputStream();

                //            ======== open file ==========
                File saveDir = new File(savePath); // path to store file
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }

                // 使用应用私有目录而不是外部存储
                File privateDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // Fixed name update.apk in the app-specific external Downloads directory: the file
                // downloadApk deletes and that installAPK and Install look for.
                File updateFile = new File(privateDir, "update.apk");
                updataApkFilePath = updateFile;

                // Opening the stream truncates any existing file, so a retry starts from an empty
                // file.
                FileOutputStream fos = new FileOutputStream(updateFile);

                //            ===== processing downloading file =======
                byte[] buf = new byte[8 * 1024];
                int count ;
                long total = 0;

                while ((count = is.read(buf)) != -1) {
                    // Example: with contentLength 2,000,000 and total 500,000, the percentage is
                    // 100*500000/2000000 = 25. It is capped at 99, so the 100 that starts
                    // installation is only sent after the file is closed.
                    total += count;
                    // 没有Content-Length时不显示进度; 100只在文件关闭后发送
                    final int percent = contentLength > 0 ? (int) Math.min(99, 100*total/contentLength) : 0;

                    final String percentStr = percent + "%";


                    Log.e("下载进度",percentStr); // debug
                    //下载进度给handler
                    Message m = mHandler.obtainMessage();
                    // what is set, but the handler reads only obj, as a boxed Integer percentage.
                    m.what = 100;
                    m.obj = percent;

                    mHandler.sendMessage(m);
                    // Each message is queued to the main thread and the chunk is then written, so
                    // UI updates never block the download loop.
                    fos.write(buf, 0, count);

                }
                //="====== close ========
                fos.close();
                is.close();
                // The final 100 goes out after both streams are closed, so installAPK sees the
                // complete file.
                mHandler.sendMessage(mHandler.obtainMessage(100, 100));

            } catch (Exception e) {
                e.printStackTrace();

                // Any failure, network or file, is handled on the UI thread because it touches the
                // dialog and shows a message.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dialog.dismiss();

                        AlbeMexTool.ShowMessage("更新包下载失败检查网络后，请重试！");

                        // Two seconds later the whole flow runs again with the same activity and
                        // URL, so the confirmation fragment appears once more. Each further
                        // failure schedules another attempt the same way.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadApk(activity,apkUri,"更新包下载失败检查网络后，请重试！");
                            }
                        },2000);

                    }
                });
            }
        }
    };

    /**
     * Stores the context and a maximum progress of 100; nothing happens until downloadApk is
     * called.
     */
    public AlbeMexAutoUpdater(Context mContext) {
        this.mContext = mContext;
        this.mMaxProgress = 100;
    }

    /**
     * Description: Download APK
     */
    public void downloadApk(Activity activity, String apkUri, String message) {
        // Removes a previous update.apk first, so installAPK and Install cannot find an old
        // package while the new one is downloading.
        File privateDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File updateFile = new File(privateDir, "update.apk");
        if (updateFile.exists()) {
            updateFile.delete(); // 删除已存在的更新包
        }
        // The runnable, the retry and the installer read these fields later, so they are stored
        // before any work is scheduled.
        this.activity = activity;
        this.apkUri = apkUri;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Everything below runs on the UI thread because it creates views, a fragment and
                // the Handler.
                AlbeMexTool.HiddenLoading();

                // Bound to the main looper, so dialog updates happen on the UI thread even though
                // messages come from the download thread.
                mHandler = new Handler(Looper.getMainLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        // 获取下载进度
                        int progress = (int) msg.obj;
                        // 更新进度条
                        dialog.setProgress(progress);
                        // 下载完成后执行相关操作
                        if (100 == progress) {
                            // Reaching 100 calls installAPK, which may instead open the
                            // unknown-sources settings and return without installing.
                            installAPK();

                            Toast.makeText(activity,"下载完成，跳转到安装界面",Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                        // The fragment gates the download: only onSureAction opens the progress
                        // dialog and starts the thread.
                        AlbeMexUpdateHitFragment fragment = new AlbeMexUpdateHitFragment();
                        fragment.setOnSingleClickListener(new AlbeMexUpdateHitFragment.ButtonClickOnListener() {
                            @Override
                            public void onSureAction() {
                                showDialog(); // 展示进度条
                                //下载此时无法退出对话框
                                //开启子线程
                                downLoadThread = new Thread(mdownApkRunnable);
                                // A new thread is made for each attempt, each running the same
                                // shared runnable.
                                downLoadThread.start();
                            }
                        });

                        try {

                            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

                            transaction.add(fragment, "hitFragment");
                            // commitAllowingStateLoss lets the add go ahead even after the
                            // activity has saved its state.
                            transaction.commitAllowingStateLoss(); // 使用 commitAllowingStateLoss 来避免 IllegalStateException

                        } catch (Exception e) {

                            // If the fragment cannot be added, the download starts straight away
                            // without asking.
                            Log.e(TAG, "Error showing fragment", e);
                            // 处理异常情况, 可能是 activity 正在销毁
                            showDialog();
                            downLoadThread = new Thread(mdownApkRunnable);
                            downLoadThread.start();

                        }

            }
        });
    }

    private void showDialog() {

        // Each call makes a new dialog and replaces the field, so later progress and dismiss calls
        // go to the newest one.
        dialog = new AlbeMexAppUpdateProgressDialog(activity);

        // 下载时拦截返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                {
                    // Swallows the first back press with a message, so the dialog stays up; key
                    // repeats and other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        Toast.makeText(activity,"正在下载请稍后",Toast.LENGTH_SHORT).show();
                        return true;  // 表示事件已经被处理，不再向下传递。
                    } else {
                        return false; // 表示事件未被处理，继续向下传递。
                    }
                }
            }
        });

        dialog.show();
    }

    private void installAPK() {

        // 使用应用私有目录而不是外部存储
        File privateDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File updateFile = new File(privateDir, "update.apk");
        updataApkFilePath = updateFile;

        // Returns silently when no downloaded file exists.
        if (!updataApkFilePath.exists()) {
            return;
        }

        try {
            // Without permission to install unknown apps, opens that settings page for this
            // package and returns without installing.
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 1008611);
                return;
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK starts the installer as its own task, and the read grant lets it open the
            // FileProvider URI.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority is the package name plus ".fileprovider"; it must match a provider
            // declared in the manifest whose paths cover this directory.
            Uri apkFileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", updateFile);

            i.setDataAndType(apkFileUri, "application/vnd.android.package-archive");

            activity.startActivity(i);

            // The progress dialog closes only after the installer has been launched.
            dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用安装程序
     */
    public void Install(Activity activity) {

        // 使用应用私有目录而不是外部存储
        File privateDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Same path, existence check and install intent as installAPK, without the unknown-sources
        // permission step.
        File updateFile = new File(privateDir, "update.apk");
        updataApkFilePath = updateFile;

        if (!updataApkFilePath.exists()) {
            return;
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri apkFileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", updateFile);

            i.setDataAndType(apkFileUri, "application/vnd.android.package-archive");

            activity.startActivity(i);

            // dialog is set only by showDialog; any exception in this block is caught and printed.
            dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Uri getDownloadUri(long refernce) {


        // Looks up the content URI of a finished download id through the static downloadManager
        // field.
        return downloadManager.getUriForDownloadedFile(refernce);
    }

    private static File getDownloadFile(Context context,long refernce) {

        // Uses a DownloadManager taken from the given context, not the static field used by
        // getDownloadUri.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        File downloadFile = null;

        // An id of -1 skips the query and returns null.
        if (refernce != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            //设置下载使用的ID
            query.setFilterById(refernce);
            //查询状态为下载成功
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            //执行查询并返回给Cursor 游标

            Cursor cursor = downloadManager.query(query);

            // The query filters by id and by successful status, so a row exists only when that
            // download completed.
            if (cursor != null) {
                //确认下载是否已经完成并且执行成功了
                if (cursor.moveToFirst()) {
                    // The local URI column holds a file URI; its path becomes the File, and an
                    // empty value leaves the result null.
                    String downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(downloadLocalUri)) {
                        downloadFile = new File(Uri.parse(downloadLocalUri).getPath());
                    }
                }
            }

            if (cursor != null){

                //关闭查询的cursor
                cursor.close();
            }
        }
        // Null for id -1, for no successful row, or for an empty local URI.
        return downloadFile;
    }
}

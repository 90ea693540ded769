/*
 * Entry activity that hands control to the game. onCreate registers itself in PluginManager, tries
 * to load an optional lifecycle object by class name, and then either opens the agreement screen
 * through InPresentController and leaves the game launch to PluginManager's eventCallback, or
 * launches the game at once. The game activity is also resolved by class name, so a missing class
 * only prints a stack trace. The lifecycle overrides just log, adding a second line when the
 * optional object was loaded.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.caldevia.sdklibrary.Inter.IActivityLifeCycle;
import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkTools.SDKTools;

public class MainActivity extends Activity {
	private static final String TAG = "SDKCommon";
	private Bundle bundle;
	/**
	 * Null when the optional class cannot be loaded; each lifecycle override checks it only to
	 * decide whether to log a second line.
	 */
	private IActivityLifeCycle iActivityLifeCycle;
	/**
	 * Guards init so this activity is stored in PluginManager only once per instance.
	 */
	private boolean isInited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "com.epicgames.ue4.SplashActivity.onCreate");
		isInited = false;
		bundle = savedInstanceState;
		iActivityLifeCycle = getActivityAction();
		// init runs before either branch, so PluginManager.activity already points at this
		// activity when the agreement screen or the game starts.
		init();
		// When the agreement has already been read, or PluginManager does not ask for it, the game
		// starts at once; otherwise it starts from the callback installed below.
		if (!SDKTools.isReadAgreement(this)&&PluginManager.getInstance().getShowUserAgreed()) {
			Log.d(TAG, "协议弹窗");
			Intent intent = new Intent(MainActivity.this, InPresentController.class);
			Bundle bundle = new Bundle();
			bundle.putString("show_view", "FragmentAgreement_VIEW");
			intent.putExtras(bundle);
			startActivity(intent);
			// Zero animation ids turn off the opening transition, as finish does for closing.
			overridePendingTransition(0, 0);
			// Clears PluginManager's isGameInitSDK flag before the game is started from the
			// callback.
			PluginManager.getInstance().isGameInitSDK = false;

			// Replaces any earlier callback; startGame goes through runOnUiThread so the launch
			// runs on the main thread, whatever thread calls completeHandle.
			PluginManager.getInstance().eventCallback = new PluginManager.EventCallback() {
				@Override
				public void completeHandle() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startGame();
						}
					});
				}
			};
        } else {
			startGame();
		}
	}

	private IActivityLifeCycle getActivityAction() {
		try {
			// The first lookup only tests that the class exists; the second loads it and builds it
			// with its no-argument constructor. A missing class, a failing constructor or a type
			// that is not IActivityLifeCycle all land in the catch and give null.
			Class.forName("com.zenbetix.sdklibrarycommon.ActivityAction");
			Log.d("PluginManager =============== ","com.zenbetix.sdklibrarycommon.ActivityAction");
			return (IActivityLifeCycle) Class.forName("com.zenbetix.sdklibrarycommon.ActivityAction").newInstance();
		} catch (Exception e) {
            Log.d("SDKCommon", "Exception = " + e.getMessage());
        }
		return null;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	private void init() {
		if (isInited == true) {
			return;
		}
		PluginManager.getInstance().activity = MainActivity.this;
		isInited = true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1; an empty grantResults, as when the request is interrupted, is treated as
		// denied.
		if (requestCode == REQUEST_EXTERNAL_STORAGE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.d(TAG, "权限被用户同意，可以进行文件操作");
			} else {
				Log.d(TAG, "权限被用户拒绝，需要提示用户或者引导用户去设置页面手动开启权限");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

					}
				});
			}
		}
	}

	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	private void showPermissionRequestDialog() {
		// 创建一个AlertDialog.Builder实例
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请求存储权限")
				.setMessage("我们需要您的存储权限来保存文件。")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 打开应用的设置页面
						openSettings();
					}
				}).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 用户拒绝授权，退出应用
						PluginManager.getInstance().activity.finishAffinity();
						// finishAffinity closes the activity stored in PluginManager together with
						// those below it in its task, then System.exit ends the process.
						System.exit(0);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private static final int REQUEST_CODE_INFO_OF_PHONE_SETTINGS = 1;
	private void openSettings() {
		// 打开应用的详细设置页面，这样用户可以找到应用的存储权限设置
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// A package: URI naming this app selects its own details page in system settings.
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		Log.d(TAG, "OnActivityResult=" + resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d(TAG, "========================= onActivityResult ================== ");
		if (iActivityLifeCycle != null) {
			Log.d(TAG, "========================= onActivityResult2 ================== ");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "========================= onDestroy ================== ");
		if (iActivityLifeCycle != null) {
			Log.d(TAG, "========================= onDestroy2 ================== ");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "========================= onNewIntent ================== ");
		if (iActivityLifeCycle != null) {
			Log.d(TAG, "========================= onNewIntent2 ================== ");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "========================= onPause ================== ");
		if (iActivityLifeCycle != null) {
			Log.d(TAG, "========================= onPause2 ================== ");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "========================= onRestart ================== ");
		if (iActivityLifeCycle != null) {
			Log.d(TAG, "========================= onRestart2 ================== ");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "========================= onResume ================== ");
		if (iActivityLifeCycle != null) {
			Log.d(TAG, "========================= onResume2 ================== ");
		}
	}

	@Override
	protected void onStart() {
		Log.d("sdkcommon.MainActivity", "onStart");
		super.onStart();
		Log.d(TAG, "========================= onStart ================== ");
		if (iActivityLifeCycle != null) {
			Log.d(TAG, "========================= onStart2 ================== ");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "========================= onStop ================== ");
		if (iActivityLifeCycle != null) {
			Log.d(TAG, "========================= onStop ================== ");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void startGame(){
		// Any failure to find or start the class is printed and swallowed, so the game is not
		// launched and this activity stays open.
		try {
		Log.d(TAG, "com.epicgames.ue4.GameActivity");
		@SuppressWarnings("unchecked")
		Class<Activity> clazz = (Class<Activity>) Class.forName("com.epicgames.ue4.GameActivity");
                    startActivity(new Intent(MainActivity.this, clazz));
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
}

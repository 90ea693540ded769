/*
 * A blocking dialog that stops play and offers only two ways out: exit the app, or log out and
 * switch account. onCreate sets the layout, looks up the views and then wires the buttons, so
 * button_action must run after the lookups. Switching goes through the platform logout call. On
 * success it closes this dialog on the main activity's UI thread and opens the login view. On
 * failure it shows a message and the dialog stays up.
 */
package com.albemex.sdkcore.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.manager.AlbeMexLoginManager;
import com.albemex.sdkcore.tools.AlbeMexTool;

public class AlbeMexAntiAddiction extends Dialog {
    private String TAG = "AlbeMexAntiAddiction";
    private TextView text_agreement;
    private Button button_exit;
    private Button button_switch;

    public AlbeMexAntiAddiction(Context context) {
        super(context, R.style.AntiAddictionDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_anti_addiction);
        text_agreement = (TextView) findViewById(R.id.agreement_text);
        button_exit = (Button) findViewById(R.id.button_exit);
        button_switch = (Button) findViewById(R.id.button_switch);

        // Must follow the findViewById calls, since button_action dereferences both buttons.
        button_action();
        // The back key cannot close this dialog, so the exit and switch buttons are the only way
        // out.
        setCancelable(false);
    }

    private void button_action() {
        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexTool.killApp();
            }
        });

        button_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPlatform.getInstance().logout(false, new AlbeMexPlatform.AlbeMexSDKLogOutCompleteHandle() {
                    @Override
                    public void OnLogoutSuccess(String s, int errorCode) {

                        Log.d(TAG, "==>开启未成年拦截切换账号");
                        // View work is posted to the main activity's UI thread rather than done in
                        // the callback directly.
                        AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "==>关闭");
                                // A failure in dismiss is only logged, so the login view is still
                                // opened.
                                try {
                                    dismiss();
                                } catch (Exception e) {
                                    Log.d(TAG, e.getMessage());
                                }

                                Log.d(TAG, "==>打开登录");
                                AlbeMexLoginManager.getInstance().showView();
                            }
                        });
                    }

                    @Override
                    public void OnLogoutFailed(String s, int errorCode) {
                        Log.d(TAG, "==>开启未成年拦截切换账号失败");
                        // The dialog is left showing, so the user can press switch again or exit.
                        AlbeMexTool.ShowMessage("切换失败");
                    }
                });
            }
        });
    }
}

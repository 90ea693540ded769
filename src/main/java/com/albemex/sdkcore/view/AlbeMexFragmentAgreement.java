/*
 * Shows the consent screen that answers whether SDK start-up goes on. It fixes the font scale,
 * fills a text view with the notice and two tappable document links, and wires two buttons.
 * Declining finishes the main activity's task, then stops the app's services and kills its
 * processes. Agreeing saves the consent, closes the screen, starts SDK initialisation and reports
 * success. The main activity, presentController and initCompleteHandle all come from
 * AlbeMexPlatform.getInstance(), so they must be set before either button is tapped.
 */
package com.albemex.sdkcore.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.tools.NSUserDefault;
import com.albemex.sdkcore.viewModel.AlbeMexInitViewModel;

import java.util.List;

/**
 * 协议界面
 */
public class AlbeMexFragmentAgreement extends Fragment {

    private Button button_refuse; // 拒绝
    private Button button_sure; // 同意
    private TextView text_agreement; //协议
    private Activity exitActivity = null;

    public AlbeMexFragmentAgreement() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // A copy is edited and pushed back with updateConfiguration, so later lookups through
        // getResources() use a font scale of 1 whatever the system font size is.
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale=1;  // 固定为标准字体大小
        res.updateConfiguration(config, res.getDisplayMetrics() );
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);
        text_agreement = (TextView)view.findViewById(R.id.agreement_content);
        button_refuse = (Button)view.findViewById(R.id.button_refuse);
        button_sure= (Button)view.findViewById(R.id.button_agree);
        setText_agreement();
        button_action();
        return view;
    }

    /**
     * Works in three passes: stop matching services, kill every other listed process, then kill
     * its own process and exit.
     */
    private void killAppProcess()
    {
        //注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程
        ActivityManager mActivityManager = (ActivityManager) AlbeMexPlatform.getInstance().mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are inspected. A service matches when its package name
        // starts with the main activity's package name, so any package with that prefix counts.
        List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(100);

        for (ActivityManager.RunningServiceInfo rsi : mServiceList) {
            if (rsi.service.getPackageName().startsWith(AlbeMexPlatform.getInstance().mainActivity.getPackageName())) {
                AlbeMexPlatform.getInstance().mainActivity.stopService(new Intent().setComponent(rsi.service));
            }
        }
        final List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : list)
        {
            if (appProcess.pid != android.os.Process.myPid())
            {
                android.os.Process.killProcess(appProcess.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    private void  button_action(){
        button_refuse.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The task is finished first because killAppProcess ends with
                        // System.exit(0).
                        AlbeMexPlatform.getInstance().mainActivity.finishAffinity();
                        killAppProcess();
                    }
                }
        );
        button_sure.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Order matters: consent is stored, the screen is closed, initialisation
                        // runs, and only then is OnInitSuccess reported with code 0.
                        NSUserDefault.saveAgreementStatus();
                        AlbeMexPlatform.getInstance().presentController.closeViewController();
                        AlbeMexInitViewModel.getInstance().agreementEvent.initializationSDK();
                        AlbeMexPlatform.getInstance().initCompleteHandle.OnInitSuccess("OnInitSuccess",0);
                    }
                }
        );
    }

    private void setText_agreement(){
        SpannableString textSpannableString = new SpannableString("欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。\n为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请，如果拒绝，您将无法享受更好的游戏体验。申请获取的权限、信息及目的包括:\n存储权限:目的为实现帐号、图片的缓存和使用，图片保存与分享\n电话权限:目的为验证用户身份、实现手机号码登录功能\n设备信息:读取AndroidID、IMSI、硬件序列号、IMEI、手机号、OAID、MAC地址信息目的为保护帐号安全");
        AlbeMexColorClickableSpan agreementSpan = new AlbeMexColorClickableSpan(getResources().getColor(R.color.teal_200));
        // pagType tells the two spans apart: 1 for the user agreement link, 2 for the privacy
        // policy link.
        agreementSpan.pagType = 1;
        // Offsets are end-exclusive indices into the literal. 42 to 48 covers 《用户协议》 with its
        // brackets, and 49 to 55 covers 《隐私政策》, so 和 at 48 stays unlinked. Any edit before them
        // shifts what the links cover.
        textSpannableString.setSpan(agreementSpan, 42, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给 "隐私政策" 添加点击事件
        AlbeMexColorClickableSpan privacySpan = new AlbeMexColorClickableSpan(getResources().getColor(R.color.teal_200));
        privacySpan.pagType = 2;
        textSpannableString.setSpan(privacySpan, 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size is given in dp, so it does not follow the font scale either.
        text_agreement.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        text_agreement.setText(textSpannableString);
        //设置点击时的高亮颜色
        text_agreement.setHighlightColor(Color.WHITE);
        //设置 movementMethod 使点击事件生效
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

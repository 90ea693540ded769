/*
 * Shows the privacy prompt as a non-cancelable Dialog rather than a Fragment, using the same
 * layout as InFragmentAgreement. Instead of fixed offsets, it finds the link phrases in
 * albemex_g_privacy_dialog_text by searching for a Simplified Chinese, Traditional Chinese or
 * English title of each document. Each title found is wrapped in an InColorClickableSpan, with
 * pagType 1 for the user agreement and 2 for the privacy policy. Refusing closes the dialog and
 * exits the process; agreeing saves consent against the current activity, closes the dialog and
 * calls PluginManager's completion callback.
 */
package com.caldevia.sdklibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkTools.SDKTools;

public class InPrivacyDialog extends Dialog {

    private TextView text_agreement;
    private Button button_refuse;
    private Button button_sure;


    public InPrivacyDialog(Context context) {
        super(context, R.style.PrivacyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zenbetix_agreement);

        text_agreement = findViewById(R.id.agreement_text);
        button_refuse = findViewById(R.id.button_refuse);
        button_sure = findViewById(R.id.button_agree);

        setText_agreement();

        button_action();

        // The back key and outside touches are ignored, so one of the two buttons is the only way
        // out.
        setCancelable(false);
    }

    private void button_action() {
        button_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before System.exit(0) ends the process; no callback is sent on
                // refusal.
                dismiss();
                System.exit(0);
            }
        });

        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("InFragmentAgreement", "按钮点击事件1");
                // Consent is saved against GameInterface.getCuttentVC() instead of PluginManager's
                // activity, and the dialog is dismissed before completeHandle runs.
                SDKTools.saveAgreement(GameInterface.getCuttentVC());
                Log.d("InFragmentAgreement", "按钮点击事件2");
                dismiss();
                PluginManager.getInstance().eventCallback.completeHandle();
                Log.d("InFragmentAgreement", "按钮点击事件3");
                Log.d("InFragmentAgreement", "按钮点击事件4");
            }
        });

    }

    private void setText_agreement() {

        String str = getContext().getString(R.string.albemex_g_privacy_dialog_text);

        SpannableString agree_text = new SpannableString(str);

        // -1 marks a phrase that was not found; each end is exclusive and is set only together
        // with its start.
        int userAgreementStartLocation = -1, userAgreementEndLocation = -1; // 用户协议 起始位置
        int privacyPolicyStartLocation = -1, privacyPolicyEndLocation = -1; // 隐私政策 起始位置


        // 如果包含《用户协议》
        if (str.contains("《用户协议》")) {
            // Only the first occurrence gets a span. Ends add the phrase length, brackets
            // included: "《用户协议》" is 6 characters, so a start of 10 gives the range 10..16.
            userAgreementStartLocation = str.indexOf("《用户协议》");
            userAgreementEndLocation = userAgreementStartLocation + 6;
        }
        // 如果包含《使用者協議》
        else if (str.contains("《使用者協議》")) {
            userAgreementStartLocation = str.indexOf("《使用者協議》");
            userAgreementEndLocation = userAgreementStartLocation + 7;
        }
        // 如果包含 User Agreement
        else if (str.contains("User Agreement")) {
            userAgreementStartLocation = str.indexOf("User Agreement");
            userAgreementEndLocation = userAgreementStartLocation + 14;
        }

        // 如果包含《隐私政策》
        if (str.contains("《隐私政策》")) {
            // The privacy title is searched the same way, in the order Simplified, Traditional,
            // English. The two chains are independent, so the two links can come from different
            // languages if the text mixes them.
            privacyPolicyStartLocation = str.indexOf("《隐私政策》");
            privacyPolicyEndLocation = privacyPolicyStartLocation + 6;
        }
        // 如果包含《隱私權政策》
        else if (str.contains("《隱私權政策》")) {
            privacyPolicyStartLocation = str.indexOf("《隱私權政策》");
            privacyPolicyEndLocation = privacyPolicyStartLocation + 7;
        }
        // 如果包含 Privacy Policy
        else if (str.contains("Privacy Policy")) {
            privacyPolicyStartLocation = str.indexOf("Privacy Policy");
            privacyPolicyEndLocation = privacyPolicyStartLocation + 14;
        }


        // 用户协议正常显示判断
        if (userAgreementStartLocation != -1 && userAgreementEndLocation != -1) {
            InColorClickableSpan userAgreementColorClickableSpan = new InColorClickableSpan(getContext().getResources().getColor(R.color.color_00D4BD));//需要设置的颜色
            //设置点击文字监听
            userAgreementColorClickableSpan.pagType = 1;
            agree_text.setSpan(userAgreementColorClickableSpan, userAgreementStartLocation, userAgreementEndLocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // 隐私政策正常显示判断
        if (privacyPolicyStartLocation != -1 && privacyPolicyEndLocation != -1) {
            InColorClickableSpan privacyPolicyColorClickableSpan = new InColorClickableSpan(getContext().getResources().getColor(R.color.color_00D4BD));//需要设置的颜色
            //设置点击文字监听
            privacyPolicyColorClickableSpan.pagType = 2;
            agree_text.setSpan(privacyPolicyColorClickableSpan, privacyPolicyStartLocation, privacyPolicyEndLocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        text_agreement.setText(agree_text);
        //解决点击链接变色bug
        text_agreement.setHighlightColor(Color.TRANSPARENT);
        //开始响应点击事件
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

}

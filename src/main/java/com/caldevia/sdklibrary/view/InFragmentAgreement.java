/*
 * Displays the user-agreement prompt inside a Fragment: text with two tappable links that open the
 * user agreement (pagType 1) and the privacy policy (pagType 2) through InColorClickableSpan, plus
 * refuse and agree buttons. Refusing finishes the activities of the task and ends the process.
 * Agreeing stores consent with SDKTools, notifies PluginManager's eventCallback, then finishes
 * presentController. It relies on PluginManager.getInstance() already holding activity,
 * eventCallback and presentController.
 */
package com.caldevia.sdklibrary.view;

import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkTools.SDKTools;

public class InFragmentAgreement extends Fragment {

    private TextView text_agreement;
    private Button button_refuse;
    private Button button_sure;

    /**
     * Neither parameter is stored, so the arguments bundle stays empty.
     */
    public static InFragmentAgreement newInstance(String param1, String param2) {
        InFragmentAgreement fragment = new InFragmentAgreement();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    //校准字体 防止因为修改字体导致界面混乱
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // Copies the current configuration, forces fontScale to 1.0 and writes it back into this
        // Resources object, so sp sizes such as the 15 sp text below render as if the system font
        // scale were 1.0 wherever these Resources are used afterwards.
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_zenbetix_agreement, container, false);
        text_agreement = view.findViewById(R.id.agreement_text);
        button_refuse = view.findViewById(R.id.button_refuse);
        button_sure = view.findViewById(R.id.button_agree);

        // The spans must be built after the views are looked up, because setText_agreement writes
        // into text_agreement.
        setText_agreement();

        button_action();
        return view;
    }

    private void button_action() {
        button_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the same task, then
                // System.exit(0) ends the process.
                PluginManager.getInstance().activity.finishAffinity();
                System.exit(0);
            }
        });

        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("InFragmentAgreement", "按钮点击事件1");
                // Consent is saved first, then the host's completion callback runs, and
                // presentController is finished last, after that callback returns.
                SDKTools.saveAgreement(PluginManager.getInstance().activity);
                Log.d("InFragmentAgreement", "按钮点击事件2");
                PluginManager.getInstance().eventCallback.completeHandle();
                Log.d("InFragmentAgreement", "按钮点击事件3");
                PluginManager.getInstance().presentController.finish();
                Log.d("InFragmentAgreement", "按钮点击事件4");
            }
        });

    }

    private void setText_agreement() {

        String str = getString(R.string.albemex_g_agreement_description);

        SpannableString agree_text = new SpannableString(str);
        InColorClickableSpan userAgreementColorClickableSpan = new InColorClickableSpan(getResources().getColor(R.color.color_00D4BD));//需要设置的颜色

        //设置点击文字监听
        userAgreementColorClickableSpan.pagType = 1;
        // These are fixed character offsets into albemex_g_agreement_description, with exclusive
        // ends: 42..48 is the user agreement link (pagType 1) and 49..55 the privacy link (pagType
        // 2). Any edit or translation of that string must keep both phrases at these positions. A
        // string shorter than 55 characters makes setSpan throw IndexOutOfBoundsException.
        agree_text.setSpan(userAgreementColorClickableSpan, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A second span with the same color; pagType 2 makes a tap on it open the privacy page
        // instead of the user agreement.
        InColorClickableSpan privacyPolicyColorClickableSpan = new InColorClickableSpan(getResources().getColor(R.color.color_00D4BD));//需要设置的颜色
        //设置点击文字监听
        privacyPolicyColorClickableSpan.pagType = 2;
        agree_text.setSpan(privacyPolicyColorClickableSpan, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置字体大小
        text_agreement.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text_agreement.setText(agree_text);
        //解决点击链接变色bug
        text_agreement.setHighlightColor(Color.WHITE);
        //开始响应点击事件
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

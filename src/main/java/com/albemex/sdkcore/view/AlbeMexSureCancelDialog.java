/*
 * A modal confirm-or-refuse dialog that shows a message supplied by the caller. The constructor
 * stores the text, and onCreate applies it once the layout is inflated. The refuse button only
 * dismisses the dialog. The confirm button calls the public sureCallBack and then dismisses, so
 * callers must assign sureCallBack before the user can press confirm.
 */
package com.albemex.sdkcore.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albemex.sdkcore.R;

/**
 * 确认取消框
 */
public class AlbeMexSureCancelDialog extends Dialog {

    private TextView hint_text;
    private Button button_refuse,button_sure;
    public String  hintText;
    public SureCallBack sureCallBack = null;
    public AlbeMexSureCancelDialog(Context context, String a_hintText) {
        super(context, R.style.AntiAddictionDialogStyle);
        hintText = a_hintText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cancel_sure);

        hint_text =  findViewById(R.id.hint_text);
        button_refuse =  findViewById(R.id.button_refuse);
        button_sure =  findViewById(R.id.button_agree);

        // The message can only be applied here, after setContentView and findViewById, because the
        // views do not exist before then.
        hint_text.setText(hintText);

        button_action() ;

        this.setCancelable(false); // 阻止返回按钮键关闭对话框
    }

    private void button_action() {
        this.button_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }) ;
        this.button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureCallBack.callBack();
                dismiss();
            }
        }) ;
    }

    public interface SureCallBack{
        void callBack();
    }
}

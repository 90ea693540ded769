/*
 * Shows a dialog with two buttons that cannot be dismissed from outside: refuse just closes it,
 * while agree runs the caller's callback and then closes it. The layout is inflated and the
 * listeners are wired in onCreate, so sureCallBack must be assigned before the agree button is
 * tapped.
 */
package com.caldevia.sdklibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldevia.sdklibrary.R;

public class InSureCancelDialog extends Dialog {
    private Button button_refuse, button_sure;
    private TextView text_agreement;
    public SureCallBack sureCallBack = null;

    public InSureCancelDialog(Context context) {
        super(context, R.style.PrivacyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zenbetix_cancel_sure);
        text_agreement = findViewById(R.id.agreement_text);
        button_refuse = findViewById(R.id.button_refuse);
        button_sure = findViewById(R.id.button_agree);
        button_action();
        // Back press and outside touches cannot close it, so the two buttons are the only ways
        // out.
        setCancelable(false);
    }

    private void button_action() {
        button_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs while the dialog is still showing, and it is closed
                // afterwards.
                sureCallBack.callBack();
                dismiss();
            }
        });
    }

    public interface SureCallBack{
        void callBack();
    }
}

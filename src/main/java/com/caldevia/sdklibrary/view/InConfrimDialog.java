/*
 * Shows a modal dialog with one confirm button; tapping it reports ServiceType.LogoutSuccess to
 * the game through SDKServiceReturn and then closes the dialog.
 */
package com.caldevia.sdklibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.manager.SDKServiceReturn;

public class InConfrimDialog extends Dialog {

    private TextView text_agreement;
    private Button button_sure;


    public InConfrimDialog(Context context) {
        super(context, R.style.PrivacyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_in_confirm);

        text_agreement = findViewById(R.id.agreement_text);
        button_sure = findViewById(R.id.button_sure);

        button_action();

        // With cancel disabled, neither the back key nor outside touches can close the dialog, so
        // the confirm button is the only exit and the logout message is sent before the dialog
        // goes away.
        setCancelable(false);
    }

    private void button_action() {
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.LogoutSuccess,"LogoutSuccess");
                dismiss();

            }
        });
    }

}

/*
 * A loading dialog with a hint line; the protected constructor does all the setup. The public
 * constructors use the Custom_Progress style, and the one-argument form also uses a default hint.
 */
package com.albemex.sdkcore.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.albemex.sdkcore.R;

public class AlbeMexDialogLoading extends Dialog {
    String hintText;
    TextView tvLoadingTx;

    public AlbeMexDialogLoading(Context context) {
        this(context, R.style.Custom_Progress, "请稍等...");
    }

    public AlbeMexDialogLoading(Context context, String hintText) {
        this(context, R.style.Custom_Progress, hintText);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        // tvLoadingTx is bound in the constructor, so the hint can be changed at any time after
        // construction.
        tvLoadingTx.setText(hintText);
    }

    protected AlbeMexDialogLoading(Context context, int theme, String hintText) {
        super(context, theme);
        // Unlike the update dialog, an outside tap dismisses this one.
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.fragment_activity_loading);
        tvLoadingTx = (TextView) findViewById(R.id.loading_text);
        tvLoadingTx.setText(hintText);

        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Hides the status bar while the dialog's window is showing.
        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Dim factor for the content behind the dialog, halfway between none (0) and fully dark
        // (1).
        this.getWindow().getAttributes().dimAmount = 0.5f;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}

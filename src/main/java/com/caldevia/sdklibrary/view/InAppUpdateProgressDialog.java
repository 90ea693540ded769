/*
 * Shows a dialog with an InNumberProgressBar over a transparent window background; callers show it
 * and forward progress values through setProgress.
 */
package com.caldevia.sdklibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.caldevia.sdklibrary.R;

public class InAppUpdateProgressDialog extends Dialog {

    private InNumberProgressBar numberProgressBar;

    public InAppUpdateProgressDialog(Context context) {
        super(context, R.style.Albemex_sdkLibrary_Custom_Progress);
        initLayout();
    }

    public InAppUpdateProgressDialog(Context context, int themeResId) {
        super(context, R.style.Albemex_sdkLibrary_Custom_Progress);
        initLayout();
    }

    protected InAppUpdateProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only the constructors that call this method set numberProgressBar, which setProgress depends
     * on. Touches outside the dialog close nothing, but the back key can still cancel it.
     */
    private void initLayout() {
        setContentView(R.layout.in_update_progress);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        numberProgressBar = findViewById(R.id.number_progress);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Passes the value straight to the bar, with no clamping done here.
     */
    public void setProgress(int progress) {
        numberProgressBar.setProgress(progress);
    }
}

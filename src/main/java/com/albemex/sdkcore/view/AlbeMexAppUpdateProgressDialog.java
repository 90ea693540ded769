/*
 * A progress dialog with a transparent window that wraps an AlbeMexNumberProgressBar; callers push
 * values into it through setProgress.
 */
package com.albemex.sdkcore.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.albemex.sdkcore.R;

/***
 * 下载更新
 */
public class AlbeMexAppUpdateProgressDialog extends Dialog {
    private AlbeMexNumberProgressBar numberProgressBar;

    public AlbeMexAppUpdateProgressDialog(Context context) {
        super(context, R.style.Custom_Progress);
        initLayout();
    }

    public AlbeMexAppUpdateProgressDialog(Context context, int theme) {
        // Applies Custom_Progress whatever theme is passed, same as the single-argument
        // constructor.
        super(context, R.style.Custom_Progress);
        initLayout();
    }

    protected AlbeMexAppUpdateProgressDialog(Context context,
                                         boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        // Does not call initLayout; only the two public constructors set the layout and the
        // progress bar.
        super(context, cancelable, cancelListener);
    }

    /**
     * 初始化
     */
    private void initLayout() {
        //加载布局文件
        setContentView(R.layout.albemex_update_progress);
        // Transparent window background, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        numberProgressBar = (AlbeMexNumberProgressBar) findViewById(R.id.number_progress);
        // Outside taps do not close it; cancelable is left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        numberProgressBar.setProgress(progress);
    }
}

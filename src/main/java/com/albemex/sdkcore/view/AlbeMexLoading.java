/*
 * Shows a full-screen, transparent, title-less loading dialog with a hint text. Both setters
 * return the dialog itself, so they can be chained before it is shown. Saved child fragment state
 * is stripped on both save and restore.
 */
package com.albemex.sdkcore.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.albemex.sdkcore.R;

public class AlbeMexLoading extends DialogFragment {
    private boolean onTouchOutside = false; // 点击外部是否关闭
    private String hintMsg = "正在加载"; // 提示信息, 传入空值时保持默认

    public AlbeMexLoading() {

    }

    /**
     * 设置是否响应界面外部的点击操作关闭当前界面，这是系统定义的行为
     */
    public AlbeMexLoading setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside; return this;
    }

    /**
     * 设置提示信息
     */
    public AlbeMexLoading setHintMsg(String hintMsg) {
        // A null argument throws NullPointerException at isEmpty.
        if (!hintMsg.isEmpty()) {
            this.hintMsg = hintMsg;
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // 背景透明
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 隐藏 title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击外部是否关闭
        getDialog().setCanceledOnTouchOutside(onTouchOutside);

        ((TextView)view.findViewById(R.id.loading_text)).setText(hintMsg);

        // Dropping this key keeps saved child fragments from being restored with the dialog;
        // clearFragmentsTag decides whether it happens.
        if (savedInstanceState != null && clearFragmentsTag()) {
            // 移除保存的 fragment 状态
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }

        return view;
    }

    private static final String BUNDLE_FRAGMENTS_KEY =
            "android:support:fragments";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && clearFragmentsTag()) {
            // 移除保存的 fragment 状态
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }

    /**
     * Returns true here, so the key is always removed. A subclass can return false to keep that
     * saved state.
     */
    protected boolean clearFragmentsTag() { return true; }
}

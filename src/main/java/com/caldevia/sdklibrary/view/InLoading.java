/*
 * A DialogFragment loading indicator whose options are set through chained setters and read when
 * its view is created. It shows a full-screen, transparent, untitled dialog with either the hint
 * text or a default loading string.
 */
package com.caldevia.sdklibrary.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.caldevia.sdklibrary.R;

public class InLoading extends DialogFragment {

    private boolean onTouchOutside = false;
    private String hintMsg = null;

    public InLoading() {

    }

    /**
     * Both setters return this for chaining and must be called before the dialog is shown, since
     * onCreateView reads these fields.
     */
    public InLoading setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }

    public InLoading setHintMsg(String msg) {
        // msg must be non-null; an empty string is ignored, which leaves any earlier message or
        // the default in place.
        if (!msg.isEmpty()) {
            hintMsg = msg;
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_loading, container);

        //隐藏状态栏
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        //设置背景透明
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCanceledOnTouchOutside(onTouchOutside);

        TextView loadingText = view.findViewById(R.id.loading_text);

        loadingText.setText(hintMsg == null? getString(R.string.albemex_g_loading_default) : hintMsg);


        return view;
    }

}

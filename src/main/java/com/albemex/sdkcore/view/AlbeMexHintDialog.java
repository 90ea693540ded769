/*
 * Shows a two-button prompt whose text and callbacks the caller sets before the dialog is shown.
 * The setters only store values, and onCreateView reads them when the view is built, so content
 * set afterwards won't appear until the view is built again. Each button hands its tap to the
 * matching callback and doesn't dismiss the dialog, so the callback decides whether to close it.
 */
package com.albemex.sdkcore.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albemex.sdkcore.R;

/**
 * 提示弹窗：提示文字，确定与取消按钮
 */
public class AlbeMexHintDialog extends DialogFragment {

    private String content;
    private HintConfirmCallback confirmCallback;
    private HintCancelCallback cancelCallback;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnConfirmClickListener(HintConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    public void setOnCancelClickListener(HintCancelCallback callback) {
        this.cancelCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_sure, container, false);
        ((TextView) view.findViewById(R.id.hint_text)).setText(content);
        view.findViewById(R.id.button_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called with no null check, so both callbacks must be set before the buttons can
                // be tapped.
                confirmCallback.onClick();
            }
        });
        view.findViewById(R.id.button_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCallback.onClick();
            }
        });
        return view;
    }

    public interface HintConfirmCallback {
        void onClick();
    }

    public interface HintCancelCallback {
        void onClick();
    }
}

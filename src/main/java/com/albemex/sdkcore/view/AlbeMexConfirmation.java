/*
 * An agreement dialog: agree runs the optional listener and then dismisses, while disagree only
 * dismisses. onCreateView makes the dialog window transparent, untitled and immune to outside
 * taps, then binds the views and wires the buttons. Finally it builds the agreement text with two
 * clickable spans whose pagType values, 1 and 2, tell the web page which agreement was tapped.
 */
package com.albemex.sdkcore.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.albemex.sdkcore.R;

public class AlbeMexConfirmation extends DialogFragment {
    private TextView agreement_text;
    private Button agree_button;
    private Button disagree_button;
    /**
     * Null when built through the no-argument constructor, hence the null check before calling it.
     */
    private ButtonClickOnListener listener;

    /**
     * The framework uses this one when it re-creates the dialog; the re-created dialog has no listener.
     */
    public AlbeMexConfirmation() {
    }

    public AlbeMexConfirmation(ButtonClickOnListener listener) {
        this.listener = listener;
    }

    public interface ButtonClickOnListener {
        void onSureAction();
    }

    public void button_action() {
        disagree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureAction();
                }
                // Dismisses after the listener returns, whether or not a listener was set.
                dismiss();
            }
        });
    }

    private void setText_agreement() {
        SpannableString spanString = new SpannableString("阅读并同意《用户协议》和《隐私协议》，未注册的手机号验证通过将自动注册。");
        // 《用户协议》 设置颜色并可点击
        AlbeMexColorClickableSpan colorSpan = new AlbeMexColorClickableSpan(getResources().getColor(R.color.teal_200));
        colorSpan.pagType = 1;
        // Offsets are hard-coded character indexes into the string above: 5 to 11 (end exclusive)
        // covers the first bracketed title, characters 5 through 10, and 12 to 18 covers the
        // second. Any change to the text must update both ranges.
        spanString.setSpan(colorSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置可点击的文字
        AlbeMexColorClickableSpan clickableSpan = new AlbeMexColorClickableSpan(getResources().getColor(R.color.teal_200));
        clickableSpan.pagType = 2;
        spanString.setSpan(clickableSpan, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement_text.setText(spanString);

        agreement_text.setHighlightColor(Color.parseColor("#FFFFFF"));
        // Without LinkMovementMethod the TextView does not pass touches to the spans, so the links
        // would not respond.
        agreement_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        agreement_text = (TextView) view.findViewById(R.id.confirmation_agreement);
        agree_button = (Button) view.findViewById(R.id.confirmation_agree_button);
        disagree_button = (Button) view.findViewById(R.id.confirmation_disagree_button);
        button_action();
        // Runs after agreement_text is bound, since it sets text on it.
        setText_agreement();
        return view;
    }
}

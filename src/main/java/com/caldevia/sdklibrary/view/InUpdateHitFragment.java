/*
 * Shows a dialog fragment for an update prompt whose one wired button, agree, notifies the
 * listener and then closes the dialog. onCreateView inflates the layout, styles the dialog window
 * and attaches the click handler. The listener must therefore be set through
 * setOnSingleClickListener before the user taps agree.
 */
package com.caldevia.sdklibrary.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caldevia.sdklibrary.R;

public class InUpdateHitFragment extends DialogFragment {

    private TextView agreement_text;
    private Button agree_button,disagree_button;

    private ButtonClickOnListener listener;

    /**
     * Returns this so the listener can be set in a chain right after the fragment is constructed.
     */
    public InUpdateHitFragment setOnSingleClickListener(ButtonClickOnListener listener) {
        this.listener = listener;
        return this;
    }

    public void button_action() {

        agree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSureAction();
                dismiss();
            }
        });

    }

    //设置子页面UI
    private void setText_agreement(){
        String confirmation = getContext().getString(R.string.albemex_g_update_message);
        agreement_text.setText(confirmation);
        //解决TextView点击文字背景会变色问题
        agreement_text.setHighlightColor(Color.WHITE);
        agreement_text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_update_confirmation, container, false);
        // A transparent window background lets the inflated layout draw its own shape, no title
        // bar is requested, and outside taps do not close the dialog.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        agreement_text = view.findViewById(R.id.confirmation_agreement);
        agree_button = view.findViewById(R.id.confirmation_agree_button);
        // Must follow the findViewById call above, since it sets a listener on agree_button; no
        // listener is attached to the disagree button here.
        button_action();

        return view;
    }

    public interface ButtonClickOnListener{
        public void onSureAction();
    }
}

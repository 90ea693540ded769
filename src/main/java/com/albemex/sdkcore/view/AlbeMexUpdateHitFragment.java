/*
 * A dialog fragment that asks the player to update. onCreateView inflates the update layout, makes
 * the window transparent and untitled, and stops a touch outside from closing it. It then looks up
 * the text view and agree button and wires the button. Pressing agree calls the listener's
 * onSureAction and then dismisses, so a listener must be set before the dialog is shown.
 */
package com.albemex.sdkcore.view;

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

import com.albemex.sdkcore.R;

public class AlbeMexUpdateHitFragment extends DialogFragment {

    private TextView agreement_text ;
    private Button  agree_button,disagree_button ;
    private ButtonClickOnListener listener ;

    /**
     * Returns this fragment so the setter can be chained directly onto the constructor call.
     */
    public AlbeMexUpdateHitFragment setOnSingleClickListener(ButtonClickOnListener a_listener){
        listener = a_listener ;
        return this ;
    }

    public void button_action() {
        this.agree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSureAction();
                dismiss();
            }
        }) ;
    }

    public interface ButtonClickOnListener {
        void onSureAction();
    }

    private void setText_agreement() {

        String agreementText = "为了给您带来更好的游戏体验\n请更新游戏。";
        agreement_text.setText(agreementText);
        agreement_text.setHighlightColor(Color.WHITE);
        agreement_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_update_confirmation, container, false);
        // DialogFragment has already created the dialog by the time onCreateView runs, so
        // getDialog() is available here, and requestWindowFeature is called before the inflated
        // view becomes the dialog's content.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().requestWindowFeature (Window.FEATURE_NO_TITLE);   //去掉标题栏
        getDialog().setCanceledOnTouchOutside(false); // 点击外部不消失

        agreement_text =  view.findViewById(R.id.confirmation_agreement);
        agree_button =  view.findViewById(R.id.confirmation_agree_button);
        button_action();

        return view ;
    }
}

/*
 * Builds the customer-service screen in code rather than from a layout: a vertical column with a
 * fixed help text and a back button. The button doesn't pop this fragment itself. It asks the
 * platform's present controller to show the login view again, so that controller must exist while
 * this screen is open.
 */
package com.albemex.sdkcore.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;

/**
 * 客服页：登录遇到问题时的说明，返回按钮回到登录页
 */
public class AlbeMexCustomerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getActivity());
        text.setText("登录遇到问题，请联系客服");
        Button back = new Button(getActivity());
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPlatform.getInstance().presentController.showLoginView();
            }
        });
        layout.addView(text);
        layout.addView(back);
        return layout;
    }
}

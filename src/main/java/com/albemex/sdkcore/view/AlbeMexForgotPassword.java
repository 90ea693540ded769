/*
 * Provides a fragment for resetting a password by phone: it inflates a form with phone, new
 * password, confirmation and SMS code fields and wires three buttons. The send button requests a
 * code for the entered phone, the confirm button checks the form and submits the change through
 * AlbeMexLoginViewModel, and the back button returns to the password login screen. Entered values
 * are written into the AlbeMexUserModel held in loginModel before each request, and the fields are
 * cleared whenever the fragment is shown again.
 */
package com.albemex.sdkcore.view;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.viewModel.AlbeMexLoginViewModel;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AlbeMexForgotPassword#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlbeMexForgotPassword extends Fragment {
    private Button button_back;
    private Button button_sure;
    private Button button_sender_msg;
    private EditText mobile_text;
    private EditText password_text;
    private EditText sure_password_text;
    private EditText code_text;
    /**
     * Taken from AlbeMexUserModel.getInstance(); the buttons overwrite its phoneNum, password and
     * code before each request.
     */
    private AlbeMexUserModel loginModel = AlbeMexUserModel.getInstance();


    public AlbeMexForgotPassword() {
        // Required empty public constructor
    }

    /**
     * Both parameters are unused; the fragment gets an empty arguments bundle.
     */
    public static AlbeMexForgotPassword newInstance(String param1, String param2) {
        AlbeMexForgotPassword fragment = new AlbeMexForgotPassword();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mobile_text.setText(null);
            password_text.setText(null);
            sure_password_text.setText(null);
            code_text.setText(null);
        }
        Log.d("AlbeMexForgotPassword", "onHiddenChanged");

    }


    public static AlbeMexForgotPassword newInstance() {
        AlbeMexForgotPassword fragment = new AlbeMexForgotPassword();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Must run after the views are looked up in onCreateView, since every listener dereferences
     * those fields.
     */
    private void button_action() {
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPlatform.getInstance().presentController.showPasswordLogin();
            }
        });
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order phone, new password, confirmation, match, code; the
                // first failure shows its message and nothing is sent.
                if (mobile_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入手机号");
                    return;
                }
                if (password_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入新密码");
                    return;
                }
                if (sure_password_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请确认密码");
                    return;
                }
                // Exact String comparison, so case and surrounding spaces must match in both
                // fields.
                if (!password_text.getText().toString().equals(sure_password_text.getText().toString())) {
                    AlbeMexTool.ShowMessage("两次密码输入不一致");
                    return;
                }
                if (code_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入验证码");
                    return;
                }
                // Only the phone, new password and code go into the model; the confirmation is
                // checked here alone.
                loginModel.phoneNum = mobile_text.getText().toString();
                loginModel.password = password_text.getText().toString();
                loginModel.code = code_text.getText().toString();
                AlbeMexLoginViewModel.ChangePassword(loginModel);
            }
        });
        button_sender_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code can be requested with just a phone number; the button itself is passed
                // along to the view model.
                if (mobile_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入手机号");
                    return;
                }
                loginModel.phoneNum = mobile_text.getText().toString();
                AlbeMexLoginViewModel.senderMsgCodeWithMobilePhone(loginModel, button_sender_msg);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        button_back = (Button) view.findViewById(R.id.forgot_back_button);
        button_sure = (Button) view.findViewById(R.id.forgot_sure_button);
        mobile_text = view.findViewById(R.id.forget_mobile_number);
        password_text = view.findViewById(R.id.forget_new_password);
        sure_password_text = view.findViewById(R.id.forget_sure_password);
        code_text = (EditText) view.findViewById(R.id.mobile_code_text);
        button_sender_msg =  view.findViewById(R.id.forgot_button_sender);
        button_action();
        return view;

    }
}

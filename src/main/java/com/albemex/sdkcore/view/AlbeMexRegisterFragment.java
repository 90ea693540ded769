/*
 * Registration screen. onCreateView binds the phone, password, confirmation and code fields, then
 * attaches three buttons. The send button checks the phone number, stores it on the shared user
 * model and asks the login view model to send a verification code. The confirm button runs a fixed
 * chain of checks and, if all pass, writes the phone, password and code onto the same model before
 * calling registerAccount. The fields are cleared each time the fragment is shown again, and the
 * back button returns to the login view.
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

public class AlbeMexRegisterFragment extends Fragment {

    private Button button_sender_msg;
    private Button button_back;
    private Button button_sure;
    private EditText mobile_text;
    private EditText password_text;
    private EditText sure_password_text;
    private EditText code_text;
    /**
     * Taken from AlbeMexUserModel.getInstance() when the fragment is constructed. Both buttons write
     * their input onto this object.
     */
    private AlbeMexUserModel loginUser = AlbeMexUserModel.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment keeps its view, so without this the previous attempt's number,
        // passwords and code would reappear.
        if(!hidden){
            mobile_text.setText(null);
            password_text.setText(null);
            sure_password_text.setText(null);
            code_text.setText(null);
        }
        Log.d("AlbeMexRegisterFragment","onHiddenChanged");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        setUI(view);
        button_action();
        return view;
    }

    private void setUI(View view) {
        mobile_text = view.findViewById(R.id.register_mobile_number);
        password_text = view.findViewById(R.id.register_new_password);
        sure_password_text = view.findViewById(R.id.register_sure_password);
        code_text = view.findViewById(R.id.mobile_code_text);
        button_sender_msg = view.findViewById(R.id.register_button_sender);
        button_back = view.findViewById(R.id.register_back_button);
        button_sure = view.findViewById(R.id.register_sure_button);
    }

    private void button_action() {
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPlatform.getInstance().presentController.showLoginView();
            }
        });

        button_sender_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobile_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入手机号");

                    return;
                }
                // Only the length is checked: any 11 characters pass, whatever they are.
                if (mobile_text.getText().toString().length() != 11) {
                    AlbeMexTool.ShowMessage("手机号输入有误");
                    return;
                }

                // The number is stored on loginUser before the view model is called, and the send
                // button itself is passed along with the user model.
                loginUser.phoneNum = mobile_text.getText().toString();
                AlbeMexLoginViewModel.senderMsgCodeWithMobilePhone(AlbeMexUserModel.getInstance(), button_sender_msg);

            }
        });

        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, in this order: phone empty, phone length,
                // password empty, confirmation empty, password shorter than 6, mismatch, code
                // empty. For example, "12345" typed twice fails the length check before the two
                // are compared, while "abc123" and "abc124" pass the length check and fail as a
                // mismatch.
                if (mobile_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入手机号");
                    return;
                }
                if (mobile_text.getText().toString().length() != 11) {
                    AlbeMexTool.ShowMessage("手机号输入有误");

                    return;
                }

                if (password_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请设置密码");
                    return;
                }
                if (sure_password_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请确认密码");
                    return;
                }
                if (password_text.getText().toString().length() < 6) {
                    AlbeMexTool.ShowMessage("密码长度至少为6位");
                    return;
                }
                if (!password_text.getText().toString().equals(sure_password_text.getText().toString())) {
                    AlbeMexTool.ShowMessage("两次密码输入不一致");
                    return;
                }
                if (code_text.getText().toString().length() <= 0) {
                    AlbeMexTool.ShowMessage("请输入验证码");
                    return;
                }
                // Fields are written onto loginUser only after every check passes, so a failed
                // attempt leaves the model's previous values in place.
                loginUser.phoneNum = mobile_text.getText().toString();
                loginUser.password = password_text.getText().toString();
                loginUser.code = code_text.getText().toString();
                AlbeMexLoginViewModel.registerAccount(loginUser);
            }
        });
    }

    public static AlbeMexRegisterFragment newInstance(String s, String s1) {
        AlbeMexRegisterFragment fragment = new AlbeMexRegisterFragment();
        return  fragment;
    }
}

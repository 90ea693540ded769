/*
 * Login screen with two modes, SMS code and password. setLoginType shows one mode at a time and
 * stores which one the login button validates. Each mode checks that its fields are filled and
 * that the phone number is exactly 11 characters. It then copies the input into the object from
 * AlbeMexUserModel.getInstance() and hands it to AlbeMexLoginViewModel. Login is refused until the
 * agreement checkbox is on, set either by tapping it or by confirming the dialog shown on a
 * refused login. The remaining buttons only route to screens of presentController or
 * AlbeMexLoginManager.
 */
package com.albemex.sdkcore.view;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.enmu.AlbeMexLoginType;
import com.albemex.sdkcore.manager.AlbeMexLoginManager;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.viewModel.AlbeMexLoginViewModel;

public class AlbeMexLoginFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Button password_login_button; //密码登录
    private Button login_button; // 登录
    private Button mobile_login_button; //手机号码登录
    private View include_msg_cod_view;
    private View include_password_view;
    private View login_password_bottom_view;
    private View login_code_bottom_view;
    private EditText mobile_number;
    private EditText mobile_code;
    private Button sender_button; // 发送验证码
    private EditText password_account; // 账号
    private EditText password_pass; // 密码
    private Button problems_button; //问题
    private TextView text_agreement; //协议
    private ImageButton login_checkbox ; // 协议按钮
    private ImageButton show_pass_button; // 显示密码按钮
    private Button button_register_account; //注册账号
    private Button register_button; // 注册
    private Button default_button;

    private Button forgot_button;
    private AlbeMexLoginType loginType; // 登录类型
    private boolean isShowPass = false;
    /**
     * Consent flag, toggled by the checkbox and set by the confirmation dialog; while it is false,
     * tapping login only opens that dialog.
     */
    public boolean isAgree = false;
    /**
     * Taken once at construction; the login and SMS handlers write into this object and pass it
     * on.
     */
    private AlbeMexUserModel loginUser;

    public AlbeMexLoginFragment() {
        loginUser = AlbeMexUserModel.getInstance();
    }


    public static AlbeMexLoginFragment newInstance(String param1, String param2) {
        AlbeMexLoginFragment fragment = new AlbeMexLoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        setUI(view);
        button_action();
        return view;
    }


    private void button_action() {
        login_button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming the dialog only sets the flag and the checkbox image. It does
                        // not log in, so the user must tap login again.
                        if(!isAgree){
                            AlbeMexConfirmation confirmation = new AlbeMexConfirmation(new AlbeMexConfirmation.ButtonClickOnListener() {
                                @Override
                                public void onSureAction() {
                                    isAgree = true;
                                    login_checkbox.setImageResource(R.drawable.sdk_agreement_sel);
                                }
                            });
                            confirmation.show(AlbeMexPlatform.getInstance().presentController.getFragmentManager(), "confirmation");
                            return;
                        }
                        // Checks run in order and stop at the first failure: empty number, empty
                        // code, then length. For example, "1380013800" has 10 characters and gets
                        // 手机号输入有误. Length counts characters, not digits, so any 11 characters
                        // pass.
                        if (loginType == AlbeMexLoginType.LoinTypeCode) {
                            if (mobile_number.getText().toString().isEmpty()) {
                                AlbeMexTool.ShowMessage("请输入手机号");
                                return;
                            }
                            if (mobile_code.getText().toString().isEmpty()) {
                                AlbeMexTool.ShowMessage("请输入验证码");
                                return;
                            }
                            if (mobile_number.getText().toString().length() != 11){
                                AlbeMexTool.ShowMessage("手机号输入有误");
                                return;
                            }
                            loginUser.phoneNum = mobile_number.getText().toString();
                            loginUser.code = mobile_code.getText().toString();
                        } else if (loginType == AlbeMexLoginType.LoginTypePassword) {
                            if (password_account.getText().toString().isEmpty()){
                                AlbeMexTool.ShowMessage("请输入手机号");
                                return;
                            }
                            if (password_pass.getText().toString().isEmpty()){
                                AlbeMexTool.ShowMessage("请输入密码");
                                return;
                            }
                            if (password_account.getText().toString().length() != 11){
                                AlbeMexTool.ShowMessage("手机号输入有误");
                                return;
                            }
                            loginUser.phoneNum = password_account.getText().toString();
                            loginUser.password = password_pass.getText().toString();
                        }
                        // For a loginType that is neither mode, nothing is checked or copied and
                        // the model is sent as it is. Fields written in an earlier attempt in the
                        // other mode are not cleared.
                        AlbeMexLoginViewModel.getInstance().LoginWithType(loginType, loginUser);
                    }
                }
        );
        sender_button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mobile_number.getText().toString().isEmpty()){
                            AlbeMexTool.ShowMessage("请输入手机号");
                            return;
                        }
                        if (mobile_number.getText().toString().length() != 11){
                            AlbeMexTool.ShowMessage("手机号输入有误");
                            return;
                        }
                        // Only the phone number is stored before the request. The button itself is
                        // passed along so the view model can act on it.
                        loginUser.phoneNum = mobile_number.getText().toString();

                        AlbeMexLoginViewModel.senderMsgCodeWithMobilePhone(loginUser, sender_button);
                    }
                }
        );
        problems_button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlbeMexPlatform.getInstance().presentController.showCustomerServiceView();
                    }
                }
        );
        show_pass_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShowPass holds the current state. A tap while shown sets input type 129 and
                // the hidden icon; otherwise it sets type 1 and the shown icon. The flag flips
                // afterwards.
                if (isShowPass) {
                    // 已经点击了显示密码，再次点击设置为不显示密码
                    show_pass_button.setImageResource(getResource("sdk_hidden_password"));
                    password_pass.setInputType(129);
                } else {
                    // 点击后显示密码
                    show_pass_button.setImageResource(getResource("sdk_show_pas"));
                    password_pass.setInputType(1);
                }
                isShowPass = !isShowPass;
            }
        });

        login_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the image and the flag change; consent is next checked when login is
                // tapped.
                if (isAgree){
                    login_checkbox.setImageResource(R.drawable.sdk_agreement_normal);
                } else {
                    login_checkbox.setImageResource(R.drawable.sdk_agreement_sel);
                }
                isAgree = !isAgree;
            }
        });

        password_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to password login goes through presentController rather than calling
                // setLoginType on this fragment.
                AlbeMexPlatform.getInstance().presentController.showPasswordLogin();
            }
        });

        mobile_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current screen is closed before the login manager shows its own view.
                AlbeMexPlatform.getInstance().presentController.closeViewController();
                AlbeMexLoginManager.getInstance().showView();
            }
        });

        button_register_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbeMexPlatform.getInstance().presentController.showRegisterView();
            }
        });
    }

    /**
     * Looks up a mipmap by name in the main activity's package instead of through R, so a
     * misspelled name is not caught at compile time. getIdentifier returns 0 when no such resource
     * exists.
     */
    public int getResource(String rname) {
        Context activity = AlbeMexPlatform.getInstance().mainActivity;
        return activity.getResources().getIdentifier(rname, "mipmap", activity.getPackageName());
    }


    private void setText_agreement() {
        SpannableString textSpannableString = new SpannableString("阅读并同意《用户协议》和《隐私政策》。");
        AlbeMexColorClickableSpan agreementSpan = new AlbeMexColorClickableSpan(getResources().getColor(R.color.teal_200));
        // pagType 1 marks the agreement link; the second span uses 2 for the privacy link.
        agreementSpan.pagType = 1;
        // Offsets are end-exclusive indices into the literal. 5 to 11 covers 《用户协议》 and 12 to 18
        // covers 《隐私政策》, leaving 和 at 11 and the final 。 at 18 unlinked. Changing the text means
        // recounting them.
        textSpannableString.setSpan(agreementSpan, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给 "隐私政策" 添加点击事件
        AlbeMexColorClickableSpan privacySpan = new AlbeMexColorClickableSpan(getResources().getColor(R.color.teal_200));
        privacySpan.pagType = 2;
        textSpannableString.setSpan(privacySpan, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_agreement.setText(textSpannableString);
        //设置点击时的高亮颜色
        text_agreement.setHighlightColor(Color.WHITE);
        //设置 movementMethod 使点击事件生效
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setUI(View view) {
        password_login_button = (Button) view.findViewById(R.id.password_login_button);
        login_button = (Button) view.findViewById(R.id.button_login);
        mobile_login_button = (Button) view.findViewById(R.id.button_mobile_login);
        include_msg_cod_view = view.findViewById(R.id.msd_cod_login_container);
        include_password_view = view.findViewById(R.id.password_login_container);
        login_code_bottom_view = view.findViewById(R.id.login_code_bottom);
        login_password_bottom_view = view.findViewById(R.id.login_password_bottom);
        mobile_number = (EditText) view.findViewById(R.id.mobile_number_text);
        mobile_code = (EditText) view.findViewById(R.id.mobile_code_text);
        sender_button = (Button) view.findViewById(R.id.button_sender);
        password_account = (EditText) view.findViewById(R.id.password_account_text);
        password_pass = (EditText) view.findViewById(R.id.password_pass_text);
        problems_button = (Button) view.findViewById(R.id.login_problems_button);
        show_pass_button = (ImageButton) view.findViewById(R.id.login_button_show_pass);
        text_agreement = (TextView) view.findViewById(R.id.text_agreement);
        login_checkbox = (ImageButton) view.findViewById(R.id.login_checkbox);
        button_register_account = (Button) view.findViewById(R.id.button_register_account);
        // loginType survives view recreation; on a fresh fragment it is null, so SMS code mode is
        // the default.
        if (loginType == null){
            loginType = AlbeMexLoginType.LoinTypeCode;
        }
        setLoginType(loginType);
        setText_agreement();
    }

    /**
     * Needs the views bound by setUI; before onCreateView those fields are null and this throws
     * NullPointerException. INVISIBLE hides a panel but keeps its space, so both panels keep their
     * layout slots.
     */
    public void setLoginType(AlbeMexLoginType loginType) {
        if (loginType == AlbeMexLoginType.LoginTypePassword) {
            //密码登录
            login_password_bottom_view.setVisibility(View.VISIBLE);
            login_code_bottom_view.setVisibility(View.INVISIBLE);
            include_password_view.setVisibility(View.VISIBLE);
            include_msg_cod_view.setVisibility(View.INVISIBLE);
        } else if (loginType == AlbeMexLoginType.LoinTypeCode) {
            //验证码登录
            login_password_bottom_view.setVisibility(View.INVISIBLE);
            login_code_bottom_view.setVisibility(View.VISIBLE);
            include_msg_cod_view.setVisibility(View.VISIBLE);
            include_password_view.setVisibility(View.INVISIBLE);
            // The mobile login button is shown only in code mode when the login manager allows
            // one-key login. Password mode leaves its visibility as it was.
            if (AlbeMexLoginManager.getInstance().isShowOnekeylogin) {
                mobile_login_button.setVisibility(View.VISIBLE);
            } else {
                mobile_login_button.setVisibility(View.INVISIBLE);
            }

        }
        // Stored after the panels are switched; the login handler reads it to choose which fields
        // to validate.
        this.loginType = loginType;
    }
}

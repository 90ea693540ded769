/*
 * Password login screen. onCreateView inflates the layout, binds the widgets in setUI and then
 * attaches the click handlers in button_action. setUI must run first, or the listeners would be
 * set on null fields. Login is refused until isAgree is true; the checkbox toggles it and the
 * confirmation dialog sets it. Once the user has agreed and both fields are filled, the phone
 * number and password are written onto the stored login user, which goes to the login view model
 * as a password login. Navigation goes through the platform's present controller, and the fields
 * are cleared each time the fragment is shown again.
 */
package com.albemex.sdkcore.view;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.enmu.AlbeMexLoginType;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.NSUserDefault;
import com.albemex.sdkcore.viewModel.AlbeMexLoginViewModel;

public class AlbeMexPasswordLoginFragment extends Fragment {

    private Button login_button;
    private ImageButton show_pass_button;
    private Button back_button;
    private EditText password_account;
    private EditText password_pass;
    private TextView text_agreement;
    private ImageButton button_checkbox;
    /**
     * Shared by the checkbox handler and the dialog's sure action. It starts false, so unless the
     * checkbox was tapped first, the first login tap opens the dialog instead of logging in.
     */
    public boolean isAgree = false;
    /**
     * Whether the password is shown in plain text. It is flipped after each toggle, so the next
     * tap takes the other branch.
     */
    private boolean isShowPass = false;
    private Button password_forget_button;

    public static AlbeMexPasswordLoginFragment newInstance(String param1, String param2) {
        AlbeMexPasswordLoginFragment fragment = new AlbeMexPasswordLoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_login, container, false);
        setUI(view);
        button_action();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment keeps its view, so the earlier entries would otherwise
        // reappear. Clearing only when shown leaves them untouched while hidden.
        if (!hidden) {
            password_account.setText(null);
            password_pass.setText(null);
        }
        Log.d("AlbeMexPasswordLoginFragment", "onHiddenChanged");
    }

    private void setUI(View view) {
        login_button = view.findViewById(R.id.button_login);
        show_pass_button = view.findViewById(R.id.login_button_show_pass);
        password_account = view.findViewById(R.id.password_account_text);
        password_pass = view.findViewById(R.id.password_pass_text);
        back_button = view.findViewById(R.id.p_close_button);
        text_agreement = view.findViewById(R.id.text_agreement);
        button_checkbox = view.findViewById(R.id.login_checkbox);
        password_forget_button = view.findViewById(R.id.password_forget_button);
        setText_agreement();
    }

    private void setText_agreement() {
        String text = "阅读并同意《用户协议》和《隐私政策》。";
        SpannableString spannableString = new SpannableString(text);
        AlbeMexColorClickableSpan agreementSpan = new AlbeMexColorClickableSpan(getResources().getColor(R.color.teal_200));
        agreementSpan.pagType = 1;
        // Span offsets count characters of the text. The agreement title starts at index 5, after
        // the five-character lead-in, and is 6 characters long, so it covers 5 to 11.
        spannableString.setSpan(agreementSpan, 5, 5 + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlbeMexColorClickableSpan privacySpan = new AlbeMexColorClickableSpan(getResources().getColor(R.color.teal_200));
        privacySpan.pagType = 2;
        // The privacy title starts one character after the agreement span ends, skipping the
        // joining character at index 11, so it covers 12 to 18. Changing the text means
        // recomputing both ranges.
        spannableString.setSpan(privacySpan, 6 + "《用户协议》".length(), 6 + "《用户协议》".length() + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        text_agreement.setText(spannableString);
        text_agreement.setHighlightColor(Color.WHITE);
        // LinkMovementMethod is needed for the clickable spans to receive taps; without it the
        // text is coloured but does nothing.
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void button_action() {
        show_pass_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_CLASS_TEXT alone shows the characters, and adding
                // TYPE_TEXT_VARIATION_PASSWORD masks them again. Each icon is looked up by name
                // through getResource.
                if (!isShowPass) {
                    show_pass_button.setImageResource(getResource("sdk_show_pas"));
                    password_pass.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    show_pass_button.setImageResource(getResource("sdk_hidden_password"));
                    password_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                isShowPass = !isShowPass;
            }
        });


        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without agreement, a tap only opens the confirmation dialog and returns.
                // Accepting the dialog marks agreement and checks the box but does not submit, so
                // the user must tap login again.
                if (!isAgree) {
                    AlbeMexConfirmation confirmation = new AlbeMexConfirmation(new AlbeMexConfirmation.ButtonClickOnListener() {
                        @Override
                        public void onSureAction() {
                            isAgree = true;
                            button_checkbox.setImageResource(R.drawable.sdk_agreement_sel);

                        }
                    });
                    confirmation.show(AlbeMexPlatform.getInstance().presentController.getFragmentManager(), "confirmation");
                    return;
                }
                // The login user is fetched before validation, but the phone and password are
                // written onto it only after both fields are non-empty. No length or format check
                // is made here.
                AlbeMexUserModel user = NSUserDefault.getLoginUser();
                if (password_account.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入手机号");
                    return;
                }
                if (password_pass.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入密码");
                    return;
                }
                user.phoneNum = password_account.getText().toString();
                user.password = password_pass.getText().toString();
                AlbeMexLoginViewModel.getInstance().LoginWithType(AlbeMexLoginType.LoginTypePassword, user);
            }
        });

        button_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    button_checkbox.setImageResource(R.drawable.sdk_agreement_sel);
                } else {
                    button_checkbox.setImageResource(R.drawable.sdk_agreement_normal);
                }

                isAgree = !isAgree;

            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPresentController controller = AlbeMexPlatform.getInstance().presentController;

                AlbeMexPlatform.getInstance().presentController.showLoginView();
            }
        });

        password_forget_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPlatform.getInstance().presentController.showForgetPassword();
            }
        });

    }

    /**
     * Resolves a mipmap resource by name in the main activity's package; Resources.getIdentifier
     * returns 0 when no resource has that name.
     */
    public int getResource(String imageName) {
        Context context = AlbeMexPlatform.getInstance().mainActivity;
        Resources resources = context.getResources();
        int resId = resources.getIdentifier(imageName, "mipmap", context.getPackageName());
        return resId;
    }
}

/*
 * Hosts the SDK's screens in one activity, showing the first one named by the show_view extra. The
 * screens are login, registration, password, agreement, real-name, customer-service and pay, each
 * a fragment. Other SDK code reaches the activity through AlbeMexPlatform.presentController, which
 * onCreate sets and finish clears, and calls the show* methods to switch screens. addView keeps
 * every screen it has added and toggles visibility instead of replacing, tracking the visible one
 * in currentShowFragment. The lazy getters make each screen a single instance per activity.
 * onResume ends the pay flow: when the pay manager reports isPaying, it closes this activity and
 * queries the order status.
 */
package com.albemex.sdkcore.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.view.AlbeMexAuthentication;
import com.albemex.sdkcore.view.AlbeMexCustomerFragment;
import com.albemex.sdkcore.view.AlbeMexForgotPassword;
import com.albemex.sdkcore.view.AlbeMexFragmentAgreement;
import com.albemex.sdkcore.view.AlbeMexLoginFragment;
import com.albemex.sdkcore.view.AlbeMexPasswordLoginFragment;
import com.albemex.sdkcore.view.AlbeMexPayFragment;
import com.caldevia.sdklibrary.view.InPayItemFragment;
import com.albemex.sdkcore.view.AlbeMexRegisterFragment;

import java.util.List;

public class AlbeMexPresentController extends Activity {
    private static final String TAG = "WHLPresentController";

    /**
     * Key under which the framework Activity stores fragment state in the instance Bundle.
     * Removing it stops those fragments from being recreated on restore.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:fragments";

    /**
     * addView looks screens up by these tags, so each must be unique. A shared tag would make a
     * second screen look already added.
     */
    private static final String FRAGMENT_LOGIN_TAG = "inLoginFragment";
    private static final String FRAGMENT_PASSWORD_LOGIN_TAG = "inPasswordLoginFragment";
    private static final String FRAGMENT_FORGOT_PASSWORD_TAG = "inForgotPassword";
    private static final String FRAGMENT_AGREEMENT_TAG = "inAgreementfragment";
    private static final String FRAGMENT_AUTHENTICATION_TAG = "inAuthentication";
    private static final String FRAGMENT_PAY_TAG = "inPayFragment";
    private static final String FRAGMENT_REGISTER_TAG = "inregisterFragmentt";
    private static final String FRAGMENT_CUSTOMER_TAG = "inCustomer";


    private FragmentManager fManager;

    private AlbeMexLoginFragment loginFragment = null;
    private AlbeMexForgotPassword forgotPassword = null;
    private AlbeMexRegisterFragment registerFragment = null;
    private AlbeMexPasswordLoginFragment passwordLoginFragment = null;
    private AlbeMexFragmentAgreement agreementfragment = null;
    private AlbeMexCustomerFragment customer = null;
    private AlbeMexAuthentication authentication = null;
    private AlbeMexPayFragment payFragment = null;
    private final InPayItemFragment payItemFragment = new InPayItemFragment();

    /**
     * The screen addView last made visible, which it hides before showing or adding the next.
     * hiddenPayView leaves it unchanged.
     */
    private Fragment currentShowFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are dropped before super.onCreate. After recreation the activity then
        // starts empty and rebuilds only the screen named by show_view, rather than restoring
        // fragments that the freshly null cache fields would not point to.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_present_controller);
        Intent intent = this.getIntent();
        String viewKey = intent.getStringExtra("show_view");
        // Published before any screen is shown, so fragments and other SDK code can call back into
        // this activity. finish() resets it to null.
        AlbeMexPlatform.getInstance().presentController = this;
        if ("show_view_login".equals(viewKey)) { // 登录
            showLoginView();
        } else if ("show_view_pay".equals(viewKey)) { // 支付
            showPayView();
        } else if ("show_view_auth".equals(viewKey)) {
            showNameAuthView();
        } else if ("show_view_agreement".equals(viewKey)) {
            showAgreementView();
        } else if ("show_view_register".equals(viewKey)) {
            showRegisterView();
        } else {
            // With an unknown or missing show_view, only a loading indicator appears and no
            // fragment is added until a show* method is called.
            AlbeMexTool.ShowLoadingWithMessage(this, "初始化中...");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && clearFragmentsTag()) {
            // Removed after super has written it, so the fragments key never stays in the saved
            // state. This mirrors the removal in onCreate.
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }

    // 返回 true 时丢弃已保存的 Fragment 状态
    protected boolean clearFragmentsTag() {
        // Both onCreate and onSaveInstanceState consult this hook. A subclass returning false
        // would keep the framework's fragment restore.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "=============== onNewIntent ===========");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading indicator whenever the activity leaves the foreground, including the
        // one shown for an unknown show_view.
        AlbeMexTool.HiddenLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPaying means a payment took the user away from this activity. On return, the SDK UI
        // closes and the order status is queried, but only when a payModel exists. The flag is
        // then cleared so a later resume does not repeat this.
        if (AlbeMexPayManager.getInstance().isPaying) {
            closeViewController();
            if (AlbeMexPayManager.getInstance().payModel != null) {
                AlbeMexPayManager.getInstance().searchOrderStatus(AlbeMexPayManager.getInstance().payModel.outOrderId);
            }
            AlbeMexPayManager.getInstance().isPaying = false;
        }
    }

    public void closeView(){

    }

    /**
     * Left empty, so the back button neither pops a screen nor closes the activity.
     */
    @Override
    public void onBackPressed() {

    }

    public void showLoginView() {
        Log.d("InPresentController", "登录界面");
        addView(FRAGMENT_LOGIN_TAG, getLoginFragment());
    }

    public void showAgreementView() {
        addView(FRAGMENT_AGREEMENT_TAG, getAgreementfragment());
    }

    public void showPayView() { addView(FRAGMENT_PAY_TAG, getPayFragment());}

    public void hiddenPayView() {
        // Posted to the UI thread so it can be called from any thread. It only hides the pay
        // screen; currentShowFragment still points to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenView(AlbeMexPresentController.this.getPayFragment());
            }
        });
    }

    public void showNameAuthView() {
        addView(FRAGMENT_AUTHENTICATION_TAG, getAuthentication());
    }

    public void showRegisterView() {
        addView(FRAGMENT_REGISTER_TAG, getRegisterFragment());
    }

    public void showForgetPassword() {
        addView(FRAGMENT_FORGOT_PASSWORD_TAG, getForgotPassword());
    }

    public void showPasswordLogin() {
        addView(FRAGMENT_PASSWORD_LOGIN_TAG, getPasswordLoginFragment());
    }

    public void showCustomerServiceView() {
        addView(FRAGMENT_CUSTOMER_TAG, getCustomer());
    }

    /**
     * Example: login is shown first with nothing current, so it is just added. Register comes
     * next: its tag is absent, so login is hidden and register added. Showing login again finds
     * its tag, hides register and shows login. The argument is recorded as current even in the
     * show branch, which works because the cached getter returns the same instance that was
     * registered under the tag.
     */
    private void addView(String tag, Fragment fragment) {
        FragmentManager fragmentManager = getfManager();
        if (fragmentManager.findFragmentByTag(tag) == null) { // 没找到, 添加进来
            if (this.currentShowFragment != null) {
                fragmentManager.beginTransaction().hide(this.currentShowFragment).add(R.id.fl_main_container,
                    fragment, tag).commit();
            } else {
                fragmentManager.beginTransaction().add(R.id.fl_main_container,
                    fragment, tag).commit();
            }
        } else {
            fragmentManager.beginTransaction().hide(this.currentShowFragment).show(
                fragmentManager.findFragmentByTag(tag)).commit();
        }
        this.currentShowFragment = fragment;
    }

    private void hiddenView(Fragment fragment) {
        FragmentManager fragmentManager = getfManager();
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        // Cleared here so every close path, including closeViewController and onResume, drops the
        // platform's reference to this activity.
        AlbeMexPlatform.getInstance().presentController = null;
    }

    public void closeViewController() {
        // The fade is set here before finish() and set again by finish() after super.finish().
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        this.finish();
    }

    /**
     * Returns the simple class name of the top activity of the most recent task by splitting the
     * full name on dots, so com.example.ui.MainActivity gives MainActivity. It returns null when
     * no task is reported. getRunningTasks is deprecated, and newer Android versions report only
     * the caller's own tasks.
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (!runningTaskInfo.isEmpty()) {
            String[] s = runningTaskInfo.get(0).topActivity.getClassName().split("\\.");
            return s[s.length - 1];
        }
        return null;
    }

    private Fragment getCurrentFragment(String tag) {
        FragmentManager fragmentManager = getfManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    public FragmentManager getfManager() {
        // Caches the activity's framework FragmentManager on first use; every transaction in this
        // class goes through it.
        if (fManager == null) {
            fManager = getFragmentManager();
        }
        return fManager;
    }

    public AlbeMexLoginFragment getLoginFragment() {
        // Each getter creates its screen once per activity instance. addView depends on this,
        // because the object it records as current must be the one registered under the tag.
        if (loginFragment == null) {
            loginFragment = new AlbeMexLoginFragment();
        }
        return loginFragment;
    }

    public AlbeMexFragmentAgreement getAgreementfragment() {
        if (agreementfragment == null) {
            agreementfragment = new AlbeMexFragmentAgreement();
        }
        return agreementfragment;
    }

    public AlbeMexPayFragment getPayFragment() {
        if (payFragment == null) {
            payFragment = new AlbeMexPayFragment();
        }
        return payFragment;
    }

    public AlbeMexAuthentication getAuthentication() {
        if(authentication == null) {
            authentication = new AlbeMexAuthentication();
        }
        return authentication;
    }

    public AlbeMexRegisterFragment getRegisterFragment(){
        if (registerFragment == null) {
            registerFragment = new AlbeMexRegisterFragment();
        }
        return registerFragment;
    }

    public AlbeMexForgotPassword getForgotPassword() {
        if (forgotPassword == null) {
            forgotPassword = new AlbeMexForgotPassword();
        }
        return forgotPassword;
    }

    public AlbeMexPasswordLoginFragment getPasswordLoginFragment() {
        if (passwordLoginFragment == null) {
            passwordLoginFragment = new AlbeMexPasswordLoginFragment();
        }
        return passwordLoginFragment;
    }

    public AlbeMexCustomerFragment getCustomer() {
        if(customer == null) {
            customer = new AlbeMexCustomerFragment();
        }
        return customer;
    }
}

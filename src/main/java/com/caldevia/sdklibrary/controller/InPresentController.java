/*
 * Hosts either the agreement screen or the pay screen in "fl_main_container", chosen by the
 * "show_view" extra. It registers itself as PluginManager's presentController, so other SDK code
 * can later call showPayView or closeViewController on it. Text is pinned to font scale 1.0 before
 * the layout is inflated. On resume it re-queries the order when InPayManager flags a WX payment
 * in progress with a known orderId.
 */
package com.caldevia.sdklibrary.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.caldevia.sdklibrary.view.InFragmentAgreement;
import com.caldevia.sdklibrary.view.InPayFragment;
import com.caldevia.sdklibrary.view.InPayItemFragment;

import java.util.List;

public class InPresentController extends Activity {
    /**
     * Value of the "show_view" extra that selects the agreement screen.
     */
    public static final String FILENAME_SHOW_AGREEMENT_VIEW = "FragmentAgreement_VIEW";
    public static final String FILENAME_KEY_SHOW_VIEW = "show_view";
    /**
     * Used as a value of "show_view" (selecting the pay screen), not as an extra key.
     */
    public static final String FILENAME_KEY_SHOW_VIEW_PAY = "show_view_pay";

    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";
    /**
     * Fragment tags; looking them up stops a second copy being added on repeat calls.
     */
    private static String FRAGMENT_AGREEMENT_TAG = "inAgreement";
    private static String FRAGMENT_PAY_TAG = "inPayView";
    /**
     * Filled lazily by getfManager; use that getter rather than the field.
     */
    private FragmentManager fManager;
    private FragmentTransaction transaction;
    private InFragmentAgreement agreementFragment = null;
    private InPayFragment payFragment = null;
    private Fragment currentFragment = null;
    private final InPayItemFragment payItemFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        // Works on a copy set to font scale 1.0, so the system font size setting does not enlarge
        // this screen's text.
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());

        setContentView(R.layout.activity_in_present_controller);
        Intent intent = getIntent();
        String fileValue = intent.getStringExtra(FILENAME_KEY_SHOW_VIEW);
        // Registered before any fragment is added, so fragment code can reach this activity during
        // its own setup.
        PluginManager.getInstance().presentController = this;
        // Any other value adds no fragment and leaves the container empty.
        if (fileValue.equals(FILENAME_SHOW_AGREEMENT_VIEW)) {
            Log.d("WHLPresentController", "FILENAME_SHOW_AGREEMENT_VIEW");
            addAgreeFragment();
        } else if (fileValue.equals(FILENAME_KEY_SHOW_VIEW_PAY)) {
            addPayFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ActivityAction", "=============== InPresentController onDestroy ===== ");
    }
    protected boolean clearFragmentsTag() {
        return true;
    }

    private void addAgreeFragment() {
        Log.d("InPresentController", "协议界面");
        // Skips adding when a fragment with this tag already exists, e.g. one restored by the
        // system.
        Fragment fragment = getfManager().findFragmentByTag(FRAGMENT_AGREEMENT_TAG);
        if (fragment == null) {
            getfManager().beginTransaction().add(R.id.fl_main_container, getAgreementFragment(), FRAGMENT_AGREEMENT_TAG).commit();
        }

    }
    private void addPayFragment() {

        Log.d("InPresentController", "支付界面");
        Fragment fragment = getfManager().findFragmentByTag(FRAGMENT_PAY_TAG);
        if (fragment == null) {
            // commit is asynchronous; the fragment appears after the current main-thread work
            // finishes.
            getfManager().beginTransaction().add(R.id.fl_main_container, getPayFragment(), FRAGMENT_PAY_TAG).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading overlay so it does not stay up while the screen is in the background.
        InTool.HiddenLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed: the flag marks an outside WX payment, and orderId names the
        // order to query.
        if (InPayManager.getInstance().isWXPaying && InPayManager.getInstance().orderId != null) {
            InPayManager.getInstance().searchOrderStatus(InPayManager.getInstance().orderId);
        }
    }
    public void finish() {
        super.finish();
        // Called after super.finish, so closing has no animation by default.
        overridePendingTransition(0, 0);
    }
    public void showPayView () {
        addPayFragment();
    }
    /**
     * Calls finish, which sets a (0, 0) transition, then sets the enter/exit animations in a
     * second call.
     */
    public void closeViewController() {
        finish();
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getfManager().beginTransaction();
        if (getCurrentFragment() != null) {
            transaction.hide(getCurrentFragment());
        }
        transaction.show(fragment);
        transaction.commit();
        getfManager().executePendingTransactions();

    }

    private Fragment getCurrentFragment() {
        return getfManager().findFragmentById(R.id.fl_main_container);
    }

    /**
     * Returns the simple class name of the top activity in the most recent task, e.g.
     * "a.b.InPresentController" becomes "InPresentController", or null when no task is reported.
     */
    public static String getTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager)      context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            String className = tasks.get(0).topActivity.getClassName();
            String[] array = className.split("\\.");
            return array[array.length -1];
        }
        return null;
    }

    /**
     * Lazily creates one instance per activity, so repeat adds reuse the same object.
     */
    public InFragmentAgreement getAgreementFragment() {
        if(agreementFragment == null) {
            agreementFragment = new InFragmentAgreement();
        }
        return agreementFragment;
    }

    public InPayFragment getPayFragment() {
        if(payFragment == null) {
            payFragment = new InPayFragment();
        }
        return payFragment;
    }

    /**
     * Caches the platform (non-support) FragmentManager on first use.
     */
    public FragmentManager getfManager() {
        if (this.fManager == null) {
            this.fManager = this.getFragmentManager();
        }
        return fManager;
    }
}

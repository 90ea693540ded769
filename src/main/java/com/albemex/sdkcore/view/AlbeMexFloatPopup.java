/*
 * Shows a draggable floating ball over the host activity's window. When tapped, it expands into a
 * strip with three shortcut buttons: one opens the user center, one opens the gift center, and one
 * logs the current user out for an account switch. A single instance is kept in a static field and
 * built from the platform's configured activity. All touches on the ball go to touch_action, which
 * drags the popup, snaps it to the nearer side edge on release, opens or collapses the menu on a
 * tap, and schedules a delayed message that shrinks it back to a faint icon. Every update call
 * passes through the overrides at the end, which record the last requested position in original_x
 * and original_y.
 */
package com.albemex.sdkcore.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexGiftCenterActivity;
import com.albemex.sdkcore.controller.AlbeMexUserCenterActivity;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.AlbeMexUtil;
import com.albemex.sdkcore.tools.NSUserDefault;

public class AlbeMexFloatPopup extends PopupWindow {

    /**
     * Singleton built by getInstance and cleared by release; show and hidden test this instance
     * rather than this.
     */
    private static AlbeMexFloatPopup floatPopup;

    /**
     * Side length in pixels of the collapsed ball and of each menu button; with dp2px(50) at
     * density 3 it is 150.
     */
    private int size = AlbeMexUtil.dp2px(50);// 隐藏时控件大小
    /**
     * Raw screen coordinates at ACTION_DOWN, compared with curX/curY on release to tell a drag
     * from a tap.
     */
    private float lastX, lastY;
    private float curX, curY;
    private int screenWidth;
    private int screenHeight;

    private int touchSlop;// 滑动阈值

    private LinearLayout layout;// 布局
    private Activity context;
    private boolean showMenu = false;

    /**
     * Set when a touch collapses an open menu, which lets the delayed message shrink the popup;
     * cleared when a tap opens or closes the menu.
     */
    private boolean moveHiddenMenu = false;

    private ImageButton suspension_btn;

    /**
     * Also decides the button order and which tag opens which page in add_button_views.
     */
    private boolean showLeft = true; // 是否在左边展示
    /**
     * Set on release to 0 on the left edge or screenWidth - size on the right edge.
     */
    private float showX; // 隐藏时左上角坐标X
    private float showY; // 隐藏时左上角坐标y
    /**
     * Last position passed to update; on a release without a drag, showY falls back to original_y
     * so the ball keeps its current height.
     */
    private float original_x;
    private float original_y;
    /**
     * True once a touch sequence has moved the popup; cleared on ACTION_UP.
     */
    private boolean isMove;
    private Handler handler;
    private Message message;
    private ImageView iconView;
    private OnClickListener onClickListener;


    public AlbeMexFloatPopup(Context ctx) {
        super();
        // Full-screen pixel sizes, compared against the raw touch coordinates in touch_action to
        // clamp and snap the ball.
        this.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        this.screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        this.touchSlop = new ViewConfiguration().getScaledTouchSlop();

        // The context must be an Activity; any other Context throws ClassCastException here.
        this.context = (Activity) ctx;

        if (layout == null) {
            layout = new LinearLayout(ctx);
        }

        layout.setPadding(0, 0, 0, 0);
        layout.setBackground(ctx.getDrawable(R.drawable.pop_window_shape));
        layout.setGravity(Gravity.CENTER);

        setContentView(layout);

        // Starts with only the ball in the layout; showMenu adds the buttons later.
        add_max_button();

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Color 0 is fully transparent, so only the layout's own shape background is visible.
        setBackgroundDrawable(new ColorDrawable(0
        ));
        setOutsideTouchable(false);

        // Runs on the thread that built the popup. The what=0 message sent by touch_action carries
        // the docked position in arg1/arg2 and shrinks the popup there, unless a tap left the menu
        // open with moveHiddenMenu false.
        handler = new Handler() {
//处理消息
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!showMenu || moveHiddenMenu) {
                    toSmallIcon(msg.arg1, msg.arg2);

                    showMenu = false;
                }
            }
        };
        // Replaced by a fresh message on each ACTION_UP before anything is sent.
        message = handler.obtainMessage();
        message.what = 0;
        setFocusable(false);

        setBackgroundDrawable(new ColorDrawable(0
        ));
        setOutsideTouchable(false);
        // Starts faint; alpha goes to 1 while dragging or while the menu is open.
        layout.setAlpha(0.2f);
    }

    /**
     * Lazily builds the popup from the platform's configured activity; later calls return the same
     * instance, even if that activity changes, until release clears it.
     */
    public static AlbeMexFloatPopup getInstance() {
        if (floatPopup == null) {
            floatPopup = new AlbeMexFloatPopup(AlbeMexPlatform.getInstance().config.activity);
        }
        return floatPopup;
    }

    //    显示
    public void show() {
        if (!floatPopup.isShowing()) {
            // Anchored to the activity's decor view at the top-left corner; touch_action moves it
            // from there.
            floatPopup.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }
    //    隐藏
    public void hidden() {
        // Collapses an open menu first, then dismisses and rebuilds the content with just the ball
        // so the next show starts collapsed.
        if (this.showMenu)
        {
            hideMenu();
            showMenu = false;
        }
        if (floatPopup.isShowing())
        {
            dismiss();
            layout.removeAllViews();
            add_max_button();
        }
    }



    /**
     * Shrinks the window to a size-by-size square at (x, y) and fades it, without changing the
     * layout's children.
     */
    private void toSmallIcon(int x, int y) {
        if (showLeft) {
            update(x, y, size, size);
        } else {
            update(x, y, size, size);
        }
        layout.setAlpha(0.2f);
    }



    /**
     * Removes the buttons and docks a ball-sized window at the saved edge: x 0 on the left, or
     * screenWidth - size on the right, e.g. 1080 - 150 = 930.
     */
    private void hideMenu() {
        layout.setAlpha(0.2f);
        layout.removeAllViews();
        if (showLeft) {
            update(0, (int) showY, size, size);
        } else {
            update(screenWidth - size, (int) showY, size, size);
        }
        add_max_button();
    }



    /**
     * Children are ordered so the ball stays on the screen edge: ball then buttons on the left,
     * buttons then ball on the right; the window width is the buttons' width plus one ball.
     */
    private void showMenu() {
        layout.setAlpha(1f);
        if (showLeft) {
            layout.removeAllViews();
            add_max_button();
            int length = add_button_views();
            update((int) showX, (int) showY, length + size, size);
        } else {
            layout.removeAllViews();
            int length = add_button_views();
            add_max_button();
            update((int) showX, (int) showY, length + size, size);
        }
    }

    /**
     * Builds three icon-and-title buttons with dividers between them and returns the width to
     * reserve: size + 2 per button, e.g. 3 * (150 + 2) = 456 for size 150.
     */
    private int add_button_views() {
        String[] imgs = {"sdk_me", "sdk_package", "sdk_exchange"};
        String[] titles = {"我的", "礼包", "切换"};
        // On the right edge the order is mirrored, so tag 0 becomes the switch button and tag 2
        // the user center; the click handler maps tags back accordingly.
        if (!showLeft) {
            imgs = new String[]{"sdk_exchange", "sdk_package", "sdk_me"};
            titles = new String[]{"切换", "礼包", "我的"};
        }
        int width = 0;
        for (int i = 0; i < 3; i++) {
            Button button = new Button(context);
            button.setMinimumWidth(size / 2);
            button.setMinimumHeight(size);
            button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // getResource looks the name up as a mipmap; the icon is drawn 15dp square above the
            // title.
            Drawable drawable = context.getResources().getDrawable(getResource(imgs[i]));
            drawable.setBounds(0, 0, AlbeMexUtil.dp2px(15), AlbeMexUtil.dp2px(15));
            button.setCompoundDrawables(null, drawable, null, null);
            button.setBackgroundColor(Color.TRANSPARENT);
            // The tag is the position index, read back as a string in the click handler.
            button.setTag(i);
            button.setTextSize(10);
            button.setTextColor(Color.BLACK);
            button.setText(titles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String string = v.getTag().toString();
                    // Tag 0 is the leftmost button: user center when docked left, account switch
                    // when docked right.
                    if (v.getTag().toString().equals("0")) {
                        if (showLeft) {
                            //跳转到我的页面
                            Activity activity = AlbeMexPlatform.getInstance().config.activity;
                            Intent intent = new Intent(activity, AlbeMexUserCenterActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        } else {
                            //变成悬浮球
                            toSmallIcon((int) showX, (int) showY);
                            dismiss();
                            AlbeMexFloatPopup.getInstance().hidden();
                            //切换到切换账号页
                            Handler handler = new Handler();
                            // After one second, marks the saved login user as logged out, stores
                            // it under user_info and reports the switch through OnSwitchAccount
                            // with code 0.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlbeMexUserModel userModel = NSUserDefault.getLoginUser();
                                    userModel.isLogin = false;
                                    NSUserDefault.saveObject(AlbeMexPlatform.getInstance().config.activity, "user_info", userModel);
                                    AlbeMexPlatform.getInstance().loginCompleteHandle.OnSwitchAccount("切换账号成功", 0);
                                }
                            }, 1000);
                        }
                    } else if (v.getTag().toString().equals("1")) {
                        // Tag 1 is the middle button in both orders, so it always opens the gift
                        // center.
                        Activity activity = AlbeMexPlatform.getInstance().config.activity;
                        Intent intent = new Intent(activity, AlbeMexGiftCenterActivity.class);
                        Bundle bundle = new Bundle();
                        activity.startActivity(intent);
                    } else if (v.getTag().toString().equals("2")) {
                        // Tag 2 is the rightmost button: account switch when docked left, user
                        // center when docked right.
                        if (showLeft) {
                            //变成悬浮球
                            toSmallIcon((int) showX, (int) showY);
                            dismiss();
                            AlbeMexFloatPopup.getInstance().hidden();
                            //切换到切换账号页
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlbeMexUserModel userModel = NSUserDefault.getLoginUser();
                                    userModel.isLogin = false;
                                    NSUserDefault.saveObject(AlbeMexPlatform.getInstance().config.activity, "user_info", userModel);
                                    AlbeMexPlatform.getInstance().loginCompleteHandle.OnSwitchAccount("切换成功", 0);
                                }
                            }, 1000);
                        } else {
                            //跳转到我的页面
                            Activity activity = AlbeMexPlatform.getInstance().config.activity;
                            Intent intent = new Intent(activity, AlbeMexUserCenterActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    }

                }
            });
            if (this.layout.indexOfChild(button) < 0) {
                this.layout.addView(button);
                AlbeMexTool.NSLog("未添加了按钮","");
            } else {
                AlbeMexTool.NSLog("已经添加了按钮","");
            }
            // Dividers go only between buttons, so three buttons get two; each is 1px wide and
            // size - size / 2 tall, 75 for size 150.
            if (i < 2) {
                View lineVie = new View(context);
                lineVie.setLayoutParams(new LinearLayout.LayoutParams(1, size - size / 2));
                lineVie.setBackgroundColor(Color.parseColor("#D9B34C"));
                if (this.layout.indexOfChild(lineVie) < 0) {
                    this.layout.addView(lineVie);
                    AlbeMexTool.NSLog("未添加了线条","");
                } else {
                    AlbeMexTool.NSLog("已经添加了线条","");
                }
            }
            // Counts size plus 2 for every button, whether or not a divider follows it.
            width += size + 2;
        }
        return width;
    }


    /**
     * Looks up a mipmap by name in the package of AlbeMexPayManager's context, not this popup's
     * activity.
     */
    public int getResource(String imageName) {
        Context ctx = AlbeMexPayManager.getInstance().context;
        Resources resources = AlbeMexPayManager.getInstance().context.getResources();
        // getIdentifier returns 0 when no mipmap has that name.
        int resId = resources.getIdentifier(imageName, "mipmap", ctx.getPackageName());
        return resId;
    }

    private void add_max_button() {
        // A new ImageButton is made on every call, so suspension_btn always points at the ball
        // currently in the layout.
        suspension_btn = new ImageButton(context);
        suspension_btn.setMinimumWidth(size);
        suspension_btn.setMinimumHeight(size);
        suspension_btn.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        suspension_btn.setLayoutParams(layoutParams);
        suspension_btn.setImageDrawable(context.getResources().getDrawable(R.mipmap.sdk_levitated_sphere));


        if (this.layout.indexOfChild(suspension_btn) < 0) {
            this.layout.addView(suspension_btn);
        }

        // Returning true consumes every event, so the ball gets no click callbacks and every
        // gesture is handled in touch_action.
        suspension_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch_action(event);
                return true;
            }
        });

    }

    private void touch_action(MotionEvent event) {

        // Raw coordinates are screen-relative, matching the screen size read in the constructor
        // and the popup's own position.
        curX = event.getRawX();
        curY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // falls through to the move handling
            case MotionEvent.ACTION_MOVE:
                // Any touch that arrives while the menu is open, including the initial press,
                // collapses it and marks it as collapsed by movement.
                if (showMenu) {
                    hideMenu();
                    showMenu = false;
                    moveHiddenMenu = true;
                }
                // Moves only when both axes differ from the press point; on ACTION_DOWN they are
                // equal, and a purely horizontal or vertical drag does not move the popup.
                if (Math.abs(curX - lastX) != 0 && Math.abs(curY - lastY) != 0) {
                    /**不是在去抖范围之内**/
                    isMove = true;
                    layout.setAlpha(1f);
                    // Centers the ball under the finger and clamps Y at the top and bottom: with
                    // size 150, a finger at y=40 puts the ball at y=0.
                    if (curY < size / 2) {
                        update((int) event.getRawX() - size / 2, 0);
                    } else if (curY > (screenHeight - size / 2)) {
                        update((int) event.getRawX() - size / 2, screenHeight - size);
                    } else {
                        update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer side: with screenWidth 1080 and size 150, a release at x=500
                // docks left at x 0, and a release at x=600 docks right at x 930.
                if (curX < screenWidth / 2) {
                    /**在左边**/
                    showLeft = true;
                    showX = 0;
                    if (!isMove) {
                        showY = original_y;
                    } else {
                        showY = event.getRawY() - size / 2;
                    }
                } else {
                    showLeft = false;
                    showX = screenWidth - size;
                    if (!isMove) {
                        showY = original_y;
                    } else {
                        showY = event.getRawY() - size / 2;
                    }
                }
                // This two-argument update also shrinks the window to size by size.
                update((int) showX, (int) showY);
                float deltaX = lastX - curX;
                float deltaY = lastY - curY;
                // A release within touchSlop of the press on both axes counts as a tap; it opens
                // the menu if showMenu is false and collapses it otherwise.
                if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                    // 点击：切换菜单的展开与收起
                    if (!showMenu) {
                        showMenu();
                    } else {
                        hideMenu();
                    }
                    showMenu = !showMenu;
                    moveHiddenMenu = false;
                }
                if (isMove) {
                    isMove = false;
                }
                // Cancels any earlier pending collapse so only the latest release schedules one,
                // five seconds later, at the docked position.
                handler.removeMessages(0);
                message = handler.obtainMessage();
                message.what = 0;
                message.arg1 = (int) showX;
                message.arg2 = (int) showY;
                handler.sendMessageDelayed(message, 5000);
                break;
        }
    }
    /**
     * Records the position and always resizes to the ball's square.
     */
    @Override
    public void update(int x, int y) {
        this.original_x = x;
        this.original_y = y;
        update(x, y, size, size);
    }

    /**
     * Every position change passes through here, keeping original_x/original_y equal to the last
     * requested top-left corner.
     */
    @Override
    public void update(int x, int y, int width, int height) {
        this.original_x = x;
        this.original_y = y;
        super.update(x, y, width, height);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Cancels the pending collapse, dismisses, and clears the singleton so the next getInstance
     * builds a new popup; this instance's handler is null afterwards.
     */
    public void release() {
        handler.removeMessages(0);
        message = null;
        handler = null;
        dismiss();
        floatPopup = null;
    }
}

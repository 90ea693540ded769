package com.caldevia.sdklibrary.Inter;

import com.caldevia.sdklibrary.Plugin;

import java.util.Map;

/**
 * @Note 统计相关
 */
public abstract class IAnalytics extends Plugin {
    /**
     * Static, so a subclass can hide this tag but not override it; IAnalytics.TYPE always reads
     * "analytics".
     */
    public static final String TYPE = "analytics";



    /**
     * @Note 注册行为统计
     * @param type 注册类型
     */
    public abstract void onRegister(int type);

    /**
     *
     * @Note 初始化开始统计
     */
    public abstract void onInitBegin();

    /**
     * @Note 初始化成功统计
     */
    public abstract void onInitSucc();

    /**
     * @Note 登录开始统计
     */
    public abstract void onLoginBegin();


    /**
     * @Note 登录成功统计
     */
    public abstract void onLoginSucc();

    /**
     * @param step 教程的步骤
     * @param desc 教程描述
     * @Note 统计教程的步骤
     */
    public abstract void onCompleteTutorial(int step, String desc);
    /**
     * @param eventId 事件id
     * @param params  附加信息
     * @Note 通用的事件统计
     */
    public abstract void onCustomEvent(String eventId, Map<String, Object> params);
}

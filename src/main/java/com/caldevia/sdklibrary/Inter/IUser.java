package com.caldevia.sdklibrary.Inter;

import com.caldevia.sdklibrary.InSDKParams;

public interface IUser {

    /**
     * Always null: interface fields are implicitly static final, so nothing can assign to it.
     */
    public static final String test = null;

    /**
     * Takes no arguments, unlike init, which receives an InSDKParams.
     */
    public void initSDKData();

    /**
     * @Note 获取磁盘剩余空间
     */
    long getDiskFreeSpace();

    /**
     * @Note 获取APN类型
     */
    int getAPNType();

    /**
     * 初始化插件
     *
     * @param Paramers 初始化参数
     */
    public void init(InSDKParams Paramers);

    /**
     * 平台登陆
     *
     * @param upUserInfo_json 登录信息
     */
    public void login(String upUserInfo_json);

    /**
     * 退出游戏
     *
     * @Note 无消息体
     */
    public void logout();

    /**
     * 调用切换账号窗口
     *
     * @Note 无
     */
    public void switchAccount();

    /**
     * 提交游戏扩展数据
     *
     * @param jsdata 扩展数据
     */
    public void submitExtraData(String jsdata);

    /**
     * 提交角色信息
     *
     * @param jsdata
     */
    public void submitRoleInfo(String jsdata);


    /**
     * @Note 调用用户中心
     */
    public void showCenter();

    /**
     * 调用退出游戏接口
     *
     * @Note
     */
    public void quitGame();

    /**
     * 重启游戏
     */
    public void restartApplication();

    /**
     * @Note 认证提示回调
     */
    public void AuthenticationCallback();

    /**
     * 释放相关资源
     *
     * @Note 无
     */
    public void release();

    /**
     * 快速登陆接口
     *
     * @Note 无
     */
    public void loginFast();

    /**
     * @Note 特殊事件
     */
    public void specialEvent(String jsondata);

}

package com.caldevia.sdklibrary.Inter;

/**
 * Every event except logout carries its details as one string, so callers must serialize data
 * before reporting it.
 */
public interface ISDKStatistics {

    /**
     * 游戏登录
     *
     * @param loginInfo
     */
    public void login(String loginInfo);

    /**
     * 游戏注册
     *
     * @param registerInfo
     */
    public void register(String registerInfo);

    /**
     * 游戏初始化
     *
     * @param initInfo
     */
    public void init(String initInfo);

    /**
     * 游戏支付
     *
     * @param payInfo
     */
    public void pay(String payInfo);

    /**
     * 提交统计信息
     *
     * @param data
     */
    public void submitData(String data);

    /**
     * 注销
     */
    public void logout();

}

package com.albemex.sdkcore;

import com.albemex.sdkcore.enmu.AlbeMexLoginType;
import com.albemex.sdkcore.enmu.AlbeMexPayType;
import com.albemex.sdkcore.listener.AlbeMexLoginListener;
import com.albemex.sdkcore.listener.AlbeMexPayListener;
import com.albemex.sdkcore.listener.AlbeMexPlugsListener;

//插件
public class AlbeMexPlugs  {
    /** 插件类型 */
    public int plugType;
    /** 登录类型 */
    public AlbeMexLoginType loginType;
    /** 支付类型 */
    public AlbeMexPayType payType;
    /** 插件接口 */
    public AlbeMexPlugsListener plugsListener;
    /** 登录监听 */
    public AlbeMexLoginListener loginListener;
    /** 支付监听 */
    public AlbeMexPayListener payListener;
}

package com.albemex.sdkcore.enmu;

/**
 * 说明：插件类型
 */
public enum AlbeMexPlugType {
    //数据统计
    PlugTypeStatics,
}

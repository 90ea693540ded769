package com.caldevia.sdklibrary;

/**
 * Plugin categories. ZenbeTixDEFAULT marks an unknown type.
 */
public enum PluginType {
    //  未知
          ZenbeTixDEFAULT,
          //  用户
          ZenbeTixUSER,
          //  支付
          ZenbeTixPAY,
          //  统计
          ZenbeTixSTATISTICS,
          // 数据
          ZenbeTixANALYTICS
}

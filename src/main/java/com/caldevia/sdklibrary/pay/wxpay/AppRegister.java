/*
 * Declares an empty public class in the WeChat payment package.
 */
package com.caldevia.sdklibrary.pay.wxpay;

public class AppRegister {
}

/*
 * Two response codes, 0 and 1000, both marked success, and a "json" type string, all mutable
 * statics.
 */
package com.caldevia.sdklibrary.sdkEnum;

public class InServerStatus {
    public static int HTTPRESPONSE_STATUS_SUCCESS_0 = 0;  ///网络请求成功
    public static int HTTPRESPONSE_STATUS_SUCCESS = 1000;  ///网络请求成功
    public static String HTTP_REQUEST_DATA_TYPE_JSON = "json";  ///网络请求返回类型-json

}

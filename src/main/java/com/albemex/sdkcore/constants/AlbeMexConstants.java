/*
 * Names the stored data file and the keys kept in it: app, user, payment and agreement records,
 * flags for which views to show, and the URL and title passed to a web view. Every key must stay
 * distinct, since two constants with the same text would read and overwrite one stored value.
 */
package com.albemex.sdkcore.constants;

public class AlbeMexConstants {

    public static final String FILENAME_DATA_INFO = "sdk_data";

    public static final String FILENAME_KEY_APP = "app_info";

    public static final String FILENAME_KEY_USER = "user_info";

    public static final String FILENAME_KEY_PAY = "app_pay_info";

    public static final String FILENAME_KEY_AGREEMENT = "app_pay_agreement";

    public static final String FILENAME_KEY_SHOW_VIEW = "show_view";
    public static final String FILENAME_KEY_SHOW_VIEW_AUTH = "show_view_auth";
    public static final String FILENAME_KEY_SHOW_VIEW_AGREEMENT = "show_view_agreement";
    public static final String FILENAME_KEY_SHOW_VIEW_REGISTER = "show_view_register";
    public static final String FILENAME_KEY_SHOW_VIEW_LOGIN = "show_view_login";
    public static final String FILENAME_KEY_SHOW_VIEW_PAY = "show_view_pay";
    public static final String FILENAME_KEY_SHOW_WEB_CONTENT = "show_web_view_URL";
    public static final String FILENAME_KEY_SHOW_WEB_TITLE = "show_web_view_TITLE";
}

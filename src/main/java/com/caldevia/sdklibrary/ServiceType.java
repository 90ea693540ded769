/*
 * Holds the event name strings for SDK results: init, login, logout, account switch, privacy
 * policy, payment, server list, announcement, quit, product list and data submission. Failure
 * values end in Fail even where the field name ends in Failed.
 */
package com.caldevia.sdklibrary;

public class ServiceType {

    public static String InitSuccess = "OnInitSuccess";
    public static String InitFailed = "OnInitFail";
    public static String LoginSuccess = "OnLoginSuccess";
    public static String LoginFailed = "OnLoginFail";
    public static String LogoutSuccess = "OnLogoutSuccess";
    public static String LogoutFailed = "OnLogoutFail";
    public static String SwitchAccount = "OnSwitchAccount";
    public static String OnPrivacyPolicyEvent = "OnPrivacyPolicyEvent";
    public static String PaySuccess = "OnPaySuccess";
    public static String PayFailed = "OnPayFail";
    public static String OnServerListSuccess = "OnServerListSuccess";
    public static String OnServerListFailed = "OnServerListFail";
    public static String OnAnnouncementSuccess = "OnAnnouncementSuccess";
    public static String OnAnnouncementFailed = "OnAnnouncementFail";
    public static String QuitGameSuccess = "OnQuitGameSuccess";
    public static String OnGetProductsSuccess = "OnGetProductsSuccess";
    /**
     * The only value without the On prefix.
     */
    public static String OnSubmitData = "SubmitData";
}

/*
 * Holds int codes one to five for the event kinds activate, register, pay, login and level-up,
 * plus string constants for a method key, several method names and two value keys, "JsonValue" and
 * "jsonValue", that differ only in the case of their first letter.
 */
package com.caldevia.sdklibrary.sdkEnum;

//事件的类型
public class InEventMethod {
    public static final int EvenActivate = 1; //激活
    public static final int EvenRegister = 2;//注册
    public static final int EvenPay = 3;//支付
    public static final int EvenLogin = 4;//登陆
    public static final int EvenCharacterLevelUp = 5;//角色升级

    public static final String EVENT_METHOD_KEY = "infoMethod";
    public static final String EVENT_METHOD_LOSS = "loss";
    public static final String EVENT_METHOD_ROLE = "role";
    public static final String EVENT_METHOD_NEWUSER = "newUser";
    public static final String EVENT_METHOD_CHARACTERCREATION ="CharacterCreation";
    public static final String EVENT_METHOD_ROLEUPGRADING ="RoleUpgrading";
    public static final String EVENT_METHOD_LOGIN_GAME ="LoginGame";
    public static final String EVENT_METHOD_VALUE_KEY = "JsonValue";
    public static final String EVENT_METHOD_NEW_VALUE_KEY = "jsonValue";




}

/*
 * Defines the field names used in game event reports, EVENT_METHOD_KEY for the method and
 * EVENT_METHOD_VALUE for its JSON payload, plus the method values placed in them. The values are
 * case-sensitive.
 */
package com.albemex.sdkcore.constants;

public class AlbeMexEventMethod {

    /** 方法 */
    public static final String EVENT_METHOD_KEY = "infoMethod";

    /** 参数 */
    public static final String EVENT_METHOD_VALUE = "jsonValue";

    /** 流失 */
    public static final String EVENT_METHOD_LOSS = "loss";

    /** 角色上报 */
    public static final String EVENT_METHOD_ROLE = "role";

    /** 角色升级信息 */
    public static final String EVENT_METHOD_ROLEUPGRADING = "RoleUpgrading";

    /** 创建角色信息 */
    public static final String EVENT_METHOD_CHARACTERCREATION = "CharacterCreation";

    /** 进入游戏信息 */
    public static final String EVENT_METHOD_LOGIN_GAME = "LoginGame";

    /** 新手 */
    public static final String EVENT_METHOD_NEWUSER = "newUser";
}

/*
 * Holds one snapshot of a player's role and progress data (identity, server, levels, VIP, party,
 * summons, recharges and currency flows) together with int event-type constants numbered 1 through
 * 44 with no repeats. Each private field is read and written only through its own getter and
 * setter, which store and return values unchanged, with no validation or cross-checks. The
 * profession, party and user-defined strings have initializers, every numeric field starts at zero
 * and the other strings start null. The class has no serialization method of its own.
 */
package com.caldevia.sdklibrary.Model;

/**
 * 角色信息
 */
public class InUserExtraDate {
    /**
     * @Note 玩家新手引导支持（中文）
     */
    public static final int TYPE_BEGIN_GUIDE = 22;

    /**
     * @Note 玩家完场新手引导（中文）
     */
    public static final int TYPE_FINISH_GUIDE = 23;


    /**
     * @Note 玩家过新手引导（中文）
     */
    public static final int TYPE_GUIDE = 24;

    /**
     * @Note 点击登录按钮，到服务器开始登录（中文）
     */
    public static final int TYPE_LOGIN_ACCOUNT_BEGIN = 8;

    /**
     * @Note 用户登录（服务器返回，中文）
     */
    public static final int TYPE_LOGIN_ACCOUNT_SUCCESS = 9;

    /**
     * @Note 点击id登录方式,开始登录（中文）
     */
    public static final int TYPE_PLATFORM_LOGIN_SUCCESS = 7;

    /**
     * @Note 初始化资源（服务器返回成功）（中文）
     */
    public static final int TYPE_INIT_SDK_SUCCESS = 2;

    /**
     * @Note 切换角色（中文）
     */
    public static final int TYPE_CHARARCTOR_CHANGE = 25;

    /**
     * @Note 客户端关闭连接（中文）
     */
    public static final int TYPE_CLIENT_CLOSE_SOCKET = 21;

    /**
     * @Note 开始初始化资源（中文）
     */
    public static final int TYPE_INIT_SDK = 1;

    /**
     * @Note 开始下载版本信息（中文）
     */
    public static final int TYPE_DOWNLOAD_VERSION_INFO = 3;

    /**
     * @Note 开始更新（中文）
     */
    public static final int TYPE_UPDATE_BEGIN = 4;

    /**
     * @Note 更新成功（中文）
     */
    public static final int TYPE_UPDATE_SUCCESS = 5;

    /**
     * @Note 游戏加载（中文）
     */
    public static final int TYPE_GAME_LOADED = 6;

    /**
     * @Note 创建角色开始（中文）
     */
    public static final int TYPE_BEGIN_CREATE_ROLE = 12;

    /**
     * @Note 点击创建按钮（中文）
     */
    public static final int TYPE_CREATE_ROLE = 13;

    /**
     * @Note 点击开始游戏（中文）
     */
    public static final int TYPE_ENTER_GAME = 14;

    /**
     * @Note 点击选服按钮成功（中文）
     */
    public static final int TYPE_SELECT_SERVER = 10;

    /**
     * @Note 点击开始按钮（中文）
     */
    public static final int TYPE_SELECT_ROLL = 11;

    /**
     * @Note 升级（中文）
     */
    public static final int TYPE_LEVEL_UP = 15;

    /**
     * @Note 关闭游戏（中文）
     */
    public static final int TYPE_EXIT_GAME = 16;

    /**
     * @Note 关闭活动（中文）
     */
    public static final int TYPE_EXIT_COPY = 18;

    /**
     * @Note 开始活动（中文）
     */
    public static final int TYPE_ENTER_COPY = 17;

    /**
     * @Note vip升级（中文）
     */
    public static final int TYPE_VIP_LEVELUP = 19;

    /**
     * @Note 支付成功（中文）
     */
    public static final int TYPE_PAY_SUCCESS = 20;

    /**
     * @Note 购买月卡（中文）
     */
    public static final int TYPE_BUY_MONTHLY_CARD = 26;

    /**
     * @Note 购买超级卡（中文）
     */
    public static final int TYPE_BUY_SUPER_CARD = 27;

    /**
     * @Note 购买成长基金（中文）
     */
    public static final int TYPE_BUY_GROWTH_FUND = 28;

    /**
     * @Note 普通十连抽（中文）
     */
    public static final int TYPE_NORMAL_TEN_SUMMON = 29;

    /**
     * @Note 普通抽卡一次（中文）
     */
    public static final int TYPE_NORMAL_SUMMON_COUNT = 30;

    /**
     * @Note 高级十连抽（中文）
     */
    public static final int TYPE_ADVANCED_TEN_SUMMON = 31;
    /**
     * @Note 高级抽卡一次（中文）
     */
    public static final int TYPE_ADVANCED_SUMMON_COUNT = 32;

    /**
     * @Note 任意抽卡（中文）
     */
    public static final int TYPE_COUNT_SUMMON = 33;

    /**
     * @Note 购买体力（中文）
     */
    public static final int TYPE_COUNT_POWER = 34;

    /**
     * @Note 任意通关普通关卡（中文）
     */
    public static final int TYPE_PASS_NORMAL_GAME_LEVEL = 35;

    /**
     * @Note 任意通关高级关卡（中文）
     */
    public static final int TYPE_PASS_ADVANCED_GAME_LEVEL = 36;

    /**
     * @Note 指定通关普通关卡（中文）
     */
    public static final int TYPE_PASS_NORMAL_GAME_LEVEL_CHAPTER = 37;

    /**
     * @Note 指定通关高级关卡（中文）
     */
    public static final int TYPE_PASS_ADVANCED_GAME_LEVEL_CHAPTER = 38;

    /**
     * @Note 领取首充礼包（中文）
     */
    public static final int TYPE_FIRST_RECHARGE_GIFT = 39;


    /**
     * @Note 解锁成就（中文）
     */
    public static final int TYPE_UNLOCK_ACHIEVEMENT = 40;


    /**
     * @Note 加入公会（中文）
     */
    public static final int TYPE_JOIN_GANG = 41;


    /**
     * @Note 退出公会（中文）
     */
    public static final int TYPE_QUIT_GANG = 42;


    /**
     * @Note 获得虚拟货币（中文）
     */
    public static final int TYPE_GET_CURRENCY = 43;

    /**
     * @Note 消耗虚拟币（中文）
     */

    public static final int TYPE_COST_CURRENCY = 44;


    //基本参数
    /**
     * 通知类型
     */
    private int opType;
    /**
     * 上报事件的类型
     */
    private int dataType;
    /**
     * 角色id
     */
    private String roleID;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     *角色等级
     */
    private int roleLevel;
    /**
     * 角色服务器id
     */
    private int serverID;
    /**
     * 服务器名称
     */
    private String serverName;
    /**
     * 金额
     */
    private long moneyNum;
    /**
     * 创建角色时间
     */
    private long roleCreateTime;
    /**
     * 角色升级时间
     */
    private long roleLevelUpTime;
    /**
     * 角色VIP等级
     */
    private int vip;
    /**
     * 角色性别
     */
    private int roleGender;
    /**
     * 职业id
     */
    private String professionID = "0";
    /**
     * 职业名称
     */
    private String professionName = "无";
    /**
     * 玩家战力
     */
    private int power;
    /**
     * 帮派id
     */
    private String partyID = "0";
    /**
     * 帮派名称
     */
    private String partyName = "无";
    /**
     * 帮派中帮主id
     */
    private String partyMasterID = "0";
    /**
     *帮派中帮主名称
     */
    private String partyMasterName = "无";
    /**
     * 自定义区
     */
    private String userDefined = "";
    /**
     * 金币数量
     */
    private long goldNum;
    /**
     * 平台id
     */
    private String platformId;
    /**
     * 渠道账号用户账号
     */
    private String userId;
    /**
     * 角色的经验值
     */
    private long roleExp;
    /**
     * 充值金额
     */
    private long rechargeNum;
    /**
     * 公会的等级
     */
    private int partyLevel;
    /**
     * 普通关卡进度
     */
    private int normalGameLevel;
    /**
     * 高级关卡进度
     */
    private int advancedGameLevel;
    /**
     * 角色拥有的武将数量
     */
    private int charactorAmount;
    /**
     *  普通十连抽次数
     */
    private int normalTenSummonCount;
    /**
     * 高级十连抽次数
     */
    private int advanceTenSummonCount;
    /**
     * 初始等级
     */
    private int oldLevel;
    /**
     *初始vip
     */
    private int oldVip;
    /**
     *初始战力
     */
    private int oldPower;
    /**
     *解锁的成就
     */
    private String unlockAchievement;
    /**
     * 通关普通关卡某一章
     */
    private int normalGameLevelChapter;
    /**
     * 通关高级关卡某一章
     */
    private int advancedGameLevelChapter;
    /**
     * 充值次数
     */
    private long rechargeTimes;
    /**
     * 十连抽总的次数
     */
    private int sumTenSummonCount;
    /**
     * 购买超级卡次数
     */
    private int superCardTimes;
    /**
     * 购买月卡次数
     */
    private int monthCardTimes;
    /**
     * 消耗道具名称
     */
    private String costByItemName;
    /**
     *消耗虚拟货币名称
     */
    private String costCurrencyName;
    /**
     * 消耗虚拟货币数额
     */
    private String costCurrencyValue;
    /**
     *  获得虚拟货币的来源
     */
    private String addCurrencySource;
    /**
     * 获得虚拟货币的名称
     */
    private String addCurrencyName;
    /**
     * 获得虚拟货币数额
     */
    private String addCurrencyValue;
    /**
     * 获得虚拟货币次数
     */
    private String addCurrencyTimes;


    /**
     * opType and dataType are separate ints, and nothing here links either to the TYPE_ constants,
     * so any int a caller stores, such as 99, comes back unchanged.
     */
    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Accepts any int: passing TYPE_LEVEL_UP stores 15, and a value outside 1 to 44 is kept just
     * as readily, since no range check is made.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns null on a fresh instance, because roleID has no initializer.
     */
    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Returns 0 until setRoleLevel runs, so a fresh object cannot be told apart from a role really
     * at level 0.
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Only roleLevel changes; oldLevel keeps its own value, so moving from level 4 to 5 needs
     * setOldLevel(4) as well if both are to be reported.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * serverID is an int here, unlike the String serverId in InPayModel, so moving an id between
     * the two needs a conversion such as Integer.parseInt, which throws on non-numeric text.
     */
    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * moneyNum is a long with no unit attached in this class; whatever scale the caller uses is
     * returned as is.
     */
    public long getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }

    /**
     * Returns the raw long stored, 0 on a fresh object; the class neither converts nor checks the
     * time scale.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    /**
     * roleLevelUpTime is independent of roleCreateTime; nothing enforces any order between the two
     * values.
     */
    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Leaves oldVip untouched; as with levels, a VIP change from 2 to 3 needs setOldVip(2)
     * separately.
     */
    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    /**
     * Returns the initializer "0" until setProfessionID is called, so a role with no profession
     * still reports a non-null id.
     */
    public String getProfessionID() {
        return professionID;
    }

    /**
     * Overwrites the "0" default with whatever is passed, null included, after which
     * getProfessionID returns null.
     */
    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * Like the profession fields, the four party strings start with initial values, so getPartyID
     * yields "0" and getPartyName yields "无" for a role never given a party.
     */
    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    /**
     * Passing null replaces the initial value, so getPartyName then returns null rather than "无".
     */
    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterID() {
        return partyMasterID;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    /**
     * Starts from its initializer rather than null, so this getter returns null only after
     * setUserDefined(null).
     */
    public String getUserDefined() {
        return userDefined;
    }

    public void setUserDefined(String userDefined) {
        this.userDefined = userDefined;
    }

    /**
     * goldNum is a long kept apart from moneyNum and from the String currency-value fields; none
     * is derived from another.
     */
    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }
    /**
     * Null on a fresh instance; no initializer is given, unlike the party and profession strings.
     */
    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * Null until set; stored apart from roleID, so an account id and a role id travel
     * independently.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getRoleExp() {
        return roleExp;
    }

    public void setRoleExp(long roleExp) {
        this.roleExp = roleExp;
    }

    /**
     * rechargeNum and rechargeTimes are both long and set separately; recording a recharge of 30
     * means calling setRechargeNum and setRechargeTimes, as neither updates the other.
     */
    public long getRechargeNum() {
        return rechargeNum;
    }

    public void setRechargeNum(long rechargeNum) {
        this.rechargeNum = rechargeNum;
    }

    /**
     * An int starting at 0; nothing ties it to partyID, so a role left at partyID "0" can still
     * carry a nonzero party level.
     */
    public int getPartyLevel() {
        return partyLevel;
    }

    public void setPartyLevel(int partyLevel) {
        this.partyLevel = partyLevel;
    }

    /**
     * normalGameLevel and normalGameLevelChapter are separate ints; setting one leaves the other
     * as it was.
     */
    public int getNormalGameLevel() {
        return normalGameLevel;
    }

    public void setNormalGameLevel(int normalGameLevel) {
        this.normalGameLevel = normalGameLevel;
    }

    public int getAdvancedGameLevel() {
        return advancedGameLevel;
    }

    public void setAdvancedGameLevel(int advancedGameLevel) {
        this.advancedGameLevel = advancedGameLevel;
    }

    public int getCharactorAmount() {
        return charactorAmount;
    }

    public void setCharactorAmount(int charactorAmount) {
        this.charactorAmount = charactorAmount;
    }

    /**
     * Read independently of sumTenSummonCount: with normal set to 2 and advanced to 3,
     * getSumTenSummonCount still returns 0 until it is set to 5 explicitly.
     */
    public int getNormalTenSummonCount() {
        return normalTenSummonCount;
    }

    public void setNormalTenSummonCount(int normalTenSummonCount) {
        this.normalTenSummonCount = normalTenSummonCount;
    }

    public int getAdvanceTenSummonCount() {
        return advanceTenSummonCount;
    }

    public void setAdvanceTenSummonCount(int advanceTenSummonCount) {
        this.advanceTenSummonCount = advanceTenSummonCount;
    }

    /**
     * Holds whatever setOldLevel last stored, or 0 if it was never called; it is never filled from
     * roleLevel automatically.
     */
    public int getOldLevel() {
        return oldLevel;
    }

    public void setOldLevel(int oldLevel) {
        this.oldLevel = oldLevel;
    }

    public int getOldVip() {
        return oldVip;
    }

    public void setOldVip(int oldVip) {
        this.oldVip = oldVip;
    }

    /**
     * Paired with power the same way oldLevel is paired with roleLevel; both are int, so values
     * beyond Integer.MAX_VALUE cannot be held.
     */
    public int getOldPower() {
        return oldPower;
    }

    public void setOldPower(int oldPower) {
        this.oldPower = oldPower;
    }

    /**
     * A String, null until set; the class places no format on how an achievement is named.
     */
    public String getUnlockAchievement() {
        return unlockAchievement;
    }

    public void setUnlockAchievement(String unlockAchievement) {
        this.unlockAchievement = unlockAchievement;
    }

    public int getNormalGameLevelChapter() {
        return normalGameLevelChapter;
    }

    public void setNormalGameLevelChapter(int normalGameLevelChapter) {
        this.normalGameLevelChapter = normalGameLevelChapter;
    }

    public int getAdvancedGameLevelChapter() {
        return advancedGameLevelChapter;
    }

    public void setAdvancedGameLevelChapter(int advancedGameLevelChapter) {
        this.advancedGameLevelChapter = advancedGameLevelChapter;
    }

    public long getRechargeTimes() {
        return rechargeTimes;
    }

    public void setRechargeTimes(long rechargeTimes) {
        this.rechargeTimes = rechargeTimes;
    }

    /**
     * Returns the stored total only; it is not computed from normalTenSummonCount and
     * advanceTenSummonCount.
     */
    public int getSumTenSummonCount() {
        return sumTenSummonCount;
    }

    public void setSumTenSummonCount(int sumTenSummonCount) {
        this.sumTenSummonCount = sumTenSummonCount;
    }

    /**
     * superCardTimes and monthCardTimes are plain ints starting at 0, and nothing here increments
     * them, so callers set the running count themselves.
     */
    public int getSuperCardTimes() {
        return superCardTimes;
    }

    public void setSuperCardTimes(int superCardTimes) {
        this.superCardTimes = superCardTimes;
    }

    public int getMonthCardTimes() {
        return monthCardTimes;
    }

    public void setMonthCardTimes(int monthCardTimes) {
        this.monthCardTimes = monthCardTimes;
    }

    /**
     * Names the item consumed; kept apart from costCurrencyName, so a cost can be described by
     * either or both.
     */
    public String getCostByItemName() {
        return costByItemName;
    }

    public void setCostByItemName(String costByItemName) {
        this.costByItemName = costByItemName;
    }

    public String getCostCurrencyName() {
        return costCurrencyName;
    }

    public void setCostCurrencyName(String costCurrencyName) {
        this.costCurrencyName = costCurrencyName;
    }

    /**
     * The amount is stored as a String, not a number, so summing costs such as "10" and "5" needs
     * parsing first; string concatenation would give "105".
     */
    public String getCostCurrencyValue() {
        return costCurrencyValue;
    }

    public void setCostCurrencyValue(String costCurrencyValue) {
        this.costCurrencyValue = costCurrencyValue;
    }

    /**
     * The four add-currency fields mirror the cost fields but add a source and a times count; all
     * are Strings and start null.
     */
    public String getAddCurrencySource() {
        return addCurrencySource;
    }

    public void setAddCurrencySource(String addCurrencySource) {
        this.addCurrencySource = addCurrencySource;
    }

    public String getAddCurrencyName() {
        return addCurrencyName;
    }

    public void setAddCurrencyName(String addCurrencyName) {
        this.addCurrencyName = addCurrencyName;
    }

    public String getAddCurrencyValue() {
        return addCurrencyValue;
    }

    public void setAddCurrencyValue(String addCurrencyValue) {
        this.addCurrencyValue = addCurrencyValue;
    }

    /**
     * A count held as a String, unlike the long rechargeTimes, so comparing it numerically needs a
     * parse that throws NumberFormatException on non-numeric text.
     */
    public String getAddCurrencyTimes() {
        return addCurrencyTimes;
    }

    /**
     * Stores the text exactly as given, so "3" and "03" stay distinct values even though they
     * parse to the same number.
     */
    public void setAddCurrencyTimes(String addCurrencyTimes) {
        this.addCurrencyTimes = addCurrencyTimes;
    }
}

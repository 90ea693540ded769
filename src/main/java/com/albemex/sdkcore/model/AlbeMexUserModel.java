/*
 * Stores the logged-in account: identity, token, expiry, profile, real-name status and login
 * codes, in a serializable model. getInstance hands out one object owned by a private enum, so
 * every caller reads and writes the same fields. AlbeMexHttpUtils works with a separate copy: it
 * reads the user through NSUserDefault.getLoginUser, and on token expiry it saves a new empty
 * model under user_info.
 */
package com.albemex.sdkcore.model;

import java.io.Serializable;

import org.json.JSONObject;

public class AlbeMexUserModel implements Serializable {

    public String uid;
    public String channelId;
    public String code;
    public String expireTime;
    public String openid;
    public String parentChannelId;
    public String token;
    public String gameId;
    public String registerDate;
    public String nickname;
    public String password;
    public String registerIp;
    public String birthday;
    public String age;
    public String oneKeyToken;
    public String smsId;
    public String tokenName;
    public String createTime;
    public String idAuthStatus;
    public String phoneNum;
    public String gender;
    public String gameAccountCreateTime;
    public String carrierAuthCode;
    /**
     * A boxed Boolean, so it can be null. toJson then leaves the key out.
     */
    public Boolean newUserFlag;
    /**
     * A primitive, so it is false until something sets it; toJson never writes it.
     */
    public boolean isLogin;



    /**
     * The enum constant is created once, when the class loader first touches Singleton. That makes
     * the shared instance lazy and created only once even with several threads, and it is the only
     * object getInstance returns.
     */
    private enum Singleton {
        INSTANCE;
        private AlbeMexUserModel loginModel = new AlbeMexUserModel();
        public AlbeMexUserModel getInstance() {
            return loginModel;
        }
    }

    /**
     * Writes a subset of the fields. password, phoneNum, code, smsId, oneKeyToken,
     * carrierAuthCode, gameAccountCreateTime and isLogin are never included. Null strings are
     * dropped by put.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("openid", openid);
            jsonObject.put("channelId", channelId);
            jsonObject.put("gameId", gameId);
            jsonObject.put("parentChannelId", parentChannelId);
            jsonObject.put("nickname", nickname);
            jsonObject.put("idAuthStatus", idAuthStatus);
            jsonObject.put("tokenName", tokenName);
            jsonObject.put("token", token);
            jsonObject.put("expireTime", expireTime);
            jsonObject.put("gender", gender);
            jsonObject.put("birthday", birthday);
            jsonObject.put("age", age);
            jsonObject.put("registerIp", registerIp);
            jsonObject.put("registerDate", registerDate);
            jsonObject.put("createTime", createTime);
            jsonObject.put("newUserFlag", newUserFlag);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }

    public static AlbeMexUserModel getInstance(){
        return Singleton.INSTANCE.getInstance();
    }

}

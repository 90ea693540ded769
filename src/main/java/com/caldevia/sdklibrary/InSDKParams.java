/*
 * Holds SDK configuration in two forms: named fields for service URLs, an advertising id, a login
 * type and a duplicate-free list of login channels, each reached through plain getters and
 * setters, plus a string-to-string map filled by put or by the Map constructor. The typed getters
 * read that map through getString and parse the stored text on every call, so a value is only
 * checked when it is read.
 */
package com.caldevia.sdklibrary;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InSDKParams {
	/**
	 * 使用说明
	 * 1.客户端表层接口统一传递string字符串，SDK在实现时再转换为对应类型的参数
	 * 2.map用于封装SDK初始化时配置的参数，key和vule必须是字符串
	 */

	/**
	 * 鉴权url
	 */
	private String authSdkUrl = null;
	/**
	 * 创建订单的url
	 */
	private String payOdrerUrl = null;

	/**
	 * 数据上报服务器域名
	 */
	private String analyticsUrl = null;

	/**
	 * 额外url
	 */
	private String extraUrl = null;

	/**
	 * 服务端登录url
	 */
	private String sdkLoginUrl=null;

	/**
	 * 付款回调url
	 */
	private String payCallback=null;

	/**
	 * 广告id
	 */
	private String advertisingId=null;

	/**
	 * 登录渠道
	 */
	private ArrayList<String> loginChannels = new ArrayList<String>();

	/**
	 * 登录类型
	 */
	private int loginType=0;

	public void clearLoginChannels() {
		if (this.loginChannels.size() > 0) {
			this.loginChannels.clear();
		}
	}

	/**
	 * Checks contains before adding, so each channel appears once and keeps the position of its
	 * first add; adding "a", "b", "a" leaves [a, b].
	 */
	public void addloginChannels(String channel) {
		if (this.loginChannels.contains(channel)) {
			return;
		}
		this.loginChannels.add(channel);
	}

	private Map<String, String> configs = new HashMap<String, String>();

	public InSDKParams() {
	}

	/**
	 * 根据map构建
	 * @param params
	 */
	public InSDKParams(Map<String, String> params) {
		this();
		// A null map leaves the params empty; otherwise every entry is copied in through put.
		if (params != null)
			for (String key : params.keySet()) {
                Log.d("InSDKParams",key+"="+params.get(key));
				this.put(key, params.get(key));
			}
	}

	/**
	 * 是否包含key的参数
	 * @param key
	 * @return 不管value是对应类型 or null，都是true
	 */
	public boolean contains(String key){
		return this.configs.containsKey(key);
	}
	
	/**
	 * 存储参数
	 */
	public void put(String key, String value) {
		this.configs.put(key, value);
	}

	/**
	 * 取参数
	 * @param key
	 * @return 失败返回null
	 */
	public String getString(String key) {
		// Returns null both for a missing key and for a key stored with a null value; use contains
		// to tell the two apart.
		if(this.configs.containsKey(key))
			return this.configs.get(key);
		else
			return null;
	}
	public Integer getInt(String key){
		String val=getString(key);
		// A missing value stays null instead of throwing; otherwise the text must parse exactly,
		// so "42" gives 42 while " 42" or "4.2" throws NumberFormatException, and the other
		// numeric getters below behave the same way.
		return val==null?null:Integer.parseInt(val);
	}
	public Float getFloat(String key){
		String val=getString(key);
		return val==null?null:Float.parseFloat(val);
	}
	public Double getDouble(String key){
		String val=getString(key);
		return val==null?null:Double.parseDouble(val);
	}
	public Long getLong(String key){
		String val=getString(key);
		return val==null?null:Long.parseLong(val);
	}
	public Boolean getBoolean(String key){
		String val=getString(key);
		// Never throws: only "true" in any letter case gives true, and any other text, such as "1"
		// or "yes", gives false.
		return val==null?null:Boolean.parseBoolean(val);
	}
	public Short getShort(String key){
		String val=getString(key);
		return val==null?null:Short.parseShort(val);
	}
	public Byte getByte(String key){
		String val=getString(key);
		// Values outside -128 to 127, such as "200", throw NumberFormatException.
		return val==null?null:Byte.parseByte(val);
	}

	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		// Entries come out in HashMap iteration order, not in the order they were put.
		for(String key:configs.keySet())
			builder.append(key).append("=").append(this.configs.get(key)).append("\n");
		return builder.toString();
	}

	public String getAuthSdkUrl() {
		return authSdkUrl;
	}

	public void setAuthSdkUrl(String authSdkUrl) {
		this.authSdkUrl = authSdkUrl;
	}

	public String getPayOdrerUrl() {
		return payOdrerUrl;
	}

	public void setPayOdrerUrl(String payOdrerUrl) {
		this.payOdrerUrl = payOdrerUrl;
	}

	public String getAnalyticsUrl() {
		return analyticsUrl;
	}

	public void setAnalyticsUrl(String analyticsUrl) {
		this.analyticsUrl = analyticsUrl;
	}

	public String getExtraUrl() {
		return extraUrl;
	}

	public void setExtraUrl(String extraUrl) {
		this.extraUrl = extraUrl;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getSdkLoginUrl() {
		return sdkLoginUrl;
	}

	public void setSdkLoginUrl(String sdkLoginUrl) {
		this.sdkLoginUrl = sdkLoginUrl;
	}

	public String getAdvertisingId() {
		return advertisingId;
	}

	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}

	/**
	 * Returns the list object itself, so changes a caller makes show up in these params.
	 */
	public ArrayList<String> getLoginChannels() {
		return loginChannels;
	}

	public String getPayCallback() {
		return payCallback;
	}

	public void setPayCallback(String payCallback) {
		this.payCallback = payCallback;
	}
}

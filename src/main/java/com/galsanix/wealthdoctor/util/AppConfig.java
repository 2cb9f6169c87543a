/*
 * Reads and writes app settings through one shared SharedPreferences pair, falling back to
 * in-memory defaults when a key has never been saved. getInstance returns the single lazily
 * created object. initConfig must hand it the preferences and editor before any get, set or
 * addUser call, or these throw NullPointerException. Settings tied to a phone number use that
 * number as a key prefix, while the rest use fixed keys. Every save commits at once, and addUser
 * keeps the login users as one comma-separated string.
 */
package com.galsanix.wealthdoctor.util;

import android.content.SharedPreferences;

import java.util.Arrays;

public class AppConfig {
	
	/**
	 * The key is the phone number followed by LoginTimes, so each number keeps its own count. For
	 * example, abc gives abcLoginTimes, and a null number gives nullLoginTimes.
	 */
	public String getLoginTimes(String phonenumber){
		// Returns an empty string when nothing has been saved for this number.
		return readConfig(phonenumber+"LoginTimes", "");
	}
	public void setLoginTimes(String phonenumber,String loginTimes){
		saveConfig(phonenumber+"LoginTimes", loginTimes);
	}
	
	public String getHeartRequestTimes(String phonenumber){
		return readConfig(phonenumber+"HeartRequestTimes", "");
	}
	public void setHeartRequestTimes(String phonenumber,String heartRequestTimes){
		saveConfig(phonenumber+"HeartRequestTimes", heartRequestTimes);
	}
	
	public String getLocateRequestTimes(String phonenumber){
		return readConfig(phonenumber+"LocateRequestTimes", "");
	}
	public void setLocateRequestTimes(String phonenumber,String locateRequestTimes){
		saveConfig(phonenumber+"LocateRequestTimes", locateRequestTimes);
	}
	/**
	 * 是否设置或更新关怀模式
	 * @return
	 */
	public boolean getIsSetted(String phonenumber){
		// Returns false until setIsSetted has stored a value for this number.
		return readConfig(phonenumber+"IsSetted", false);
	}
	/**
	 * Stored as a boolean, so reading this key through the String readConfig would throw instead
	 * of returning the default.
	 */
	public void setIsSetted(String phonenumber,boolean isSetted){
		saveConfig(phonenumber+"IsSetted", isSetted);
	}
	
	
	public boolean getAutoLogin(){
		// The field only supplies the fallback; once AutoLogin has been saved, the stored value
		// wins.
		return readConfig("AutoLogin", autoLogin);
	}
	
	public Integer getAutoLoginDays(){
		// Integer fields are unboxed to int, so the int overload of readConfig runs and its result
		// is boxed again.
		return readConfig("AutoLoginDays", autoLoginDays);
	}
	
	/**
	 * 获得最后设置时间
	 * @return
	 */
	public String getAutoLoginSetDate(){
		return readConfig("AutoLoginSetDate", autoLoginSetDate);
	}
	
	/**
	 * 是否自动刷新心率
	 * @return
	 */
	public Boolean getHeartAutoRefresh(){
		return readConfig("HeartAutoRefresh", heartAutoRefresh);
	}
	
	/**
	 * 自动刷新心率间隔时间
	 * @return
	 */
	public Integer getHeartAutoRefreshSeconds(){
		return readConfig("HeartAutoRefreshSeconds", heartAutoRefreshSeconds);
	}
	
	/**
	 * 脉搏个数
	 * @return
	 */
	public Integer getPulseShowNumbers(){
		return readConfig("PulseShowNumbers", pulseShowNumbers);
	}
	
	/**
	 * 地理位置显示个数
	 * @return
	 */
	public Integer getGPSShowNumbers(){
		return readConfig("GPSShowNumbers", gpsShowNumbers);
	}
	
	/**
	 * 运动量目标最小值
	 * @return
	 */
	public Integer getMovingTargetLow(){
		return readConfig("MovingTargetLow", movingTargetLow);
	}
	
	/**
	 * 运动量目标最大值
	 * @return
	 */
	public Integer getMovingTargetHigh(){
		return readConfig("MovingTargetHigh", movingTargetHigh);
	}
	
	/**
	 * 睡眠时间（起） 23:00
	 * @return
	 */
	public Integer getSleepTimeStart(){
		// Without a stored value this returns sleepTimeStart, which initRestTemplate may have
		// replaced.
		return readConfig("SleepTimeStart", sleepTimeStart);
	}
	/**
	 * 睡眠时间（终） 05:00
	 * @return
	 */
	public Integer getSleepTimeEnd(){
		return readConfig("SleepTimeEnd", sleepTimeEnd);
	}
	/**
	 * 起床时间(起) 06:00
	 * @return
	 */
	public Integer getGetupTimeStart(){
		return readConfig("GetupTimeStart", getupTimeStart);
	}
	
	/**
	 * 起床时间(终) 09:00
	 * @return
	 */
	public Integer getGetupTimeEnd(){
		return readConfig("GetupTimeEnd", getupTimeEnd);
	}
	
	/**
	 * 休息时间(起) 13:00
	 * @return
	 */
	public Integer getRestTimeStart(){
		return readConfig("RestTimeStart", restTimeStart);
	}
	
	/**
	 * 休息时间(终) 14:00
	 * @return
	 */
	public Integer getRestTimeEnd(){
		return readConfig("RestTimeEnd", restTimeEnd);
	}
	
	/**
	 * 早上运动时间(起) 06:00
	 * @return
	 */
	public Integer getMorningSportTimeStart(){
		return readConfig("MorningSportTimeStart", morningSportTimeStart);
	}
	
	/**
	 * 早上运动时间(终) 07:00
	 * @return
	 */
	public Integer getMorningSportTimeEnd(){
		return readConfig("MorningSportTimeEnd", morningSportTimeEnd);
	}
	
	/**
	 * 下午运动时间(起) 19:00
	 * @return
	 */
	public Integer getAfternoonSportTimeStart(){
		return readConfig("AfternoonSportTimeStart", afternoonSportTimeStart);
	}
	
	/**
	 * 下午运动时间(终) 21:00
	 * @return
	 */
	public Integer getAfternoonSportTimeEnd(){
		return readConfig("AfternoonSportTimeEnd", afternoonSportTimeEnd);
	}
	/**
	 * 心率下限值
	 * @return
	 */
	public Integer getHeartLowLimit(){
		return readConfig("HeartLowLimit", heartLowLimit);
	}
	
	/**
	 * 心率上限值
	 * @return
	 */
	public Integer getHeartHighLimit(){
		return readConfig("HeartHighLimit", heartHighLimit);
	}
	
	/**
	 * 是否记住密码
	 * @return
	 */
	public boolean getIsRemember(){
		return readConfig("IsRemember", isRemember);
	}
	
	/**
	 * 登录用户
	 * @return
	 */
	public String getUsers(){
		// Returns null when LoginUsers was never saved, since users has no initial value.
		return readConfig("LoginUsers", users);
	}
	
	/**
	 * 登录用户名
	 * @return
	 */
	public String getUserName(){
		// This getter and the Password, AccountId and Sim getters return null when their key was
		// never saved, because their fallback fields are never assigned in this class.
		return readConfig("UserName", username);
	}
	
	/**
	 * 登录密码
	 * @return
	 */
	public String getPassword(){
		return readConfig("Password", password);
	}
	
	
	/**
	 * 登录账号ID
	 * @return
	 */
	public String getAccountId(){
		return readConfig("AccountId", accountId);
	}
	
	/**
	 * 年龄
	 * 
	 * */
	public Integer getAge(){
		return readConfig("Age", age);
	}
	
	public Integer getWithService(){
		return readConfig("WithService", withService);
	}
		
		//获取手机号
	public String getSim(){
		return readConfig("Sim", sim);
	}
         
	
	/**
	 * 获得心率图显示个数
	 * @return
	 */
	public Integer getHeartShowNumbers(){
		// heartShowNumbers is public and static, so changing it elsewhere alters this fallback.
		return readConfig("HeartShowNumbers", heartShowNumbers);
	}
	
	/**
	 * 血压是否自动刷新
	 * @return
	 */
	public Boolean getBloodPressureAutoRefresh(){
		return readConfig("BloodPressureAutoRefresh", bloodpressureAutoRefresh);
	}
	
	/**
	 * 血压自动刷新间隔时间
	 * @return
	 */
	public Integer getBloodPressureAutoRefreshSeconds(){
		return readConfig("BloodPressureAutoRefreshSeconds", bloodpressureAutoRefreshSeconds);
	}
	
	/**
	 * 血压低压最小值
	 * @return
	 */
	public Integer getBloodPressureLowMinLimit(){
		return readConfig("BloodPressureLowMinLimit", bloodPressureLowMinLimit);
	}
	
	/**
	 * 血压低压最大值
	 * @return
	 */
	public Integer getBloodPressureLowMaxLimit(){
		return readConfig("BloodPressureLowMaxLimit", bloodPressureLowMaxLimit);
	}
	
	/**
	 * 血压高压最小值
	 * @return
	 */
	public Integer getBloodPressureHighMinLimit(){
		return readConfig("BloodPressureHighMinLimit", bloodPressureHighMinLimit);
	}
	
	/**
	 * 血压高压最大值
	 * @return
	 */
	public Integer getBloodPressureHighMaxLimit(){
		return readConfig("BloodPressureHighMaxLimit", bloodPressureHighMaxLimit);
	}
	
	/**
	 * 血压图显示个数
	 * @return
	 */
	public Integer getBloodPressureShowNumbers(){
		return readConfig("BloodPressureShowNumbers", bloodPressureShowNumbers);
	}

	/**
	 * The editor is held per instance while preferences is static. Both are set only by initConfig
	 * and stay null until then.
	 */
	SharedPreferences.Editor editor = null;
	private static SharedPreferences preferences = null;
	private boolean autoLogin = false;
	/**
	 * These ten hour fallbacks are the ones initRestTemplate overwrites; the other fallbacks keep
	 * their initial values for the life of the object.
	 */
	private Integer autoLoginDays=15 , sleepTimeStart=23 , sleepTimeEnd=5 , getupTimeStart=6 , getupTimeEnd=9 , restTimeStart=13, 
			restTimeEnd=14 , morningSportTimeStart=6 , morningSportTimeEnd=7, 
			afternoonSportTimeStart=19 , afternoonSportTimeEnd=21;
	private String autoLoginSetDate="2013-01-01";
	private Boolean heartAutoRefresh=false;
	private Integer heartAutoRefreshSeconds=300;
	private Integer pulseShowNumbers=50;
	private Integer gpsShowNumbers=10;
	private Integer movingTargetLow=5000;
	private Integer movingTargetHigh=10000;
	private Integer heartLowLimit=55;
	private Integer heartHighLimit=100;
	public static Integer heartShowNumbers=300;
	
	/**
	 * 血压数据
	 * 
	 * */
	
	/**
	 * 血压自动刷新
	 * 
	 * */
	private Boolean bloodpressureAutoRefresh=false;
	
	/**
	 * 血压自动刷新时间 秒为单位
	 * 
	 * */
	private Integer bloodpressureAutoRefreshSeconds=300;
	
	/**
	 * 
	 * 血压低压区间
	 * 
	 * */
	private Integer bloodPressureLowMinLimit=60;
	private Integer bloodPressureLowMaxLimit=90;
	/**
	 * 血压高压区间
	 * 
	 * */
	private Integer bloodPressureHighMinLimit=90;
	private Integer bloodPressureHighMaxLimit=140;
	
	public static Integer  bloodPressureShowNumbers=300;
	
	
	/**
	 * 是否记住密码
	 */
	private boolean isRemember;
	/**
	 * 年龄
	 */
	private Integer age = 40;
	/**
	 * 关联人数
	 */
	private Integer withService = 100;
	/**
	 * 登录用户名称
	 */
	private String username;
	
	private String password;
	/**
	 * 
	 * 登录账号ID
	 * */
	private String accountId;
	/**
	 * 电话
	 */
	private String sim;
	
	/**
	 * 登录用户
	 */
	private String users;
	
	/**
	 * Created on the first getInstance call, with no locking.
	 */
	private static AppConfig instance;
	
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Must run before any read or save; later calls replace both objects.
	 */
	public void initConfig(SharedPreferences preferences, SharedPreferences.Editor editor) {
		AppConfig.preferences = preferences;
		this.editor = editor;
	}
	
	/**
	 * Replaces only the in-memory fallbacks for the rest and sport hours. Nothing is written to
	 * preferences, so hours already saved still take priority.
	 */
	public void initRestTemplate(int sleepTimeStart, int sleepTimeEnd, 
			int getupTimeStart, int getupTimeEnd, int restTimeStart, 
			int restTimeEnd, int morningSportTimeStart, int morningSportTimeEnd,
			int afternoonSportTimeStart, int afternoonSportTimeEnd){
		this.sleepTimeStart = sleepTimeStart;
		this.sleepTimeEnd = sleepTimeEnd;
		this.getupTimeStart = getupTimeStart;
		this.getupTimeEnd = getupTimeEnd;
		this.restTimeStart = restTimeStart;
		this.restTimeEnd = restTimeEnd;
		this.morningSportTimeStart = morningSportTimeStart;
		this.morningSportTimeEnd = morningSportTimeEnd;
		this.afternoonSportTimeStart = afternoonSportTimeStart;
		this.afternoonSportTimeEnd = afternoonSportTimeEnd;
	}

	public void saveConfig(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously, and its success result is dropped.
		editor.commit();
	}

	public void saveConfig(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void saveConfig(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public String readConfig(String key, String defaultValue) {
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// instead of returning the default; the same holds for the boolean and int overloads.
		return preferences.getString(key, defaultValue);
	}

	public boolean readConfig(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public int readConfig(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}
	
	/**
	 * Example: with a,b stored, adding b leaves a,b and adding c gives a,b,c; with nothing stored,
	 * c is saved alone. The list is saved even when it is unchanged.
	 */
	public void addUser(String user){
		this.users = getUsers();
		if (this.users == null || this.users.length()<=0){
			this.users = user;
		}else if (!Arrays.asList(this.users.split(",")).contains(user)){
			this.users += "," + user;
		}
		saveConfig("LoginUsers", this.users);
	}
}

/*
 * Holds shared string keys for stored settings and image hand-offs, a few helpers that resolve
 * resources through a Context, and mutable static fields that screens use to pass flags and codes
 * to each other. The static values live as long as the process and return to their initial values
 * when it restarts.
 */
package com.galsanix.wealthdoctor.util;

import android.content.Context;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	/**
	 * Not final, so any class can change it and every reader sees the latest value.
	 */
	public static String flagname="start";
	//未定义 活动 Fragment加载的类型
	public static int fragmenttype=1;
	
	
	/**
	 * Looks up the string in the given context's resources; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public static String getResouceString(Context context,int resid){
		return context.getResources().getString(resid);
	}
	
	public static int getResouceColor(Context context,int resid){
		// Returns the color as a packed ARGB int.
		return context.getResources().getColor(resid);
	}
	
	public static final String SALARMJSON="com.qiaota.wealth.message";
	public static final String SALARMINFO="com.galsanix.wealth.salarm";
	public static final String ISFirstCare="isfirstcare";
	
	public static final String IsFirstLogin="islogin";
	public static final String LOGINNAME="loginname";
	public static final String loginmima="loginmima";
	public static final String isremember="isremember";
	public static final String iszidongdenglu="iszidongdenglu";
	
	public static final String confirmservice="confirmservice";
	public static final String healthcheck="healthcheck";
	public static final String careOpenService="careopenservice";

	/**
	 * These codes start at 0 and are not final, unlike the key names next to them.
	 */
	public static int IMAGE_CODE=0;
	public static int CAREIMAGE_CODE=0;
	public static int ADDCAREIMAGE_CODE=0;
	public static final String CAREIMAGECODE="careimagecode";
	public static final String MINEIMAGECODE="mineimagecode";
	public static final String ADDCAREIMAGECODE="addcareimagecode";
	public static final String intelligentdoctorImage="intelligentdoctorimage";
	//临时保存 
	public static final String CareUID="careuid";
	public static final String CareSDID="careSdid";
	public static final String CareBDID="careBdid";
	public static final String CareEDID="careEdid";
	public static final String CareZDID="careZdid";
	/**
	 * 头像图片
	 * */
	public static final String userCameraHead="user_cameraHead";
	public static final String addcareCameraHead="addcare_cameraHead";
	public static final String careCameraHead="care_cameraHead";
	/*-------------------------------------存储在sharpreperence的键值-----------------------------------------*/
	//用户身高 体重 出生日期   性别    个人简介    气质，兴趣  账号余额，
	//开户服务， 年龄，是否已测血压，是否已测心率，等等
	public static final String uid="uid";
	public static final String height="height";
	public static final String weight="weight";
	public static final String born="born";
	public static final String sex="sex";
	public static final String truename="truename";
	public static final String nickname="nickname";
	/**
	 * 存贮头像
	 * */
	public static final String icon="icon";
	public static final String phone="phone";
	public static final String account="account";
	/**
	 * 婚姻状况
	 * */
	public static final String family="family";
	public static final String disease="disease";
	public static final String sexevent="sexevent";
	/**
	 * 地址
	 * */
	public static final String address="address";
	
	public static final String smoke="smoke";
	public static final String drink="drink";
	public static final String smokecount="smokecount";
	public static final String smokehistorycount="smokehistorycount";
	public static final String startsmoketime="startsmoketime";
	public static final String nosmoketime="nosmoketime";
	
	
	
	
	
	/**
	 * Built once when the class loads: the external storage directory path with
	 * /wealthdoctor/user/ appended. It ends in a slash, so file names can be added directly.
	 */
	public static  String SDpath=Environment.getExternalStorageDirectory()+"/wealthdoctor/user/";
	/**
	 * A plain HashMap with no locking of its own, shared by every caller.
	 */
	public static  Map<Integer, Integer> download = new HashMap<Integer, Integer>();
	/**
	 * Not final, so it can be changed at runtime.
	 */
	public static String isDownload="undown";

	//健康日历 从关怀页面传入的字段
    public static final int HEALTH_REMIND_CHOOSE1 = 0X01; //值班表
    public static final int HEALTH_REMIND_CHOOSE2 = 0X02; //服药提醒
    public static final int HEALTH_REMIND_CHOOSE3 = 0X03; //日程提醒
    public static final int HEALTH_REMIND_CHOOSE4 = 0X04; //检查日历
	public static final String chooseuid="chooseuid";

}

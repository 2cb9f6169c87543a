/*
 * Holds process-wide mutable state in public static fields: string constants, a shared Dialog
 * slot, a layout height and lists of entity records. Because every field is static and none is
 * final, any code can reassign any of them, and every reader in the process sees the change. The
 * instance accessors for purseInfos work on the same static list as the static accessors do, so
 * the result does not depend on which EntityUtil object is used.
 */
package com.galsanix.wealthdoctor.util;

import android.app.Dialog;

import com.galsanix.wealthdoctor.entity.BloodPressure;
import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.entity.PassometerRoad;
import com.galsanix.wealthdoctor.entity.PurseInfo;
import com.galsanix.wealthdoctor.entity.Sugar;

import java.util.ArrayList;

public class EntityUtil {
    public static String fpass="first";
       public static String flag ="test";
        public static String flagname ="MainFragment";


	
	public static String loginJSON = "loginjson";
	public static String AccountID = "accountid";
	public static String AccountKEY="key";
	public static String username = "username";
	public static String IsLogin = "islogin";
	public static String netFlag="login";
	public static String firstLogin="first";
	public static String Concernedpeopleid="";
    public static String circleAction = "com.galsanix.lovebam.action";
    public  static String pulseleAction = "com.galsanix.lovebam.action.pulse";
    public static String bloodPressureAction = "com.galsanix.lovebam.action.bloodPressureAction";
    public static String bloodPressurepulseleAction = "com.galsanix.lovebam.action.bloodPressurepulseleAction";
    public static String wealthAction="com.galsanix.lovebam.action.wealth";
    public static String bgleAction="com.galsanix.lovebam.action.bg";
    public static String sugerAction="com.galsanix.lovebam.action.sugar";
    public static String obloodAction="com.galsanix.lovebam.action.oblood";
	public static String passometerAction="com.galsanix.lovebam.action.passometer";
    public static String passometerAction1="com.galsanix.lovebam.action.passometer1";
    public static String CameraAction="com.galsanix.wealthdoctor.fragment.me.MineFragment";
    public static String careCameraAction="com.galsanix.wealthdoctor.fragment.care.carepeopleinfo";

    /**
     * Single shared slot, so assigning a new Dialog replaces the previous reference for every
     * reader.
     */
    public  static Dialog dialog;
    public static ArrayList<Sugar> sugars=new ArrayList<>();
    public static ArrayList<PurseInfo> purseInfos=new ArrayList<>();
    /**
     * Returns the shared static list itself, so a caller that adds to or clears it changes what
     * all other code sees.
     */
    public ArrayList<PurseInfo> getPurseInfos() {
        return purseInfos;
    }

    /**
     * Although it is an instance method, it replaces the static list for everyone, and passing
     * null makes later readers get null.
     */
    public void setPurseInfos(ArrayList<PurseInfo> purseInfos) {
        EntityUtil.purseInfos = purseInfos;
    }

    public static ArrayList<PurseInfo> bloodpressurepurseInfos=new ArrayList<>();
    public static ArrayList<BloodPressure> bloodPressures=new ArrayList<>();

    public static ArrayList<PassometerRoad> passometerRoads=new ArrayList<>();

    public static ArrayList<CareUser> careUsers=new ArrayList<>();

    /**
     * Stays 0 until some code assigns it.
     */
    public static int lineviewheight;

    public static ArrayList<PassometerRoad> getPassometerRoads() {
        return passometerRoads;
    }

    /**
     * Replaces the shared list reference, so lists obtained earlier from the getter no longer
     * reflect later changes.
     */
    public static void setPassometerRoads(ArrayList<PassometerRoad> passometerRoads) {
        EntityUtil.passometerRoads = passometerRoads;
    }
}

/*
 * Stores and reads single values in one private SharedPreferences file. The typed put or get is
 * chosen from the runtime class name of the value, or of the default on reads. Only Integer,
 * Boolean, String, Float and Long are handled.
 */
package com.galsanix.wealthdoctor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "save_file_name";
/**
 * 保存变量
 * */
    public static void saveData (Context c , String key , Object data){

        // A null data throws NullPointerException here. A literal 5 autoboxes to Integer and goes
        // to putInt.
        String name = data.getClass().getSimpleName();
        SharedPreferences preferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if ("Integer".equals(name)){
            editor.putInt(key,(Integer)data);
        }else if ("Boolean".equals(name)){
            editor.putBoolean(key,(Boolean)data);
        }else if ("String".equals(name)){
            editor.putString(key,(String)data);
        }else if ("Float".equals(name)){
            editor.putFloat(key,(Float)data);
        }else if ("Long".equals(name)){
            editor.putLong(key,(Long)data);
        }
        // Runs even when the type matched no branch (for example Double), so nothing is written in
        // that case. The commit is synchronous and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 获取变量
     * */
    public static Object getData(Context c , String key ,Object defaultObject){
        // The default's type decides which getter runs, so reading a key stored as another type
        // throws ClassCastException. Unsupported default types return null.
        String name = defaultObject.getClass().getSimpleName();
        SharedPreferences preferences = c.getSharedPreferences(FILE_NAME ,Context.MODE_PRIVATE);
        if ("Integer".equals(name)){
            return preferences.getInt(key,(Integer)defaultObject);
        }else if ("Boolean".equals(name)){
            return preferences.getBoolean(key,(Boolean)defaultObject);
        }else if ("String".equals(name)){
            return preferences.getString(key,(String) defaultObject);
        }else if ("Float".equals(name)){
            return preferences.getFloat(key,(Float) defaultObject);
        }else if ("Long".equals(name)){
            return preferences.getLong(key,(Long) defaultObject);
        }
        return null;
    }

    public static void clearData(){

    }
}

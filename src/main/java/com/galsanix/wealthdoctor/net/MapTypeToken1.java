/*
 * Subclass that keeps the generic type Map<String, Object> readable by Gson at runtime.
 */
package com.galsanix.wealthdoctor.net;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken1 extends TypeToken<Map<String, Object>> {
}

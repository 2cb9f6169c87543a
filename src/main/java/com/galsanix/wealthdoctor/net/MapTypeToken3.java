/*
 * Subclass that keeps Map<String, Object> available to Gson as a runtime type.
 */
package com.galsanix.wealthdoctor.net;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken3 extends TypeToken<Map<String, Object>> {
}

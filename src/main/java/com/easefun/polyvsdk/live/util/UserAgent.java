/*
 * Builds the user-agent string from a fixed service-and-version prefix plus a suffix; a suffix
 * passed in once is cached and returned by later calls that pass null.
 */
package com.easefun.polyvsdk.live.util;

import com.easefun.polyvsdk.live.PolyvLiveSDKUtil;

public class UserAgent {
	
	private static String cachedUserAgent;
	
	public static String getUserAgent() {
        return buildUserAgent(null);
    }

    public static String buildUserAgent(String str) {
        StringBuilder result = new StringBuilder();
        result.append("PolyvMediaService/");
        result.append("android-2.3.0-20180321");
        result.append(";");

        // With no suffix, the cached string wins; until one is cached, the pid is appended instead
        // and that result is not cached.
        if (str == null) {
            if (cachedUserAgent == null) {
                return result.append(PolyvLiveSDKUtil.getPid()).toString();
            }
            return cachedUserAgent;
        }

        cachedUserAgent = result.append(str).toString();
        return cachedUserAgent;
    }	
	
}

/*
 * Builds a new SimpleDateFormat on every call, with the default locale and time zone, so no
 * formatter is shared between callers.
 */
package com.fenvario.icg.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateFormatUtil {

	/**
	 * 按格式输出当前时间
	 * @param pattern 格式，如 yyyyMMddHHmmssSSS
	 * @return 当前时间字符串
	 */
	public static String format(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}

package com.xy.zenletix.smsdaquan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	/** Dates such as 2014-1-31 (fenlei_sign.xml). */
	public static final SimpleDateFormat Y4MD = new SimpleDateFormat("yyyy-M-d");

	/** Dates such as 2014-01-31. */
	public static final SimpleDateFormat Y4M2D2 = new SimpleDateFormat("yyyy-MM-dd");

	/** The time one month before now, in milliseconds. */
	public static long getMothAgo() {
		Calendar calendar = Calendar.getInstance();
		// A day missing from the earlier month is clamped to that month's last day; for example,
		// the 31st can become the 30th.
		calendar.add(Calendar.MONTH, -1);
		return calendar.getTimeInMillis();
	}
}

package com.xy.zenletix.smsdaquan.util.sms;

import android.telephony.SmsMessage;

import java.util.ArrayList;

/**
 * Splits a text into the SMS parts it is sent as: 160 septets in one 7-bit message, 153 per part
 * of a longer one; 70 characters in one 16-bit message, 67 per part of a longer one.
 */
public class SmsSplitUtils {

	public static ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		if (text == null || text.length() == 0) {
			// Null or empty text still gives one part, an empty one.
			parts.add("");
			return parts;
		}
		int[] length = SmsMessage.calculateLength(text, false);
		// calculateLength gives the code units used at index 1 and the encoding at index 3.
		boolean sevenBit = length[3] == SmsMessage.ENCODING_7BIT;
		int single = sevenBit ? 160 : 70;
		int multi = sevenBit ? 153 : 67;
		if (length[1] <= single) {
			parts.add(text);
			return parts;
		}
		int start = 0;
		int units = 0;
		for (int i = 0; i < text.length(); i++) {
			// An extended 7-bit character (such as '{') takes two septets.
			int charUnits = sevenBit ? SmsMessage.calculateLength(String.valueOf(text.charAt(i)), false)[1] : 1;
			// Example: 200 plain 7-bit characters split into parts of 153 and 47.
			if (units + charUnits > multi) {
				parts.add(text.substring(start, i));
				start = i;
				units = 0;
			}
			units += charUnits;
		}
		// The last part is never empty, because the loop always counts at least one character
		// after the last split.
		parts.add(text.substring(start));
		return parts;
	}
}

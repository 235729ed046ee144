package cn.com.xy.zenletix.util.onlineparse;

import java.util.Map;

/**
 * The contract with the downloaded parser jar, whose OnlineParseImpl implements it.
 */
public interface OnlineParseInterface {

	/**
	 * Options come from Constant.getMap, a new empty map on each call.
	 */
	Map<String, Object> parseMessage(String sender, String content, Map<String, String> options);

	Map<String, Object> parseMessage(String sender, String content);
}

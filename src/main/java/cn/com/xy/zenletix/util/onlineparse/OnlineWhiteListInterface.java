package cn.com.xy.zenletix.util.onlineparse;

/**
 * The contract with the downloaded whitelist jar, whose OnlineWhiteListImpl implements it.
 */
public interface OnlineWhiteListInterface {

	/**
	 * Answered by the jar stored at Constant.getWhiteListPath.
	 */
	boolean isInWhiteList(String phoneNumber);

	boolean isInWhiteCoreList(String phoneNumber);
}

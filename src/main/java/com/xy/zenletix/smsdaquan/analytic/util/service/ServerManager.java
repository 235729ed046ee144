package com.xy.zenletix.smsdaquan.analytic.util.service;

/**
 * Builds the requests to the popup server.
 */
public class ServerManager {

	/** Asks for a parser jar newer than jarVersion ("-1" when none is installed). */
	public static String getUpdateRecognitionJarRequest(String jarVersion) {
		// jarVersion goes into the XML without escaping, so it must hold no markup characters.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><req><cmd>updateRecognitionJar</cmd><jarVersion>"
				+ jarVersion + "</jarVersion></req>";
	}
}

package com.xy.zenletix.smsdaquan.analytic.util;

import java.io.Closeable;

public class StreamManager {

	/** Closes the stream when there is one, ignoring a failure. */
	public static void close(Closeable stream) {
		// A null argument is allowed, so callers can close streams that were never opened.
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

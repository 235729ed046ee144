/*
 * Checks whether a jar or apk file is signed by one fixed public key and caches the outcome.
 * getSignature opens the file and reads the certificates on its classes.dex entry. It takes the
 * public-key text of the first certificate and confirms that every non-directory entry outside
 * META-INF carries a certificate with the same key text. It returns that text, or an empty string.
 * The verify methods and getSignResult then test whether the text contains SIGNTURE and store the
 * result in static flags or a per-path map, so later calls skip the file work.
 */
package com.xy.zenletix.smsdaquan.analytic.util;

import android.content.Context;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SigntureUtil {
	/**
	 * Once this is set, verifySignature returns verifyResult without reading any file, even when
	 * it is given a different filePath.
	 */
	public static boolean isVerify = false;
	public static boolean verifyResult = false;
	/**
	 * Holds getSignResult outcomes keyed by jar path; a stored entry is returned instead of
	 * reading the file again.
	 */
	static HashMap<String, Boolean> signResult = new HashMap<String, Boolean>();
	/**
	 * Plays the same role as isVerify for verifyWhitelistSignature, so the two checks cache
	 * independently of each other.
	 */
	public static boolean isWhitelistVerify = false;
	public static boolean verifyWhitelistResult = false;

	/**
	 * Expected public-key text; a check passes when the key string from getSignature contains this
	 * value as a substring.
	 */
	public static final String SIGNTURE = "95ad98c4ba9a0ec12a7dca2af77f312bef6fd02580c23fc082b28f1cab03d9d5b7694bd5dd9693a8b6786c9480dfbcc462373bd1b9f5bed66151be80a370465d6516f89e66d6d70ba52a3d063acbe4544a585d62896d953b3269efd345ff888e5ed7f7f7b60c862ca5a27f20ccdba704113a9861fcd91cf3f0fd7115987568d04f444224b3c2436b833ed0439b4fa8c92e938827f360b6a4a070fed4608a46c8a52023fabfd2561bcd4205052254caaffe9a55aa73254537a1a2c0efbcd76254bef3e01902ffee20b0a45b6c8e6beb496c9c3494d263dedf0fff4702ebbfee0cb568da4940b8f5f8c89aa96b2c21e2ff9596e30e26b18e1b563353843ee95787";

	/**
	 * Returns the entry's certificates, or null when reading the entry throws.
	 */
	private static Certificate[] loadCertificates(JarFile jarFile,
			JarEntry je) {
		InputStream is = null;
		try {
			byte[] readBuffer = new byte[1024];
			is = jarFile.getInputStream(je);
			// the entry must be read completely before its certificates are available
			int readed = 0;
			while (readed != -1) {
				readed = is.read(readBuffer, 0, readBuffer.length);
			}
			// JarEntry.getCertificates returns null for an unsigned entry, and callers treat that
			// as a failed check.
			return (null == je) ? null : je.getCertificates();

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {

				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns false at the first checked entry that has no certificates or has none whose
	 * public-key text equals puk. Returns true if every entry passes, including when all entries
	 * are directories or sit under META-INF.
	 */
	private static boolean allEntriesSignedBy(JarFile jarFile, String puk) {
		Enumeration<JarEntry> entries = jarFile.entries();
		while (entries.hasMoreElements()) {
			JarEntry entry = entries.nextElement();
			String name = entry.getName();
			// META-INF holds the signature files themselves, so those entries are skipped;
			// upper-casing the name makes the prefix test case-insensitive.
			if (entry.isDirectory()
					|| name.toUpperCase(Locale.US).startsWith("META-INF/")) {
				continue;
			}
			Certificate[] entryCerts = loadCertificates(jarFile, entry);
			if (entryCerts == null || entryCerts.length == 0) {
				return false;
			}
			boolean matched = false;
			for (Certificate cert : entryCerts) {
				if (puk.equals(cert.getPublicKey().toString())) {
					matched = true;
					break;
				}
			}
			if (!matched) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks the jar path from Constant and shares the isVerify cache with the two-argument form.
	 */
	public static boolean verifySignature(Context context) {
		return verifySignature(context, Constant.getJarPath());
	}
	
	public static boolean verifySignature(Context context, String filePath) {
		boolean ret = false;

		if (SigntureUtil.isVerify) {
			ret = SigntureUtil.verifyResult;
		} else {

			// An empty string from an unreadable or partly signed file fails this test, and that
			// false result is cached as well.
			String sign = getSignature(context, filePath);
			if (!StringUtils.isNull(sign)
					&& sign.indexOf(SigntureUtil.SIGNTURE) != -1) {
				SigntureUtil.isVerify = true;
				ret = SigntureUtil.verifyResult = true;
			} else {
				SigntureUtil.isVerify = true;
				ret = SigntureUtil.verifyResult = false;
			}
		}
		return ret;
	}

	/**
	 * Returns the key text, or "" when the file can't be opened, classes.dex has no certificates,
	 * or some entry isn't signed by the first key.
	 */
	public static String getSignature(Context context, String filePath) {
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(filePath);

			JarEntry je = jarFile.getJarEntry("classes.dex");
			Certificate[] certs = loadCertificates(jarFile, je);

			if (certs != null && certs.length > 0) {
				// Only certs[0] is ever used, because the loop body returns on its first pass in
				// both branches.
				for (int k = 0; k < certs.length; k++) {
					PublicKey pk = certs[k].getPublicKey();
					String puk = pk.toString();
					if (!allEntriesSignedBy(jarFile, puk)) {
						return "";
					}
					return puk;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				jarFile.close();
			} catch (Exception e) {
			}
		}
		return "";
	}
	
	/**
	 * Works like verifySignature, but caches per path in signResult and takes the context from
	 * Constant instead of a parameter.
	 */
	public static Boolean getSignResult(String jarPath){
		Boolean signResult = SigntureUtil.signResult.get(jarPath);
		if(signResult == null){
			String sign = getSignature(Constant.getContext(), jarPath);
			if (!StringUtils.isNull(sign)
					&& sign.indexOf(SigntureUtil.SIGNTURE) != -1) {
				signResult = true;
			} else {
				signResult = false;
			}
			SigntureUtil.signResult.put(jarPath, signResult);
		}
		return signResult;
	}

	public static boolean verifyWhitelistSignature(Context context) {
		return verifyWhitelistSignature(context, Constant.getWhiteListPath());
	}

	/**
	 * Has the same flow as verifySignature, but caches in the whitelist flags; the first call's
	 * result is reused for any later filePath.
	 */
	public static boolean verifyWhitelistSignature(Context context, String filePath) {
		boolean ret = false;

		if (SigntureUtil.isWhitelistVerify) {
			ret = SigntureUtil.verifyWhitelistResult;
		} else {

			String sign = getSignature(context, filePath);
			if (!StringUtils.isNull(sign)
					&& sign.indexOf(SigntureUtil.SIGNTURE) != -1) {
				SigntureUtil.isWhitelistVerify = true;
				ret = SigntureUtil.verifyWhitelistResult = true;
			} else {
				SigntureUtil.isWhitelistVerify = true;
				ret = SigntureUtil.verifyWhitelistResult = false;
			}
		}
		return ret;
	}

}

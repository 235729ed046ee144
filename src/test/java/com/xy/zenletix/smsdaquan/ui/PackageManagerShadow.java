package com.xy.zenletix.smsdaquan.ui;

import android.content.pm.PackageManager.NameNotFoundException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager as Android has it: getPackageGids of a package that is not
 * installed throws (Robolectric's answers for every name). Set for all tests in
 * robolectric.properties.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class PackageManagerShadow extends ShadowApplicationPackageManager {

	/**
	 * Replaces Robolectric's answer, which gives gids for any package name.
	 */
	@Implementation
	@Override
	protected int[] getPackageGids(String packageName) throws NameNotFoundException {
		// Throws NameNotFoundException for a package that is not installed. An installed one gets
		// an empty gid array.
		getPackageInfo(packageName, 0);
		return new int[0];
	}
}

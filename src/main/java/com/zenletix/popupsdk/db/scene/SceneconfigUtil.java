/*
 * Static entry points for scene configuration and rule lookups. Every method body is empty or
 * returns a constant, so updates and requests do nothing and queries give false or null.
 */
package com.zenletix.popupsdk.db.scene;

import com.xy.zenletix.smsdaquan.analytic.db.scene.SceneRule;
import com.xy.zenletix.smsdaquan.analytic.db.scene.Sceneconfig;

import java.util.List;

public class SceneconfigUtil {

	public static void updateData() {

	}

	public static void updateJarNow() {

	}

	public static void updateJarInfo(String updatejars) {

	}

	public static void requestSupportSceneId() {
	}

	public static boolean isResDownloaded(String scenceconfigId) {
		return false;
	}

	/**
	 * Returns null rather than an empty list, so callers must check before iterating.
	 */
	public static List<String> getUrls(String resId) {
		return null;
	}

	public static void requestQuerySceneRuleRequest(List<SceneRule> sceneRules) {
	}

	public static SceneRule getSceneRule(String titleNo) {

		return null;
	}

	public static void requestScenceconfig(List<Sceneconfig> scenceconfigs) {

	}

	public static SceneRule querySceneRuleByCondition(List<SceneRule> rules) {
		return null;
	}

}

/*
 * Groups scene rules under a scene id and version.
 */
package com.xy.zenletix.smsdaquan.analytic.db.scene;

import java.util.ArrayList;
import java.util.List;

public class Sceneconfig {
	public String sceneVersion; 
	public String sceneId;
	public List<SceneRule> sceneRuleList;

	/**添加一条场景规则*/
	public void addSceneRule(SceneRule sceneRule) {
		// The list stays null until the first rule is added, so readers must handle null.
		if (sceneRuleList == null) {
			sceneRuleList = new ArrayList<SceneRule>();
		}
		sceneRuleList.add(sceneRule);
	}
	
}

/*
 * Passes alias and tag updates as messages to the activity's tag/alias handler, so the
 * registration itself runs wherever that handler processes them.
 */
package com.lenovo.kandianbao.util;

import com.lenovo.kandianbao.BaseActivity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 设置JPush别名和标签：交给BaseActivity的处理器（1001 别名，1002 标签）
 */
public class JpushUtil {

	public static void setAlias(String alias, BaseActivity activity) {
		activity.getTagAliasHandler().sendMessage(activity.getTagAliasHandler().obtainMessage(1001, alias));
	}

	/**
	 * tags以逗号分隔
	 */
	public static void setTag(String tags, BaseActivity activity) {
		// The LinkedHashSet drops blanks and duplicates but keeps input order: " a, b,a,," gives
		// [a, b], and an empty string sends an empty set.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String tag : tags.split(",")) {
			if (tag.trim().length() > 0) {
				tagSet.add(tag.trim());
			}
		}
		activity.getTagAliasHandler().sendMessage(activity.getTagAliasHandler().obtainMessage(1002, tagSet));
	}
}

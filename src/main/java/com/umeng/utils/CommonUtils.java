/*
 * Treats a null list and a list with no elements alike as empty.
 */
package com.umeng.utils;

import java.util.List;

public class CommonUtils {
	public static boolean isListEmpty(List<?> lts) {
		if (lts == null || lts.isEmpty()) {
			return true;
		}
		return false;
	}
}

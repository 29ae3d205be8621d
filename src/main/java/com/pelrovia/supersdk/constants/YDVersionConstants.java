/*
 * Exposes one compile-time SDK version string, "1.1", the same value YDFixVersionConstants holds.
 */
package com.pelrovia.supersdk.constants;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 小版版本号
 */
public class YDVersionConstants {
	public static final String SDK_VERSION="1.1";

	public YDVersionConstants() {
		// 防止类被预校验打上 CLASS_ISPREVERIFIED 标记
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}

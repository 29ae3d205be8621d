/*
 * Exposes one compile-time version string; the constructor only names AntilazyLoad inside a branch
 * that never runs.
 */
package com.pelrovia.supersdk.constants;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 修复插件对应的版本号
 */
public class YDFixVersionConstants {
	public static final String SDK_VERSION="1.1";

	public YDFixVersionConstants() {
		// 防止类被预校验打上 CLASS_ISPREVERIFIED 标记
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}

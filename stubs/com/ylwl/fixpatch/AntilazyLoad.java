/*
 * Stand-in for the hot-fix library's marker class (com.ylwl.fixpatch.AntilazyLoad); not part of
 * the project. In the real library it lives in a separate dex so that classes referencing it are
 * not pre-verified. Code only refers to AntilazyLoad.class.
 */
package com.ylwl.fixpatch;

public class AntilazyLoad {
}

/*
 * Stand-in for the hot-fix library (com.ylwl.fixcore.DroidFix); not part of the project.
 * The real library loads the dex inside the patch file ahead of the app's classes. This stand-in
 * cannot load dex here (the app runs on the JVM under Robolectric): installPatch only records which
 * patch file would have been installed, readable through getInstalledPatch().
 */
package com.ylwl.fixcore;

import android.content.Context;

import java.io.File;

public class DroidFix {

    private static File installedPatch;

    /**
     * The real library prepares its class loader here; nothing to do in the stand-in.
     */
    public static void init(Context context) {
    }

    /**
     * Records the patch if the file exists; a missing file (for example a resource-only update)
     * is ignored.
     */
    public static void installPatch(Context context, File patch) {
        if (patch != null && patch.isFile()) {
            installedPatch = patch;
        }
    }

    /**
     * The last patch file installed, or null if none.
     */
    public static File getInstalledPatch() {
        return installedPatch;
    }
}

/*
 * Drives the hot-fix patch flow under Robolectric. Each test sets the harness server's patch
 * answer (zip bytes, two version strings, a state and a mandatory flag), runs auth again and lets
 * the background work run. It then checks three things: the files under
 * YDMergeSDK/YLFixPatch/<super>/<sdk>, the fix preferences, and the patch DroidFix reports as
 * installed. The zip helper builds archives in memory, and setStatic clears singletons that a
 * Robolectric run would otherwise carry from one test to the next. One test steps the AsyncTask
 * executor by hand to watch the loading float and the process exit. Another replays
 * attachBaseContext to show that a later start installs the saved patch.
 */
package com.pelrovia.supersdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import com.pelrovia.supersdk.api.YDMergeApp;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDAuthCallBack;
import com.pelrovia.supersdk.components.YDAuth;
import com.pelrovia.supersdk.manager.ControlManager;
import com.pelrovia.supersdk.manager.YDFloatViewManager;
import com.pelrovia.supersdk.utils.YLFixSharedPreferences;
import com.pelrovia.supersdk.view.floatview.UploadLoadingFloat;
import com.solvolix.deep19196.constant.FileConstants;
import com.ylwl.fixcore.DroidFix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testsupport.GameHarness;

/** The hot-fix patch update after auth, and its use on the next start. */
@RunWith(RobolectricTestRunner.class)
public class HotFixTest {

    /**
     * Owns the game, the server and the platform for one test; it is started in setUp and stopped
     * in tearDown.
     */
    private final GameHarness h = new GameHarness();
    private Application app;
    /**
     * Root of the version folders; an update for superver "2" and sdkver "5" is expected in
     * base/2/5.
     */
    private File base;

    @Before
    public void setUp() throws Exception {
        // singletons outlive a Robolectric test: a fresh control for this test's game, no patch yet
        setStatic(ControlManager.class, "mControlManager", null);
        // Cleared so that assertNull checks see only what this test installed.
        setStatic(DroidFix.class, "installedPatch", null);
        app = RuntimeEnvironment.getApplication();
        base = new File(app.getFilesDir(), "YDMergeSDK/YLFixPatch");
        // Started only after the singletons are reset, so nothing it sets up reads the previous
        // test's values.
        h.start();
    }

    @After
    public void tearDown() {
        // Also runs when the mandatory test fails before its own reset, so later tests do not keep
        // a manager that throws on exit.
        System.setSecurityManager(null);
        h.stop();
    }

    @Test
    public void noUpdateDownloadsNothing() throws Exception {
        // State "0" must leave no trace: no YDMergeSDK folder, an empty saved path and no
        // installed patch.
        update(zip("YLFixPatch.apk", "dex"), "2", "5", "0", 0);
        assertFalse(new File(app.getFilesDir(), "YDMergeSDK").exists());
        assertEquals("", pref("patch_path_now"));
        assertNull(DroidFix.getInstalledPatch());
    }

    @Test
    public void updateLandsInVersionFolderSavesPrefsAndInstalls() throws Exception {
        // The nested lib/arm/a.so has no directory entry, so unpacking must create its parent
        // folders itself.
        update(zip("YLFixPatch.apk", "dex-2-5", "lib/arm/a.so", "so"), "2", "5", "1", 0); // no folder entries
        File dir = new File(base, "2/5");
        File patch = new File(dir, "YLFixPatch.apk");
        assertEquals("dex-2-5", read(patch));
        assertEquals("so", read(new File(dir, "lib/arm/a.so")));
        assertEquals(dir.getAbsolutePath(), pref("patch_path_now"));
        assertEquals("1", pref("patch_path_updata_status"));
        assertEquals("2", pref("patch_version_super_updata"));
        assertEquals("5", pref("patch_version_sdk_updata"));
        assertEquals(patch, DroidFix.getInstalledPatch());
    }

    @Test
    public void mandatoryUpdateShowsLoadingFloatThenEndsTheGame() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are queued in the list instead of running, so the float can be checked
        // between the request and the download.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);   // the test steps the request and the download
        h.server.setPatch(zip("YLFixPatch.apk", "dex"), "2", "5", "1", 1);
        authAgain();
        runAll(tasks);                                         // hot-update request
        assertTrue(floatShowing());
        // The second batch is the download task the request queued; once it finishes, the float
        // must be gone.
        runAll(tasks);                                         // download, unzip, install
        assertFalse(floatShowing());
        assertEquals(new File(base, "2/5/YLFixPatch.apk"), DroidFix.getInstalledPatch());
        assertEquals("(YL)系统资源更新完毕，重启后生效，即将退出游戏", ShadowToast.getTextOfLatestToast());
        // checkPermission allows every permission so that only System.exit is caught; checkExit
        // turns it into an exception carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // The exit is posted to the main looper after the toast; idling up to 3 seconds runs it,
        // and the exception propagates out of idleMainLooper.
        SecurityException exit = assertThrows(SecurityException.class,
                () -> ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS));
        System.setSecurityManager(null);
        assertEquals("exit 0", exit.getMessage());
        // Besides exiting with 0, the code kills its own pid, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void zipEntryOutsideTheFolderIsRefused() throws Exception {
        // Unpacked from base/2/5, "../evil" would land at base/2/evil. The whole update is
        // refused, not just that entry: no patch is installed and no path is saved.
        update(zip("YLFixPatch.apk", "dex", "../evil", "x"), "2", "5", "1", 0);
        assertFalse(new File(base, "2/evil").exists());
        assertNull(DroidFix.getInstalledPatch());
        assertEquals("", pref("patch_path_now"));
    }

    @Test
    public void versionPathOutsideBaseIsIgnored() throws Exception {
        // "../.." as superver would resolve base/../../5 to filesDir/5. It must be ignored even
        // though the update is mandatory: no folder, no float, and STATUS reads -1.
        update(zip("YLFixPatch.apk", "dex"), "../..", "5", "1", 1);
        assertFalse(new File(app.getFilesDir(), "5").exists());
        assertFalse(floatShowing());
        assertEquals(-1, YDFloatViewManager.STATUS);
        assertNull(DroidFix.getInstalledPatch());
        assertEquals("", pref("patch_path_now"));
    }

    @Test
    public void newStartInstallsSavedPatchFromAttachBaseContext() throws Exception {
        update(zip("YLFixPatch.apk", "dex"), "3", "1", "1", 0);
        // Cleared so that only the attachBaseContext call below can install the saved patch.
        setStatic(DroidFix.class, "installedPatch", null);
        // attachBaseContext is protected, so reflection calls it on a new YDMergeApp with the
        // application's base context, as a fresh process start would.
        Method attach = YDMergeApp.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new YDMergeApp(), app.getBaseContext());
        assertEquals(new File(base, "3/1/YLFixPatch.apk"), DroidFix.getInstalledPatch());
    }

    @Test
    public void resourcesOfStateThreeUpdateGoToTheChannelSdk() throws Exception {
        // State "3" with a YLResApk.apk entry marks a resource update; getFixResDir must then
        // point at that file in the 2/6 folder.
        update(zip("YLFixPatch.apk", "dex", "YLResApk.apk", "res-v3"), "2", "6", "3", 0);
        File res = new File(base, "2/6/YLResApk.apk");
        assertEquals(res.getAbsolutePath(), YDMergeSDK.getFixResDir(app));
        // The next auth answers with no patch (state "0"), so the copy can only come from the path
        // saved by the earlier update.
        h.server.setPatch(null, "", "", "0", 0);
        authAgain();                         // the next start's auth: DeepAuth passes ResApkPath
        assertEquals("res-v3", read(new File(app.getFilesDir(), FileConstants.YL_RES_URI)));
    }

    /** The server answers with this patch; auth runs again and asks for it as after the start. */
    private void update(byte[] zip, String superver, String sdkver, String state, int mandatory) {
        h.server.setPatch(zip, superver, sdkver, state, mandatory);
        authAgain();
        // Waits 1.5 on the harness's settle so that the request, download, unpack and install
        // finish before the caller asserts.
        GameHarness.settle(1.5);
    }

    private void authAgain() {
        // Both callbacks are empty because the tests check the effects of auth, not its result.
        YDAuth.getInstance().auth(h.game, new YDAuthCallBack() {
            @Override
            public void onAuthSuccess() {
            }

            @Override
            public void onAuthFailed() {
            }
        });
    }

    private static void runAll(List<Runnable> tasks) {
        // Tasks run oldest first, and a task queued while the loop runs is also drained before it
        // stops; the main looper is idled afterwards so results posted back to the UI are
        // delivered.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
        ShadowLooper.idleMainLooper();
    }

    private boolean floatShowing() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The float counts as showing only while an UploadLoadingFloat is among the views added to
        // the window manager.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof UploadLoadingFloat) {
                return true;
            }
        }
        return false;
    }

    private String pref(String key) {
        return YLFixSharedPreferences.getInstance(app).loadKey(key);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), UTF_8);
    }

    /**
     * Arguments alternate name and text, so zip("a", "x") yields one entry "a" holding "x"; an odd
     * count throws on the missing text. The stream is closed before toByteArray so the archive is
     * complete.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                z.putNextEntry(new ZipEntry(namesAndTexts[i]));
                z.write(namesAndTexts[i + 1].getBytes(UTF_8));
            }
        }
        return out.toByteArray();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField reaches private fields, and the null receiver works because the field
        // is static.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}

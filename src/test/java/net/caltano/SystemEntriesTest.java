/*
 * Checks entry points the system calls rather than the UI: who starts PushService, the app's
 * content providers, and the permission result. The provider test swaps the static
 * PluginManager.sInstance for an anonymous subclass. Its loadClass returns a provider whose
 * getType echoes the requested class name and whose delete returns 7, so the forwarded answers
 * reveal which class each authority names. The permission test compares a pooled loader and the
 * InitSdk flag before and after a refusal and a grant.
 */
package net.caltano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ad.loader.AdLoader;
import ad.loader.AdPoolLoader;
import app.ads.install.AdPrefs;
import app.core.stats.DeviceInfo;
import lib.plugin.loader.PluginManager;
import net.caltano.toolbar.PushService;

/** PushService's starters, the content providers, the permission result. */
@RunWith(RobolectricTestRunner.class)
public class SystemEntriesTest {

    @Test
    public void pushServiceIsStartedByApplicationAndInstrumentation() {
        Application app = RuntimeEnvironment.getApplication();
        // The application's start has already queued the service. getNextStartedService consumes
        // it, so the second check sees only the instrumentation's start.
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Instrumentation instrumentation = new BaseInstrumentation();
        // The instrumentation is created directly and never attached, so its app context is set by
        // reflection before onCreate runs.
        ReflectionHelpers.setField(Instrumentation.class, instrumentation, "mAppContext", app);
        instrumentation.onCreate(null);
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void providersServeDelegateOrAnswerEmptyAndRecordApks() throws Exception {
        Activity activity = Host.launch();
        ContentResolver resolver = activity.getContentResolver();
        File apk = new File(activity.getCacheDir(), "Download/game.apk");
        apk.getParentFile().mkdirs();
        // Three bytes, so the descriptor the provider serves can be checked by size.
        new FileOutputStream(apk).write(new byte[]{1, 2, 3});
        Uri served = FileProvider.getUriForFile(activity, "net.caltano.ddxxx.fileprovider", apk);
        // The cache's Download folder is served under the tt_internal_cache_download path name.
        assertEquals("/tt_internal_cache_download/game.apk", served.getPath());
        assertEquals(3, resolver.openFileDescriptor(served, "r").getStatSize());
        // no plugin: empty answers; the APK opened is recorded for install attribution
        Uri bd = Uri.parse("content://net.caltano.ddxxx.bd.provider/bdpath/x.apk");
        assertNull(resolver.getType(bd));
        assertNull(resolver.query(bd, null, null, null, null));
        assertEquals(0, resolver.delete(bd, null, null));
        Uri gdt = Uri.parse("content://net.caltano.ddxxx.gromore.main/gdt_sdk_download_path1/com.example.game.apk");
        assertNull(resolver.openFileDescriptor(gdt, "r"));
        // The package recorded is the file name without .apk, and its source is "gdt".
        assertEquals("gdt", AdPrefs.getInstance(activity).getInstallInfos().get("com.example.game").source);
        // the plugin present: the provider forwards to the class it names
        PluginManager.sInstance = new PluginManager(activity) {
            @Override
            public Object loadClass(final String name) {
                return new ContentProvider() {
                    public boolean onCreate() { return true; }
                    public String getType(Uri uri) { return name; }
                    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
                    public Uri insert(Uri uri, ContentValues values) { return null; }
                    public int delete(Uri uri, String s, String[] a) { return 7; }
                    public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
                };
            }
        };
        // With the plugin present, getType returns the forwarded class's name and delete returns
        // the stub provider's 7.
        assertEquals("com.baidu.mobads.openad.FileProvider", resolver.getType(bd));
        assertEquals(7, resolver.delete(bd, null, null));
        // The gromore proxy authority forwards to a different class than the bd one.
        assertEquals("com.bytedance.pangle.provider.MainProcessProviderProxy",
                resolver.getType(Uri.parse("content://net.caltano.ddxxx.gromore.proxy/x")));
    }

    @Test
    public void permissionResultLoadsDeviceIdAndResetsAdSdks() throws Exception {
        Activity activity = Host.home();
        Host.step("gyddxxx://action?target=request_permission");
        // The request uses code 100, which the results below pass back.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Two pooled loaders exist before the result. The reward/home one is kept so its identity
        // can be compared afterwards.
        AdLoader loader = AdPoolLoader.getInstance(activity, "reward", "home");
        AdPoolLoader.getInstance(activity, "feed", "countdown");
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        activity.onRequestPermissionsResult(100, phone, new int[]{-1}); // refused: nothing changes
        assertEquals("", DeviceInfo.deviceId);
        assertSame(loader, AdPoolLoader.getInstance(activity, "reward", "home"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        // The device id the shadow TelephonyManager returns once READ_PHONE_STATE is granted.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864000000000001");
        // Marked as initialised so the grant can be seen to clear it.
        com.dorvalio.sdk.kuaishou.InitSdk.sInited = true;
        // Result 0 is PERMISSION_GRANTED. It loads DeviceInfo.deviceId, clears the init flag and
        // drops the pooled loaders, so getInstance builds a new one.
        activity.onRequestPermissionsResult(100, phone, new int[]{0});
        assertEquals("864000000000001", DeviceInfo.deviceId);
        assertFalse(com.dorvalio.sdk.kuaishou.InitSdk.sInited);
        assertNotSame(loader, AdPoolLoader.getInstance(activity, "reward", "home"));
        Host.step("gyddxxx://action?target=reward&type=task&video=true");
        // After the reset, a new reward task still reaches an ad; its text contains "test ad".
        assertTrue(Host.top(), Host.top().contains("test ad"));
    }
}

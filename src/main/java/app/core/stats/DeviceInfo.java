/*
 * Keeps the phone's device id in a static field, which stays empty until loadDeviceId succeeds.
 */
package app.core.stats;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    public static String deviceId = "";

    /**
     * The phone's id; stays empty without the phone-state permission.
     */
    public static void loadDeviceId(Context context) {
        // checkSelfPermission is a Context method only from API 23.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null id is stored as empty. If the call throws, the exception is caught and the
            // earlier value stays.
            deviceId = id != null ? id : "";
        } catch (Exception e) {
        }
    }
}

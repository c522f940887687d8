/*
 * Checks whether packages are installed and fetches an apk to install. install builds both the
 * download URL and the target file from the package name and downloads through HttpClient. On
 * success it fills the bar and opens the system installer through ActivityUtils.start with a
 * FileProvider URI.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import app.common.UrlConfig;
import c.b.b.ResponseInfo;
import c.j.a.HttpClient;
import c.j.a.JsonCallback;

import java.io.File;

public class AppInstaller {

    /**
     * True when every package is installed.
     */
    public static boolean isInstalled(Context context, String[] packages) {
        PackageManager manager = context.getPackageManager();
        for (String pkg : packages) {
            try {
                // getPackageInfo throws for a package that is not installed, so the first missing
                // one returns false; an empty array returns true.
                manager.getPackageInfo(pkg, 0);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Downloads the package's apk from the game backend into files/Download (a FileProvider
     * path), shows the progress on the bar, then opens the installer.
     */
    public static void install(final Context context, String pkg, final ProgressBar progressBar) {
        String url = UrlConfig.gamesUrl + pkg + ".apk";
        File file = new File(context.getFilesDir(), "Download/" + pkg + ".apk");
        new HttpClient(context).get(url, file, new JsonCallback<File>() {
            @Override
            public void callback(String u, File apk, ResponseInfo info) {
                if (apk == null) {
                    // HttpClient gives null on a non-200 status or any error, so the bar stays as
                    // it was and nothing opens.
                    return;
                }
                // The bar jumps straight to full once the file is on disk; nothing updates it
                // during the download.
                progressBar.setMax((int) apk.length());
                progressBar.setProgress((int) apk.length());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                        "application/vnd.android.package-archive");
                // Lets the installer read the provider URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ActivityUtils.start(context, intent);
            }
        });
    }
}

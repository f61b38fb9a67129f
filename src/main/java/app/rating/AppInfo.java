/*
 * Reads the running app's label, version code and version name from the PackageManager in
 * fromContext and exposes them through getters only; the private constructor leaves fromContext as
 * the way to build one.
 */
package app.rating;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo
{
    public String getAppName()
    {
        return appName;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    private AppInfo()
    {
    }

    /**
     * Both lookups use the package name from the context's own ApplicationInfo, so the result
     * always describes the calling app.
     */
    public static AppInfo fromContext(Context context)
    {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        PackageInfo pi = null;
        try
        {
            // Flags of 0 request only the basic application and package records, which carry the
            // label and version fields read below.
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            pi = pm.getPackageInfo(context.getApplicationInfo().packageName, 0);
        }
        catch(PackageManager.NameNotFoundException e) { }
        AppInfo appinfo = new AppInfo();
        appinfo.appName = pm.getApplicationLabel(ai).toString();
        appinfo.versionCode = pi.versionCode;
        appinfo.versionName = pi.versionName;
        return appinfo;
    }

    private String appName;
    private int versionCode;
    private String versionName;
}

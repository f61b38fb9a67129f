/*
 * Holds one parsed update: its localized description, where the app can be obtained (Google Play,
 * a package URL or a website), the target version code and package name, and two force flags. All
 * fields are public and final and are set once in the constructor. ConfigResponseHandler logs an
 * instance through toString when an update is found.
 */
package app.update;

import java.io.Serializable;
import java.net.URL;

public class UpdateInfo implements Serializable {

    public final UpdateDescription description;
    public final boolean targetGooglePlay;
    public final URL targetPackageUrl;
    public final URL targetWebsiteUrl;
    public final int targetVersionCode;
    public final String targetPackageName;
    public final boolean forceUpdate;
    public final boolean forceExit;

    /**
     * The constructor is package-private, so only code in app.update can create instances. Values
     * are stored as given, with no checks, and URLs or the description may be null.
     */
    UpdateInfo(UpdateDescription description, URL targetPackageUrl, URL targetWebsiteUrl,
                 boolean targetGooglePlay, int targetVersionCode, String targetPackageName, boolean forceUpdate, boolean forceExit) {
        this.description = description;
        this.targetGooglePlay = targetGooglePlay;
        this.targetPackageUrl = targetPackageUrl;
        this.targetWebsiteUrl = targetWebsiteUrl;
        this.targetVersionCode = targetVersionCode;
        this.targetPackageName = targetPackageName;
        this.forceUpdate = forceUpdate;
        this.forceExit = forceExit;
    }



    @Override
    public String toString() {
        // Used in debug logging. The description is printed through its own toString.
        return "Update [description=" + description
                + ", targetPackageUrl=" + targetPackageUrl
                + ", targetWebsiteUrl=" + targetWebsiteUrl
                + ", targetGooglePlay=" + targetGooglePlay
                + ", targetVersionCode=" + targetVersionCode
                + ", targetPackageName=" + targetPackageName
                + ", forceUpdate=" + forceUpdate
                + ", forceExit="+forceExit
                + "]";
    }

}

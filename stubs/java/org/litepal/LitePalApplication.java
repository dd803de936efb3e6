// Replacement for LitePal's LitePalApplication (org.litepal, not served): an Application that
// keeps itself as the context the database and the app's caches are opened with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}

// Stand-in for Freeline's FreelineCore (com.antfortune.freeline, not served): a development-time
// hot-reload runtime. A build without Freeline has nothing to load, so init does nothing.
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {
    public static void init(Application application) {
    }
}

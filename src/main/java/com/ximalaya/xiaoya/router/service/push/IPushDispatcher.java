/*
 * Contract for handing an Activity and its received Intent to a push dispatcher.
 */
package com.ximalaya.xiaoya.router.service.push;

import android.app.Activity;
import android.content.Intent;

public interface IPushDispatcher {
    void dispatchByIntent(Activity activity, Intent intent);
}

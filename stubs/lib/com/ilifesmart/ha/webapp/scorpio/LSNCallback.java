// Stand-in for the LifeSmart web-app SDK (com.ilifesmart, not served by any registry): the result
// callback of its calls. Called members only.
package com.ilifesmart.ha.webapp.scorpio;

import org.json.JSONObject;

public interface LSNCallback {

    void onFinish(JSONObject json);
}

// Stand-in for the BroadLink BLLetAsync SDK (cn.com.broadlink, not served by any registry), which
// drives BroadLink devices. Plain stand-in: no BroadLink cloud or device is reachable, so every call
// answers with a JSON status saying so ({"status":-1,"msg":...}); called members only.
package cn.com.broadlink.blletasync;

import android.content.Context;

import cn.com.broadlink.blletasync.callback.BLLetAsyncRequestCallbacker;

/**
 * Each callback-taking call hands its callback the failure text at once, on the calling thread,
 * before returning; sdkInit returns that text instead, and sdkDestroy does nothing.
 */
public final class BLLetAsync {

    private static final BLLetAsync INSTANCE = new BLLetAsync();

    private BLLetAsync() {
    }

    public static BLLetAsync getInstance() {
        return INSTANCE;
    }

    private static String unavailable(String call) {
        return "{\"status\":-1,\"msg\":\"BroadLink SDK not available: " + call + "\"}";
    }

    public String sdkInit(Context context, String appInfo) {
        return unavailable("sdkInit");
    }

    public void sdkDestroy() {
    }

    public void accountManagement(String function, String params, BLLetAsyncRequestCallbacker callback) {
        callback.onPostExecute(unavailable("accountManagement"));
    }

    public void familyManagement(String controller, String jsonRoot, BLLetAsyncRequestCallbacker callback) {
        callback.onPostExecute(unavailable("familyManagement"));
    }

    public void productManagement(String controller, String jsonRoot, BLLetAsyncRequestCallbacker callback) {
        callback.onPostExecute(unavailable("productManagement"));
    }

    public void iRService(String controller, String jsonRoot, BLLetAsyncRequestCallbacker callback) {
        callback.onPostExecute(unavailable("iRService"));
    }

    public void deviceConfig(String controller, String jsonRoot, BLLetAsyncRequestCallbacker callback) {
        callback.onPostExecute(unavailable("deviceConfig"));
    }

    public void deviceControl(String controller, String jsonRoot, String packData, String deviceId,
                              BLLetAsyncRequestCallbacker callback) {
        callback.onPostExecute(unavailable("deviceControl"));
    }

    public void subDeviceManagement(String controller, String jsonRoot, String packData,
                                    BLLetAsyncRequestCallbacker callback) {
        callback.onPostExecute(unavailable("subDeviceManagement"));
    }
}

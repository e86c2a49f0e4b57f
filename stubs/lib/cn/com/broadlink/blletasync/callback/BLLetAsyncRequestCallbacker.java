// Stand-in for the BroadLink BLLetAsync SDK (cn.com.broadlink, not served by any registry):
// the result callback of its asynchronous calls. Called members only.
package cn.com.broadlink.blletasync.callback;

public interface BLLetAsyncRequestCallbacker {

    void onPostExecute(String result);
}

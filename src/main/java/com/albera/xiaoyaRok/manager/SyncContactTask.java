/*
 * Reads every phone-number row from the system contacts on a background thread, then decides on
 * the main thread whether to only cache the list in `DataFetcher.simpleDials` or to upload it. The
 * decision uses a stored "synced" preference together with the `forceSync` and `autoSync` flags.
 * The outcome goes to the supplied string callback as a message.
 */
package com.albera.xiaoyaRok.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.albera.xiaoyaRok.business.car.model.BlueContractModel;
import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.callback.Callback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SyncContactTask extends AsyncTask<Void, Integer, List<SimpleDial>> {
    /**
     * Held weakly so the task does not keep the Context alive. If the Context has been collected
     * by the time the background work runs, the query step returns null.
     */
    private WeakReference<Context> contextRef;
    private boolean forceSync;
    private boolean autoSync;
    private Callback<String> callback;

    public SyncContactTask(Context context, boolean forceSync, boolean autoSync, Callback<String> callback) {
        this.contextRef = new WeakReference<>(context);
        this.forceSync = forceSync;
        this.callback = callback;
        this.autoSync = autoSync;
    }


    @Override
    protected List<SimpleDial> doInBackground(Void... voids) {
        return queryContacts(voids);
    }

    /**
     * Produces one entry per phone-number row, so a contact with two numbers yields two entries,
     * ordered by the primary sort key. `SORT_KEY_PRIMARY` and `CONTACT_ID` are requested but never
     * read here.
     */
    protected List<SimpleDial> queryContacts(Void... voids) {
        if (this.contextRef == null || this.contextRef.get() == null) {
            return null;
        }
        Context context = this.contextRef.get();
        List<SimpleDial> simpleDials = new ArrayList<>();
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE};
        Cursor cursor = context.getContentResolver().query(phoneUri,
                projections, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        // A null cursor leaves the result as an empty list rather than null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                simpleDials.add(new SimpleDial(displayName, phoneNumber, type));
            }
            cursor.close();
        }
        return simpleDials;
    }

    @Override
    protected void onPostExecute(List<SimpleDial> simpleDials) {
        syncContacts(simpleDials);
    }

    /**
     * Runs on the main thread through `onPostExecute`, so the callback is invoked there, or from
     * the upload's own callback.
     */
    protected void syncContacts(List<SimpleDial> simpleDials) {
        //如果已同步且不需要强制同步，或不是自动同步，则只缓存联系人，不上传
        boolean synced = SharedPreferenceManager.getBooleanInFile("xiaoya_sp",
                DeviceManager.getInstance().getSyncedPrefKey(), false);
        // Java's `&&` binds tighter than `||`, so this reads `(synced && !forceSync) ||
        // !autoSync`. With `autoSync` false, the list is always only cached and success with "" is
        // reported. With `autoSync` true, synced true and `forceSync` false, the list is cached
        // and no callback fires. Otherwise execution falls through to the upload branches.
        if (synced && !forceSync || !autoSync) {
            // The cached value may be null when the Context was lost before querying.
            DataFetcher.simpleDials = simpleDials;
            if (!autoSync) {
                callback.onSuccess("");
            }
        }
        else if (simpleDials != null && !simpleDials.isEmpty()) {
            DataFetcher.uploadSimpleDials(simpleDials, new Callback<BlueContractModel>() {
                @Override
                public void onSuccess(BlueContractModel data) {
                    SyncContactTask.this.callback.onSuccess("通讯录同步成功!");
                }

                @Override
                public void onError(String msg) {
                    SyncContactTask.this.callback.onError("通讯录同步失败!");
                }
            });
        }
        else {
            // A null or empty list reaches here and is reported through `onSuccess`, not
            // `onError`.
            callback.onSuccess("通讯录为空，可能因为没有通讯录权限!");
        }
    }
}

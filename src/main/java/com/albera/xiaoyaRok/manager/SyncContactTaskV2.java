/*
 * Reads phone contacts on a background thread, logs the raw list as JSON, and then narrows it with
 * two `SimpleDial` filters: a same-id pass and a predicate on display-name source and nickname. On
 * the main thread, a non-empty result is uploaded and the upload's result model is passed straight
 * to the caller. A null or empty result is reported as an error. Unlike the first task, there is
 * no stored "synced" check and no caching in `DataFetcher`.
 */
package com.albera.xiaoyaRok.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.albera.xiaoyaRok.business.car.model.BlueContractModel;
import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.util.JsonLogUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SyncContactTaskV2 extends AsyncTask<Void, Integer, List<SimpleDial>> {
    private static final String TAG = SyncContactTaskV2.class.getSimpleName();
    /**
     * Weak so the task does not pin the Context; a collected Context makes the query return null.
     */
    private WeakReference<Context> contextRef;
    private Callback<BlueContractModel> callback;

    public SyncContactTaskV2(Context context, Callback<BlueContractModel> callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param voids The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected List<SimpleDial> doInBackground(Void... voids) {
        return queryContacts(voids);
    }

    /**
     * Besides name, number and type, this also reads the contact id and the display-name source,
     * which the filters below depend on.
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
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_SOURCE};
        Cursor cursor = context.getContentResolver().query(phoneUri,
                projections, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                int displayNameSource = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_SOURCE));
                simpleDials.add(new SimpleDial(contactId, displayName, phoneNumber, type, displayNameSource));
            }
            cursor.close();
            // print
            LogUtil.info(TAG, "获取系统联系人列表 SimpleDialList : ");
            // The JSON is logged before any filtering, so it shows every phone row returned by the
            // query.
            JsonLogUtil.logJson(TAG, new Gson().toJson(simpleDials));
            // The same-id pass runs first and its result replaces the list; the predicate filter
            // then runs on that reduced list.
            simpleDials = SimpleDial.filterBySameId(simpleDials);
            simpleDials = SimpleDial.filter(simpleDials, item -> {
                // 只保留显示名来源为 40 且昵称不为空的联系人
                return (item.getDisplayNameSource() == 40 && !TextUtils.isEmpty(item.getNickname()));
            });
        }
        // When the cursor is null, neither logging nor filtering happens and an empty list is
        // returned.
        return simpleDials;
    }

    @Override
    protected void onPostExecute(List<SimpleDial> simpleDials) {
        syncContacts(simpleDials);
    }

    /**
     * There is no cache-only path here: any non-empty list is uploaded.
     */
    protected void syncContacts(List<SimpleDial> simpleDials) {
        if (simpleDials != null && !simpleDials.isEmpty()) {
            DataFetcher.uploadSimpleDials(simpleDials, new Callback<BlueContractModel>() {
                @Override
                public void onSuccess(BlueContractModel data) {
                    // The upload's result model is passed through unchanged, instead of a fixed
                    // message.
                    SyncContactTaskV2.this.callback.onSuccess(data);
                }

                @Override
                public void onError(String msg) {
                    SyncContactTaskV2.this.callback.onError("通讯录同步失败!");
                }
            });
        } else if (simpleDials == null || simpleDials.isEmpty()) {
            callback.onError("ERROR_MSG_CONTRACT_ENPTY");
        }
    }

}

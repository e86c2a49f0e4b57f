/*
 * Renames a phone contact on a background thread, from the nickname of a SimpleDial to its edited
 * name. doInBackground rejects a blank or unchanged name, and a name that a contact with a phone
 * row already shows. It then builds one update operation and applies it as a batch to the contacts
 * provider. The Boolean outcome reaches onResult on the main thread through onPostExecute.
 * onResult is empty here, so a subclass can override it to act on the result.
 */
package com.albera.xiaoyaRok.manager;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EditContactTaskV2 extends AsyncTask<Void, Void, Boolean> {

    /**
     * Held weakly so the task does not keep the context alive; if it has been collected,
     * doInBackground returns false without doing anything.
     */
    private WeakReference<Context> contextRef;
    private SimpleDial simpleDial;

    public EditContactTaskV2(Context context, SimpleDial dialInfo) {
        contextRef = new WeakReference<>(context);
        simpleDial = dialInfo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isSuccess = false;
        if (contextRef != null && contextRef.get() != null && simpleDial != null) {
            String originName = simpleDial.getNickname();
            String editName = simpleDial.getEdittedName();
            // Trimming means a name of only spaces, such as "  ", is refused like an empty one and
            // a toast is shown.
            if (editName == null || TextUtils.isEmpty(editName.trim())) {
                CustomToast.showToast("联系人不可为空");
                return false;
            } else {
                // An unchanged name returns false with no toast, so onResult cannot tell it apart
                // from a failure.
                if (editName.equals(originName)) {
                    return false;
                }

                Context context = contextRef.get();
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = null;
                // Only rows in the phone table are searched, so a contact without a phone number
                // that already has the new name does not block the rename.
                cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?",
                        new String[]{editName},
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                // Any returned row means the new name is taken; the cursor is closed on this early
                // return as well as after the loop.
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    if (editName.equals(displayName)) {
                        CustomToast.showToast("该联系人已存在");
                        cursor.close();
                        return false;
                    }
                }
                cursor.close();

                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // data1 is the generic data column. With a known id there is no mimetype filter, so
                // any row kind of that contact whose data1 equals the old name is updated. With id 0,
                // only the name row of the one contact whose display name equals the old name
                // changes; nothing changes when none or several contacts match.
                if (simpleDial.getContractId() == 0) {
                    // With no stored id, the contact is found by its current display name, which
                    // must be unique for the rename to go ahead.
                    Cursor idCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                            new String[]{ContactsContract.Contacts._ID},
                            ContactsContract.Contacts.DISPLAY_NAME + "=?",
                            new String[]{originName}, null);
                    if (idCursor == null) {
                        return false;
                    }
                    if (idCursor.getCount() != 1 || !idCursor.moveToFirst()) {
                        idCursor.close();
                        return false;
                    }
                    String contactId = idCursor.getString(0);
                    idCursor.close();
                    ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection("data1=? AND " + ContactsContract.Data.MIMETYPE + "=? AND "
                                            + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                    new String[]{originName,
                                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                                            contactId})
                            .withValue("data1", editName).build());
                } else {
                    ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection("data1=? AND "
                                            + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                    new String[]{originName, simpleDial.getContractId() + ""})
                            .withValue("data1", editName).build());
                }

                try {
                    // The authority string is the contacts provider's. applyBatch does not throw
                    // when an update matches zero rows, so true means no exception was raised, not
                    // that a row changed.
                    resolver.applyBatch("com.android.contacts", ops);
                    isSuccess = true;
                } catch (RemoteException | OperationApplicationException e) {
                    e.printStackTrace();
                }
                return isSuccess;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread after doInBackground and hands its result to the override point
        // below.
        onResult(result);
    }

    /**
     * Does nothing by default; result is false for every rejected, unchanged or failed rename.
     */
    protected void onResult(Boolean result) {

    }
}

/*
 * Builds a cancelable CommonDialog with a title, a message and up to two buttons. The dialog
 * closes on the back key or a touch outside it.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.albera.xiaoyaRok.view.CommonDialog;

public class XYDialogUtil {

    /**
     * The positive name and listener go to setCancelButton, and the negative ones go to
     * setOkButton. The positive button is added only when its name is non-empty. The negative
     * button is added only when its listener is non-null, whatever its name.
     */
    public static CommonDialog createDialog(Context context, String title, CharSequence message, String positiveBtnName, DialogInterface.OnClickListener onPositiveClickListener,
                                      String negativeBtnName, DialogInterface.OnClickListener onNegativeClickListener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle3(title).setMessage(message).setCancelable(true);
        if (!TextUtils.isEmpty(positiveBtnName)) {
            builder.setCancelButton(positiveBtnName, onPositiveClickListener);
        }
        if (onNegativeClickListener != null) {
            builder.setOkButton(negativeBtnName, onNegativeClickListener);
        }
        CommonDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}

/*
 * Builds a pairing-code prompt once, in the constructor: the custom layout with its input field is
 * inflated and bound, then wrapped in a DialogBuilder whose confirm button sends the typed text to
 * DeviceManager. showDialog and dismissDialog can then be called any number of times on that
 * single builder.
 */
package com.albera.xiaoyaRok.business.car.bluetooth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class CarBluePwdDialog {
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    private DialogBuilder dialogBuilder;

    public CarBluePwdDialog(@NonNull Context context) {
        buildDialog(context);
    }

    private void buildDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_car_blue_pwd, null);
        // Binding must come before the builder, because the confirm action reads mEtPwd.
        ButterKnife.bind(this, view);

        if (dialogBuilder == null) {
            dialogBuilder = new DialogBuilder(context)
                    .setTitle("输入蓝牙配对码")
                    .setMessage(Html.fromHtml("请查看车机上显示的<b>蓝牙配对码</b><br>并填写在下方的输入框后点击确认"))
                    .setCustomView(view)
                    .setOkBtn("确认", () -> {
                        // Reads the field when confirm is tapped, so the text typed last is sent.
                        DeviceManager.getInstance().setBluetoothPassword(mEtPwd.getText().toString(), null);
                    });
        }
    }

    public void showDialog() {
        if (dialogBuilder != null) {
            dialogBuilder.showWarning();
        }
    }

    public void dismissDialog() {
        if (dialogBuilder != null) {
            dialogBuilder.cancel();
        }
    }
}

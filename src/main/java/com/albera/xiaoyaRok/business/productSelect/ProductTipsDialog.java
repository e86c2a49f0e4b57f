/*
 * Shows a BaseDialog with the dialog_product_tips layout that closes when its close icon is
 * tapped; ProductFragment opens it from the tips text.
 */
package com.albera.xiaoyaRok.business.productSelect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.dialog.BaseDialog;

public class ProductTipsDialog extends BaseDialog {

    @BindView(R.id.iv_close)
    ImageView mIvClose;


    public ProductTipsDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_product_tips;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // mIvClose must already be bound by ProductTipsDialog_ViewBinding, or this line throws.
        mIvClose.setOnClickListener(v -> dismiss());
    }
}

/*
 * Shows contact details and the app version, and reacts to taps. Tapping a QR image opens a dialog
 * whose positive button saves that image to the gallery. Tapping a list item dials a number,
 * copies text to the clipboard, or opens the Weibo app. Plain clicks arrive through onClick and
 * list-item taps through onCommonClick, and the single qCodeDialog field holds the open dialog
 * between showQCodeDialog and dismissQCodeDialog.
 */
package com.albera.xiaoyaRok.business.sideMenu.contactUs;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.util.SystemUtil;
import com.albera.xiaoyaRok.util.UIUtil;
import com.albera.xiaoyaRok.view.CommonItemView;
import com.albera.xiaoyaRok.view.QCodeDialog;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.StorageUtils;

public class ContactUsFragment extends XYBaseActivityLikeFragment implements CommonItemView.OnCommonClickListener {

    private CommonItemView weiboItem;
    private CommonItemView telItem;
    private CommonItemView wechatGroupItem;
    private CommonItemView officialAccountsItem;

    /**
     * Holds the dialog currently shown, or null once dismissed; each show replaces it with a newly
     * built dialog.
     */
    private QCodeDialog qCodeDialog;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        weiboItem = findViewSafe(R.id.view_weibo);
        telItem = findViewSafe(R.id.view_tel);
        wechatGroupItem = findViewSafe(R.id.view_wechat_group);
        officialAccountsItem = findViewSafe(R.id.view_official_accounts);
        ((TextView) findViewById(R.id.tv_title)).setText("联系我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + SystemUtil.getAppVersionName());
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_qcode_wechat_group).setOnClickListener(this);
        findViewSafe(R.id.iv_qcode_official_accounts).setOnClickListener(this);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);

        weiboItem.setOnCommonClickListener(this);
        telItem.setOnCommonClickListener(this);
        wechatGroupItem.setOnCommonClickListener(this);
        officialAccountsItem.setOnCommonClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_contact_us;
    }

    /**
     * 显示二维码弹窗
     */
    private void showQCodeDialog(@DrawableRes int qCodeRes) {
        QCodeDialog.Builder builder = new QCodeDialog.Builder(getActivity());
        // The button text is empty; pressing it saves the same drawable that the dialog displays.
        builder.setPositiveButton("", (dialog, which) -> saveQCodeToGallery(qCodeRes));
        qCodeDialog = builder.create();
        qCodeDialog.setQCodeImage(qCodeRes);
        qCodeDialog.show();
    }

    private void saveQCodeToGallery(@DrawableRes int qCodeRes) {
        // The dialog is closed before decoding, so the save runs after it is gone; a failed save
        // shows no message.
        dismissQCodeDialog();
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getApplication().getResources(), qCodeRes);
        if (StorageUtils.saveImageToGallery(getActivity(), bitmap)) {
            CustomToast.showToast("保存成功");
        }
    }


    /**
     * 关闭二维码弹窗
     */
    private void dismissQCodeDialog() {
        // The field is cleared only when the dialog was showing, so a dialog already closed keeps
        // its reference until the next show replaces it.
        if (qCodeDialog != null && qCodeDialog.isShowing()) {
            qCodeDialog.dismiss();
            qCodeDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                finish();
                break;
            case R.id.iv_qcode_wechat_group:
                showQCodeDialog(R.drawable.iv_qcode_wechat_group);
                break;
            case R.id.iv_qcode_official_accounts:
                showQCodeDialog(R.drawable.iv_qcode_official_accounts);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommonClick(CommonItemView itemView) {
        switch (itemView.getId()) {
            case R.id.view_weibo:
                openWeibo(itemView);
                break;
            case R.id.view_tel:
                // The number dialed is the item's centre text with surrounding whitespace trimmed.
                String tel = itemView.getCenterString().trim();
                SystemUtil.dialPhone(getActivity(), tel);
                break;
            case R.id.view_wechat_group:
                // Copies fixed text, not the item's displayed value; the official-accounts case
                // below does the same.
                UIUtil.copyToClipboard("example_wechat_group", getActivity());
                break;
            case R.id.view_official_accounts:
                UIUtil.copyToClipboard("example_official_account", getActivity());
                break;
        }
    }

    /**
     * 打开微博
     */
    private void openWeibo(CommonItemView itemView) {
        // If Weibo is installed, a sinaweibo profile link opens in a new task; otherwise the
        // item's trimmed centre text is copied instead.
        if (isAppInstalled("com.sina.weibo")) {
            Uri uri = Uri.parse("sinaweibo://userinfo?uid=" + "1000000001");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            UIUtil.copyToClipboard(itemView.getCenterString().trim(), getActivity());
        }
    }


    /**
     * 判断app是否安装
     */
    private boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed. The
            // catch prints the trace and sets null, so the method returns false.
            packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }
}

/*
 * Shows one banner image, whose address arrives in the fragment's "url" argument, under a fixed
 * title with the toolbar's function text and icon hidden. initUi and initListener prepare the
 * views, loadData then loads the image into iv_banner_detail through ImageUtil, and the menu
 * button closes the fragment.
 */
package com.albera.xiaoyaRok.business.content;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.albera.xiaoyaRok.util.StringUtil;

public class BannerDetailFragment extends XYBaseActivityLikeFragment {

	private String		imageUrl;

	@Override
	protected void initUi(Bundle savedInstanceState) {
		((TextView) findViewSafe(R.id.tv_title)).setText("详情");
		findViewSafe(R.id.tv_function).setVisibility(View.GONE);
		findViewSafe(R.id.iv_function).setVisibility(View.GONE);
		// Draws the root view with a software layer rather than a hardware one.
		getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void initListener() {
		findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// The image address comes in the "url" argument, as for BannerWebFragment. A null or empty
		// imageUrl skips loading and leaves the image view as laid out.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
		if (!StringUtil.isEmpty(imageUrl)) {
			ImageUtil.loadImage(imageUrl, (ImageView) findViewSafe(R.id.iv_banner_detail));
		}
	}

	@Override
	public int getContainerLayoutId() {
		return R.layout.fra_banner_detail;
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; only the menu button is handled here, by finishing this
		// fragment.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_menu_btn:
				finishFragment();
				break;
		}
	}
}

/*
 * Shows the data plan of the device's SIM card and lets the user buy more. loadData fetches the
 * SIM ICCID and writes it into the ICCID row, then requests the traffic summary for that ICCID and
 * fills the labels and the product list. Tapping a product opens CarFlowBuyWebFragment with a pay
 * URL; when that page posts FinishEvent after reaching the return URL, this fragment reloads. The
 * ICCID shown on screen is the value read back when a payment is built, so the purchase flow
 * depends on loadData having already delivered it.
 */
package com.albera.xiaoyaRok.business.car.flow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.model.CarTrafficManagement;
import com.albera.xiaoyaRok.business.car.model.CarTrafficPayModel;
import com.albera.xiaoyaRok.constant.AppConstants;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.albera.xiaoyaRok.view.CommonItemView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarNetFlowFragment extends XYBaseActivityLikeFragment {
  public static final String TAG = CarNetFlowFragment.class.getSimpleName();

  @BindView(R.id.civ_operators_name)
  CommonItemView mCivOperatorsName;
  @BindView(R.id.civ_operators_id)
  CommonItemView mCivOperatorsId;
  @BindView(R.id.civ_flow_month_used)
  CommonItemView mCivFlowMonthUsed;
  @BindView(R.id.rv_flow_package)
  RecyclerView mRvFlowPackage;
  @BindView(R.id.civ_flow_order)
  CommonItemView mCivFlowOrder;
  @BindView(R.id.tv_tips)
  TextView mTvTips;
  @BindView(R.id.layout_flow_detail)
  View mLayoutFlowDetail;
  private Adapter adapter;

  @Override protected View getLoadingView() {
    return View.inflate(getActivity(), R.layout.view_loading_transparent, null);
  }

  @Override protected void initUi(Bundle savedInstanceState) {
    initTitleBar();
    // The operator name and usage detail stay hidden until a response reports the card as valid. A
    // pending or failed load therefore leaves them hidden.
    setCardValidViews(false);
    mCivFlowMonthUsed.setOnItemClickListener(v -> startFragmentWithAnim(CarNetFlowUsedFragment.class, 0, 0));
    mRvFlowPackage.setAdapter(adapter = new Adapter());
    mCivFlowOrder.setOnItemClickListener(v -> startFragmentWithAnim(CarNetFlowOrderFragment.class, 0, 0));
  }

  private void setCardValidViews(boolean isValid) {
    mCivOperatorsName.setVisibility(isValid ? View.VISIBLE : View.GONE);
    mLayoutFlowDetail.setVisibility(isValid ? View.VISIBLE : View.GONE);
  }

  private void initTitleBar() {
    ((TextView) findViewById(R.id.tv_title)).setText("流量管理");
    findViewById(R.id.iv_function).setVisibility(View.GONE);
    findViewById(R.id.tv_function).setVisibility(View.GONE);
    findViewById(R.id.iv_menu_btn).setOnClickListener(v -> finish());
  }

  @Override protected void initListener() {
  }

  @Override protected void loadData() {
    // The ICCID is shown before the traffic request runs, and that same row text is read back
    // later to build payments. The second argument to getTrafficManagement is passed empty.
    // bindToLifecycle ties the stream to this fragment's lifecycle.
    DeviceManager.getInstance().getSimIccid()
        .doOnNext(mCivOperatorsId::setRightString)
        .flatMap(iccid -> XmlySDKManager.getInstanceForDevice().getTrafficManagement(iccid, ""))
        .compose(bindToLifecycle())
        .compose(applyLoadingTwoState())
        .subscribe((CarTrafficManagement management) -> {
          setCardValidViews(management.isCardValid());
          mTvTips.setText(management.getWarm_tip());
          mCivOperatorsName.setRightString(management.getOperator_name());
          mCivFlowMonthUsed.setRightString(management.getUsageInfo());
          // When the plan must stop, the left subtext shows an out-of-data notice and the right
          // subtext is a single space. Otherwise both are cleared, so a reload after a purchase
          // removes the notice.
          mCivFlowMonthUsed.setLeftSubString(management.isNeedStop() ? "当前流量已用完" : "");
          mCivFlowMonthUsed.setRightSubString(management.isNeedStop() ? " " : "");
          adapter.setProducts(management.getProduct_list());
        });
  }

  @Override protected boolean useEventBus() {
    return true;
  }

  @Override
  public int getContainerLayoutId() {
    return R.layout.fra_car_net_flow;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceivePayWebViewFinish(CarFlowBuyWebFragment.FinishEvent event) {
    // Reloads the plan after a successful purchase, but only when canUpdateUi allows it.
    if (canUpdateUi()) {
      loadData();
    }
  }

  /**
   * This is a non-static inner class so its view holders can read the ICCID row and start
   * fragments on the enclosing fragment.
   */
  class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    List<CarTrafficManagement.Product> products = new ArrayList<>();

    public void setProducts(List<CarTrafficManagement.Product> products) {
      // Replaces the list reference instead of copying it, then redraws every row.
      this.products = products;
      notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_net_flow_package_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      holder.bindProduct(products.get(position), position);
    }

    @Override
    public int getItemCount() {
      return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.iv_product)
      ImageView mIvProduct;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      void bindProduct(CarTrafficManagement.Product product, int position) {
        ImageUtil.loadImage(product.getUrl3x(), mIvProduct);
        itemView.setOnClickListener(v -> {
          CarTrafficPayModel model = new CarTrafficPayModel();
          // The ICCID comes from the row text set in loadData, read when the row is clicked, not
          // from the product.
          model.setIccid(mCivOperatorsId.getRightString());
          model.setNumber("");
          model.setProduct_item_id(product.getProduct_item_id() + "");
          model.setPrice(product.getProduct_price());
          // Setting carFlowPayUrl as the return URL is what lets CarFlowBuyWebFragment recognise
          // that payment has ended and close itself.
          model.setReturn_url(AppConstants.carFlowPayUrl);
          Bundle bundle = new Bundle();
          bundle.putString("url", XmlySDKManager.buildTrafficPayUrl(model));
          startFragmentWithArgs(CarFlowBuyWebFragment.class, bundle);
        });
      }
    }
  }
}

/*
 * Lists the mobile-data purchase records of the device's SIM card. loadData reads the ICCID,
 * requests the trade records for it, unwraps the list and hands it to the adapter. Each row shows
 * the product name, trade time, formatted price and status in one CommonItemView. The screen is
 * opened from the order row of CarNetFlowFragment.
 */
package com.albera.xiaoyaRok.business.car.flow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.model.CarTrafficTradeRecord;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.view.CommonItemView;

import java.util.ArrayList;
import java.util.List;

public class CarNetFlowOrderFragment extends XYBaseActivityLikeFragment {
  @BindView(R.id.rv_flow_order)
  RecyclerView mRvFlowOrder;
  private Adapter adapter;

  /**
   * Inflates the empty-state layout specific to purchase records.
   */
  @Override protected View getNoContentView() {
    return View.inflate(getActivity(), R.layout.view_no_content_flow_order, null);
  }

  @Override protected void initUi(Bundle savedInstanceState) {
    initTitleBar();
    mRvFlowOrder.setAdapter(adapter = new Adapter());
  }

  private void initTitleBar() {
    ((TextView) findViewById(R.id.tv_title)).setText("充值记录");
    findViewById(R.id.iv_function).setVisibility(View.GONE);
    findViewById(R.id.tv_function).setVisibility(View.GONE);
    findViewById(R.id.iv_menu_btn).setOnClickListener(v -> finish());
  }

  @Override protected void initListener() {
  }

  @Override protected void loadData() {
    // Unlike the summary screen, this chain uses applyLoadingThreeState, alongside the no-content
    // view overridden above. The second argument to getTrafficTradeRecords is passed empty.
    DeviceManager.getInstance().getSimIccid()
        .flatMap(iccid -> XmlySDKManager.getInstanceForDevice().getTrafficTradeRecords(iccid, ""))
        .map(wrap -> wrap.getTrade_records())
        .compose(bindToLifecycle())
        .compose(applyLoadingThreeState())
        .subscribe(adapter::setRecords);
  }

  @Override
  public int getContainerLayoutId() {
    return R.layout.fra_car_net_flow_order;
  }

  static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    List<CarTrafficTradeRecord> records = new ArrayList<>();

    /**
     * The constructor is private, so only the enclosing fragment creates the adapter.
     */
    private Adapter() {}

    public void setRecords(List<CarTrafficTradeRecord> records) {
      // The list is replaced, not copied, and every row redraws.
      this.records = records;
      notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_net_flow_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      holder.bindRecord(records.get(position), position);
    }

    @Override
    public int getItemCount() {
      return records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
      CommonItemView civOrder;

      public ViewHolder(View itemView) {
        super(itemView);
        civOrder = itemView.findViewById(R.id.civ_order);
      }

      void bindRecord(CarTrafficTradeRecord record, int position) {
        civOrder.setLeftString(record.getProduct_name());
        civOrder.setLeftSubString(record.getTrade_time());
        civOrder.setRightString(record.getPriceFormated());
        civOrder.setRightSubString(record.getTrade_status());
      }
    }
  }
}

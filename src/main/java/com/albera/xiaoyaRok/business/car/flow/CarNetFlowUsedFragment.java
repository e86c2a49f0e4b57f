/*
 * Shows the SIM card's monthly data-traffic history as a two-level list. loadData gets the
 * device's SIM ICCID, fetches traffic change records for it, keeps only the month list and hands
 * it to the outer Adapter. The outer Adapter makes one card per month. Each card holds its own
 * inner RecyclerView, whose MonthAdapter lists that month's individual changes using the month's
 * unit name. initUi must create the adapter before loadData runs, because loadData's subscriber is
 * bound to that adapter instance.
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
import com.albera.xiaoyaRok.business.car.model.CarTrafficChangeRecord;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.view.CommonItemView;

import java.util.ArrayList;
import java.util.List;

public class CarNetFlowUsedFragment extends XYBaseActivityLikeFragment {

    /**
     * Set by CarNetFlowUsedFragment_ViewBinding from R.id.rv_flow_used_per_month, and reset to
     * null when the binding is unbound.
     */
    @BindView(R.id.rv_flow_used_per_month)
    RecyclerView mRvFlowUsedPerMonth;

    /**
     * Created in initUi and filled by loadData; it stays the same instance for the fragment's
     * life.
     */
    private Adapter adapter;

    @Override
    protected View getNoContentView() {
        // Inflated with no parent, so the base class decides where the empty-state view is
        // attached.
        return View.inflate(getActivity(),R.layout.view_no_content_flow_order,null);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_car_net_flow_used;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setupTitleBar();
        // The assignment and the attach happen in one step, so the RecyclerView and the adapter
        // field always refer to the same Adapter.
        mRvFlowUsedPerMonth.setAdapter(adapter = new Adapter());
    }

    /**
     * Reuses the shared title bar: it sets the title, hides both function controls and turns the
     * menu button into a close action through finish().
     */
    private void setupTitleBar() {
        ((TextView)findViewById(R.id.tv_title)).setText("流量记录");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        findViewById(R.id.iv_menu_btn).setOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        // The adapter::setMonthRecords reference reads adapter when the chain is built, so a null
        // adapter here would throw at once. The second argument to getTrafficChangeRecords is
        // always an empty string. Only the month list reaches the subscriber, and it replaces
        // whatever the adapter held before.
        DeviceManager.getInstance()
            .getSimIccid()
            .flatMap(iccid -> XmlySDKManager.getInstanceForDevice().getTrafficChangeRecords(iccid,""))
            .map(CarTrafficChangeRecord::getMonth_records)
            .compose(bindToLifecycle())
            .compose(applyLoadingThreeState())
            .subscribe(adapter::setMonthRecords);
    }

    /**
     * Outer list with one item per MonthRecord; it starts empty, so the list shows nothing until
     * data arrives.
     */
    static class Adapter extends RecyclerView.Adapter {
        List<CarTrafficChangeRecord.MonthRecord> monthRecords = new ArrayList<>();

        private Adapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_net_flow_used,parent,false));
        }

        /**
         * Keeps the caller's list reference rather than a copy and redraws every row; the caller
         * should not change the list afterwards.
         */
        public void setMonthRecords(List<CarTrafficChangeRecord.MonthRecord> monthRecords) {
            this.monthRecords = monthRecords;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(monthRecords.get(position),position);
        }

        @Override
        public int getItemCount() {
            return monthRecords.size();
        }

        /**
         * Each holder creates its own MonthAdapter once and reuses it whenever the holder is
         * recycled for another month.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            CommonItemView titleView;
            RecyclerView monthsList;
            MonthAdapter monthAdapter;
            CommonItemView usageView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.civ_month);
                monthsList = itemView.findViewById(R.id.rv_month);
                monthsList.setAdapter(monthAdapter = new MonthAdapter());
                usageView = itemView.findViewById(R.id.civ_flow_month_used);
            }

            void bind(CarTrafficChangeRecord.MonthRecord record, int pos) {
                titleView.setLeftString(record.getDate());
                titleView.setRightString(record.getOperator_name());

                // The unit is set before setRecords so that the rebind requested by
                // notifyDataSetChanged formats every value with this month's unit; setUnitName
                // alone triggers no redraw.
                monthAdapter.setUnitName(record.getUnit_name());
                monthAdapter.setRecords(record.getRecords());
                usageView.setRightString(record.getUsageInfo());
            }

            /**
             * Inner list of one month's change records; unitName starts as an empty string, so
             * values show without a unit until a month is bound.
             */
            private static class MonthAdapter extends RecyclerView.Adapter {
                List<CarTrafficChangeRecord.MonthRecord.Record> records = new ArrayList<>();
                private String unitName = "";

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new MonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_net_flow_used_month, parent, false));
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    MonthViewHolder viewHolder = (MonthViewHolder) holder;
                    viewHolder.bind(records.get(position), position);
                }

                @Override
                public int getItemCount() {
                    return records.size();
                }

                public void setRecords(List<CarTrafficChangeRecord.MonthRecord.Record> records) {
                    this.records = records;
                    notifyDataSetChanged();
                }

                public void setUnitName(String unitName) {
                    this.unitName = unitName;
                }

                /**
                 * Not static, so each holder reads unitName from the MonthAdapter that created it.
                 */
                class MonthViewHolder extends RecyclerView.ViewHolder {
                    CommonItemView recordView;

                    public MonthViewHolder(View itemView) {
                        super(itemView);
                        recordView = itemView.findViewById(R.id.civ_record);
                    }

                    void bind(CarTrafficChangeRecord.MonthRecord.Record record, int pos) {
                        recordView.setLeftString(record.getName());
                        recordView.setLeftSubString(record.getDate_time());
                        // With change_value 1.5 and unit "MB" the right text becomes "+1.5MB";
                        // with -2.0 it becomes "-2.0MB".
                        recordView.setRightString(record.getChangeValueFormatted(unitName));
                    }
                }
            }
        }
    }
}

/*
 * Lists Geely cars by VIN and keeps a single selected car. Rows are matched to the selection by
 * open car id, not by object identity. The selection lives in the adapter: the caller can set it,
 * a tapped row changes it and redraws every row, and the owning fragment reads it back through
 * getSelectedCar.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.manager.api.Geely.GeelyResponse;

import java.util.ArrayList;
import java.util.List;

public class GeelyCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list, so the count is 0 until setCars is called.
     */
    private List<GeelyResponse> cars = new ArrayList<>();
    private LayoutInflater inflater;
    private final Context context;
    private GeelyResponse selectedCar;

    public GeelyCarListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use the same layout, so there is a single view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.skill_geely_car_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(cars.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // setCars accepts null, so a null list counts as zero rows.
        return cars == null ? 0 : cars.size();
    }

    public void setCars(List<GeelyResponse> cars) {
        // The previous list is emptied before it is replaced, unless it is the same instance.
        // Clearing that instance would wipe the new data, and callers must not rely on a list they
        // passed in earlier.
        if (this.cars != null && this.cars != cars) {
            this.cars.clear();
        }
        this.cars = cars;
        notifyDataSetChanged();
    }

    public GeelyResponse getSelectedCar() {
        return selectedCar;
    }

    public void setSelectedCar(GeelyResponse selectedCar) {
        this.selectedCar = selectedCar;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        int position;
        GeelyResponse car;
        ImageView checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_car_name);
            checkbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            itemView.setOnClickListener(this);
        }

        public void bind(GeelyResponse car, int pos) {
            name.setText(car.getVin());
            this.position = pos;
            this.car = car;
            // A row is checked only when both open car ids are equal. A selected car with a null
            // id checks no row.
            if(selectedCar != null && selectedCar.getOpen_car_id() != null && selectedCar.getOpen_car_id().equals(car.getOpen_car_id())){
                checkbox.setImageResource(R.drawable.ic_selected_round);
            }else{
                checkbox.setImageResource(R.drawable.ic_unselected_round);
            }
        }

        @Override
        public void onClick(View view) {
            // Tapping the car that is already selected does nothing, so there is no way to
            // deselect. Any other tap moves the selection and redraws all rows, which clears the
            // old check mark.
            if(selectedCar == null || selectedCar.getOpen_car_id() == null || !selectedCar.getOpen_car_id().equals(car.getOpen_car_id())){
                selectedCar = car;
                notifyDataSetChanged();
            }
        }
    }

}

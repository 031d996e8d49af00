/*
 * Shows Data rows in a RecyclerView. Each row is inflated from row_data, and its group, denom,
 * voucher type, operator and limit strings are copied into the holder's five text views.
 */
package com.zendelia.pindahinstok.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendelia.pindahinstok.R;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied. Items the caller adds to or removes from this list are what
     * getItemCount and onBindViewHolder read.
     */
    private ArrayList<Data> dataList;

    public DataAdapter(Context context, ArrayList<Data> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false. The row takes the parent's layout params,
        // but the RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_data, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        // The RecyclerView supplies position, which stays below getItemCount, so it always indexes
        // an existing element of dataList.
        Data data = dataList.get(position);
        holder.groupID.setText(data.getGroupID());
        holder.denomID.setText(data.getDenom());
        holder.voucherType.setText(data.getVoucherType());
        holder.operatorId.setText(data.getOperator());
        holder.limit.setText(data.getLimit());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

/*
 * Caches one list row's five TextViews, found once by id when the holder is built, so an adapter
 * can fill them on each bind without searching the view tree again.
 */
package com.zendelia.pindahinstok.util;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendelia.pindahinstok.R;

public class DataViewHolder extends RecyclerView.ViewHolder {

    public TextView groupID;
    public TextView denomID;
    public TextView voucherType;
    public TextView operatorId;
    public TextView limit;

    public DataViewHolder(View itemView) {
        super(itemView);
        groupID = itemView.findViewById(R.id.textGroupID);
        denomID = itemView.findViewById(R.id.textDenom);
        voucherType = itemView.findViewById(R.id.textVoucherType);
        operatorId = itemView.findViewById(R.id.textOperator);
        limit = itemView.findViewById(R.id.textLimit);

    }
}

// Stand-in for TransformersLayout's holder.Holder (not on Maven Central): one grid cell.
package com.zaaach.transformerslayout.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
    }

    /** Called once after the holder is created. */
    public abstract void onInit(View itemView);

    /** Fills the cell for list.get(position). */
    public abstract void onBind(Context context, List<T> list, T data, int position);
}

// Stand-in for TransformersLayout's holder.Holder (mangled f.s.a.e.a_2): one grid cell.
package f.s.a.e;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class a_2<T> extends RecyclerView.ViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }

    /** onInit: called once after the holder is created. */
    public abstract void U(View view);

    /** onBind: fills the cell for data.get(position). */
    public abstract void V(Context context, List<T> data, T item, int position);
}

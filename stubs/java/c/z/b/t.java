// Stand-in for androidx.recyclerview.widget.LinearSnapHelper (mangled c.z.b.t).
package c.z.b;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class t extends LinearSnapHelper {

    public void b(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    public View h(RecyclerView.LayoutManager layoutManager) {
        return findSnapView(layoutManager);
    }
}

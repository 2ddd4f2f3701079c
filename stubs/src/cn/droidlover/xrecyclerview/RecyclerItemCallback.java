// Stands in for the XRecyclerView library (cn.droidlover.xrecyclerview).
package cn.droidlover.xrecyclerview;

/** Row click callback handed to a RecyclerAdapter; subclasses override onItemClick. */
public class RecyclerItemCallback<T, F> {

    public void onItemClick(int position, T model, int tag, F holder) {
    }
}

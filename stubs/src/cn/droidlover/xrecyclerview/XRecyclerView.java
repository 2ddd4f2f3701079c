// Stands in for the XRecyclerView library (cn.droidlover.xrecyclerview).
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views before the adapter's rows and footer views (then the
 * load-more row) after them. The caller's adapter is wrapped, so with no headers a data index
 * equals its adapter position. Scrolling to the end while page < totalPage asks for page + 1.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private View loadMoreView;
    private OnRefreshAndLoadMoreListener listener;
    private int page = 1;
    private int totalPage = 1;
    private boolean loading;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView verticalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return this;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(int index, View view) {
        headers.add(index, fullWidth(view));
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(index);
        }
    }

    public boolean addFooterView(View view) {
        footers.add(fullWidth(view));
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(headers.size() + wrapAdapter.inner.getItemCount() + footers.size() - 1);
        }
        return true;
    }

    public void useDefLoadMoreView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText("加载中…");
        loadMoreView = fullWidth(view);
    }

    /** Records the page just loaded; the load-more row shows only while more pages follow. */
    public void setPage(int page, int totalPage) {
        boolean shown = hasLoadMoreRow();
        this.page = page;
        this.totalPage = totalPage;
        loading = false;
        if (wrapAdapter != null && shown != hasLoadMoreRow()) {
            int position = headers.size() + wrapAdapter.inner.getItemCount() + footers.size();
            if (shown) {
                wrapAdapter.notifyItemRemoved(position);
            } else {
                wrapAdapter.notifyItemInserted(position);
            }
        }
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !loading && listener != null && page < totalPage && !canScrollVertically(1)) {
            loading = true;
            listener.onLoadMore(page + 1);
        }
    }

    private boolean hasLoadMoreRow() {
        return loadMoreView != null && page < totalPage;
    }

    private static View fullWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }

    /** Adds the header, footer and load-more rows around the caller's adapter. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(headers.size() + start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(headers.size() + start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(headers.size() + start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(headers.size() + start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    for (int i = 0; i < count; i++) {
                        notifyItemMoved(headers.size() + from + i, headers.size() + to + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size() + (hasLoadMoreRow() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            int rest = position - headers.size() - inner.getItemCount();
            return rest < 0 ? inner.getItemViewType(position - headers.size()) : TYPE_FOOTER + rest;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                return new FixedHolder(headers.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType <= TYPE_FOOTER + footers.size()) {
                int i = viewType - TYPE_FOOTER;
                return new FixedHolder(i < footers.size() ? footers.get(i) : loadMoreView);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedHolder)) {
                inner.onBindViewHolder(holder, position - headers.size(), payloads);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}

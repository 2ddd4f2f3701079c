// Stands in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running refresh after the given delay in milliseconds. */
    void finishRefresh(int delayed);
}

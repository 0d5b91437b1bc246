// Stand-in for com.zhouwei.mzbanner.holder.MZViewHolder of the MZBannerView library
// (pinguo-zhouwei/MZBannerView), which no package registry serves: builds and fills one banner page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    /** Creates the page's view. */
    View createView(Context context);

    /** Fills the page with the item at position. */
    void onBind(Context context, int position, T data);
}

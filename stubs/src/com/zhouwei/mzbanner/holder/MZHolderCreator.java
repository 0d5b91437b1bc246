// Stand-in for com.zhouwei.mzbanner.holder.MZHolderCreator of the MZBannerView library, which no
// package registry serves: makes one MZViewHolder per banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

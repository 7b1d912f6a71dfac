// Stand-in for the MZBannerView banner library (com.zhouwei.mzbanner, not served): makes one
// holder per banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

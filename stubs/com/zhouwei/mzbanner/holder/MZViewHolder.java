// Stand-in for the MZBannerView banner library (com.zhouwei.mzbanner, not served): one banner page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    /** Makes the page's view. */
    View createView(Context context);

    /** Shows data (page position) in the view made by createView. */
    void onBind(Context context, int position, T data);
}

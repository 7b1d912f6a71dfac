/*
 * Shows saved FenShenData entries followed by one extra add cell. That is why getItemCount is the
 * list size plus one, and why a position equal to the size means the add cell. Both click and long
 * click turn the row's current adapter position into STATUS_ADD or STATUS_OPEN and pass it, with
 * the position, to the ViewClickListener if one is set. The type given to the constructor only
 * chooses the icon for real entries.
 */
package com.fenletix.dkwxzs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.data.FenShenData;

import java.util.List;

/**
 * 分身管理列表：已做好的分身，最后一格是“添加”
 */
public class ManageAdapter extends RecyclerView.Adapter<ManageAdapter.ViewHolder> {

    /*添加*/
    private static final int STATUS_ADD = 1;
    /*打开分身*/
    private static final int STATUS_OPEN = 2;

    private List<FenShenData> mList;
    private Context mContext;
    private int mType;/*16 微信 18 QQ 24 抖音 19 微博*/
    private ViewClickListener mViewClickListener;

    public ManageAdapter(List<FenShenData> list, Context context, int type) {
        mList = list;
        mContext = context;
        mType = type;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        mViewClickListener = viewClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fenshen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // With 3 saved entries the rows are 0 to 3 and row 3 is the add cell; with an empty list
        // the only row, 0, is the add cell.
        if (position == mList.size()) {
            holder.ivIcon.setImageResource(R.mipmap.item_add);
            holder.tvName.setText("添加");
        } else {
            // Type 16 gets the item_weixin icon and every other type shares item_other; the add
            // cell never uses the type.
            holder.ivIcon.setImageResource(mType == 16 ? R.mipmap.item_weixin : R.mipmap.item_other);
            holder.tvName.setText(mList.get(position).getApplicationName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewClickListener != null) {
                    int pos = holder.getAdapterPosition();
                    // The position is read at click time; for the add cell it equals mList.size(),
                    // so listeners must not use it to index mList.
                    mViewClickListener.onViewClick(pos == mList.size() ? STATUS_ADD : STATUS_OPEN, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mViewClickListener != null) {
                    int pos = holder.getAdapterPosition();
                    mViewClickListener.ItemLongClickListener(pos == mList.size() ? STATUS_ADD : STATUS_OPEN, pos);
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }

    public interface ViewClickListener {
        void onViewClick(int status, int position);

        void ItemLongClickListener(int status, int position);
    }
}

/*
 * Binds a list of FenShenBean items into RecyclerView rows that show each bean's icon resource and
 * name, and forwards row clicks to an optional onClickItem callback. The list is held by
 * reference, so changes to it appear only after the owner notifies the adapter; getItemCount
 * always equals the list's size.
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
import com.fenletix.dkwxzs.data.FenShenBean;

import java.util.List;

/**
 * 首页功能列表
 */
public class MainManagerRcyclerAdapter extends RecyclerView.Adapter<MainManagerRcyclerAdapter.ViewHolder> {

    private List<FenShenBean> mList;
    private Context mContext;
    private onClickItem mOnClickItem;

    public MainManagerRcyclerAdapter(List<FenShenBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * The callback can be set or replaced at any time; clicks made while it is null are dropped.
     */
    public void setOnClickItem(onClickItem onClickItem) {
        mOnClickItem = onClickItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fenshen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FenShenBean bean = mList.get(position);
        holder.ivIcon.setImageResource(bean.getBmpIcon());
        holder.tvName.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    // The position is read at click time rather than taken from bind time, so it
                    // stays current after items move, and it is -1 (NO_POSITION) while the row is
                    // being removed. The name comes from the bean captured when the row was bound.
                    mOnClickItem.onItemClickListener(bean.getName(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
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

    /**
     * The callback receives the clicked item's name and its adapter position.
     */
    public interface onClickItem {
        void onItemClickListener(String title, int position);
    }
}

/*
 * Lists students who still need to check out, binding each item of the held result bean to a row
 * with name, phone and class. A tap on the row's sign view reports the row's position to the
 * listener passed to the constructor. The bean can be replaced through setParams, which does not
 * refresh the list itself, so the caller must notify the adapter. With a null bean the list has no
 * rows.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.NeedCheckOutBean;
import com.mivano.xiaohebang.utils.NullUtils;

/**
 * 需要签退
 */
public class NeedCheckOutAdapter extends RecyclerView.Adapter<NeedCheckOutAdapter.Myholder> {
    private Context mContext;

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    private NeedCheckOutBean.ResultDataBean bean;

    private OnItemClickListener itemClickListener;

    public NeedCheckOutAdapter(Context context, NeedCheckOutBean.ResultDataBean bean, OnItemClickListener itemClickListener) {
        mContext = context;
        this.bean = bean;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent here leaves the row root's layout parameters unresolved against the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_need_check_out, null);
        Myholder holder = new Myholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {
        // Reads the item at position straight from getDataItems(), so the list must still hold at
        // least position + 1 items.
        NeedCheckOutBean.ResultDataBean.DataItemsBean dataItemsBean = bean.getDataItems().get(position);
        holder.stuName.setText(NullUtils.noNullHandle(dataItemsBean.getStudentName()).toString());
        holder.stuPhone.setText(NullUtils.noNullHandle(dataItemsBean.getStudentPhone()).toString());
        holder.stuClass.setText(NullUtils.noNullHandle(dataItemsBean.getClassDesc()).toString());
        // Re-registered on each bind because a recycled holder would otherwise report the position
        // it was first bound at.
        holder.signBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // When bean is non-null, getDataItems() must not be null or this throws.
        return bean==null?0:bean.getDataItems().size();
    }

    class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.sign_bk)
        TextView signBk;
        @BindView(R.id.stu_name)
        TextView stuName;
        @BindView(R.id.stu_phone)
        TextView stuPhone;
        @BindView(R.id.stu_class)
        TextView stuClass;
        @BindView(R.id.rl_layout)
        RelativeLayout rlLayout;

        public Myholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only the reference changes; the RecyclerView is not told to redraw.
     */
    public void setParams(NeedCheckOutBean.ResultDataBean data) {
        this.bean = data;
    }
}

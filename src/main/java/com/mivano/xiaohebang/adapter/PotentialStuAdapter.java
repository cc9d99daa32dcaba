/*
 * Lists students one row per item, showing name, phone, tracking status and intention level, with
 * the intention label coloured by level. A date header is shown on the first row and on every row
 * whose first ten otDesc characters differ from the row above, so rows sharing that prefix group
 * under one header. The header shows the year separately and month and day with a leading zero
 * removed. Each bind also writes the header's visibility back onto the item via setVisiable.
 * setParams swaps the data without refreshing the list.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.utils.NullUtils;

public class PotentialStuAdapter extends RecyclerView.Adapter<PotentialStuAdapter.Myholder>{


    private StudentsBean.ResultDataBean bean;

    private Context mContext;

    public PotentialStuAdapter(Context context, StudentsBean.ResultDataBean bean){
        mContext = context;
        this.bean = bean;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row use the RecyclerView's layout
        // parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_potential_stu, parent, false);
        Myholder holder = new Myholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {
        StudentsBean.ResultDataBean.DataItemsBean dataItemsBean = this.bean.getDataItems().get(position);
        String otDesc = dataItemsBean.getOtDesc();
        if (!TextUtils.isEmpty(otDesc)) {
            // Its first ten characters (all of a shorter text) are read as a yyyy-MM-dd date.
            String dateStr = otDesc.substring(0, Math.min(10, otDesc.length()));
            if (!TextUtils.isEmpty(dateStr)) {
                // Only a prefix that splits into exactly three parts on '-' is treated as year,
                // month and day.
                String[] dates = dateStr.split("-");
                if (dates.length == 3) {
                    String year = dates[0];
                    String month = dates[1];
                    String day = dates[2];
                    holder.tvTimeC.setText(year);
                    // A month part "05" becomes "5"; a lone "0" is kept because its length is not
                    // above 1.
                    if (month.startsWith("0")) {
                        if (month.length() > 1) {
                            month = month.substring(1, month.length());
                        }
                    }
                    if (day.startsWith("0")) {
                        if (day.length() > 1) {
                            day = day.substring(1, day.length());
                        }
                    }
                    // With parts "05" and "09" the label reads 5月9日.
                    holder.tvTimeA.setText(month + "月" + day + "日");
                } else {
                    // Any other prefix is shown as it is, and the year label is cleared so a
                    // recycled row shows no stale year.
                    holder.tvTimeA.setText(dateStr);
                    holder.tvTimeC.setText("");
                }
            }

        } else {
            // Both labels are cleared for an empty otDesc because recycled holders would otherwise
            // keep an earlier row's date.
            holder.tvTimeA.setText("");
            holder.tvTimeC.setText("");
        }

        holder.tvStuName.setText(NullUtils.noNullHandle(dataItemsBean.getName()).toString());
        holder.tvStuPhone.setText(NullUtils.noNullHandle(dataItemsBean.getPhone()).toString());
        holder.tvGjStatus.setText(NullUtils.noNullHandle(dataItemsBean.getTrackStatusDesc()).toString());
        holder.tvInto.setText(NullUtils.noNullHandle(dataItemsBean.getIntentionLevelDesc()).toString());

        //意向
        if (dataItemsBean.getIntentionLevel() == 1){
            // Level 1 is blue, 2 red, anything else the plain text colour; every branch sets a
            // colour so recycled rows never keep an old one.
            holder.tvInto.setTextColor(mContext.getResources().getColor(R.color.blue));
        }else if(dataItemsBean.getIntentionLevel() == 2){
            holder.tvInto.setTextColor(mContext.getResources().getColor(R.color.red));
        }else {
            holder.tvInto.setTextColor(mContext.getResources().getColor(R.color.text));
        }

        //时间
        if (position == 0) {
            // The first row has no row above to compare with, so its header is always shown.
            holder.lyTime.setVisibility(View.VISIBLE);
            dataItemsBean.setVisiable(true);
        } else {
            // The header appears only where this row's date prefix differs from the previous
            // row's.
            if (isVisiliable(bean, position)) {
                dataItemsBean.setVisiable(true);
                holder.lyTime.setVisibility(View.VISIBLE);
            } else {
                holder.lyTime.setVisibility(View.GONE);
                dataItemsBean.setVisiable(false);
            }
        }
    }
    /**
     * Returns true when the first ten characters of otDesc (all of a shorter one, "" for null)
     * differ between position and position - 1. position must be at least 1.
     */
    private boolean isVisiliable(StudentsBean.ResultDataBean bean, int position){
        // Unlike onBindViewHolder, this reads otDesc through noNullHandle, so a null value is
        // compared as text.
        String otDesc = NullUtils.noNullHandle(bean.getDataItems().get(position).getOtDesc()).toString();
        String otDesc1 = NullUtils.noNullHandle(bean.getDataItems().get(position - 1).getOtDesc()).toString();
        // An otDesc of "abc" against "abcdefghijklm" compares "abc" with "abcdefghij", which
        // differ, so the header is shown.
        if (!otDesc.substring(0, Math.min(10, otDesc.length())).equals(otDesc1.substring(0, Math.min(10, otDesc1.length())))){
            return true;
        }else {
            return false;
        }
    }
    @Override
    public int getItemCount() {
        // A non-null bean must return a non-null getDataItems().
        return bean == null ? 0 : bean.getDataItems().size();
    }
    class Myholder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_time_a)
        TextView tvTimeA;
        @BindView(R.id.tv_time_b)
        TextView tvTimeB;
        @BindView(R.id.tv_time_c)
        TextView tvTimeC;
        @BindView(R.id.tv_stu_name)
        TextView tvStuName;
        @BindView(R.id.tv_stu_phone)
        TextView tvStuPhone;
        @BindView(R.id.tv_gj_status)
        TextView tvGjStatus;
        @BindView(R.id.tv_into)
        TextView tvInto;
        @BindView(R.id.ly_time)
        RelativeLayout lyTime;
        @BindView(R.id.ly_item_click)
        LinearLayout lyItemClick;

        public Myholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Header visibility depends on neighbouring items, so after this call the whole list needs
     * rebinding to regroup rows.
     */
    public void setParams(StudentsBean.ResultDataBean data){
        bean = data;
    }
}

/*
 * Renders a date-grouped student history list. Each row shows a student's name and phone, and a
 * date header (lyTime) appears above a row only when its getEndClassOtDesc() date differs from the
 * row before. onBindViewHolder splits that date into a year label and a month-day label, then
 * decides whether the header shows. The first row always shows it; every later row asks
 * isVisiliable to compare its date with the previous item's. The decision is also written back to
 * the data item with setVisiable, so the shared bean holds the grouping state as of the last bind.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.utils.NullUtils;

public class HistoryStuAdapter extends RecyclerView.Adapter<HistoryStuAdapter.Myholder> {

    private Context mContext;
    /**
     * Shared with the caller, and binding both reads and writes its items. Null gives an empty
     * list.
     */
    private StudentsBean.ResultDataBean bean;

    public HistoryStuAdapter(Context context, StudentsBean.ResultDataBean bean) {
        this.mContext = context;
        this.bean = bean;
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_stu, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, final int position) {

        StudentsBean.ResultDataBean.DataItemsBean dataItemsBean = bean.getDataItems().get(position);

        {
            // Split the leading yyyy-MM-dd part into year and "M月d日" labels
            String encClassOtDesc = dataItemsBean.getEndClassOtDesc();
            // The first 10 characters (all of a shorter text) are read as the date.
            if (!TextUtils.isEmpty(encClassOtDesc)) {
                String dateStr = encClassOtDesc.substring(0, Math.min(10, encClassOtDesc.length()));
                if (!TextUtils.isEmpty(dateStr)) {
                    // split("-") drops trailing empty strings, so text such as "yyyy-MM-" yields
                    // two parts and takes the raw-text branch. Every branch sets both tvTimeA and
                    // tvTimeC, so a recycled row never keeps the previous item's date.
                    String[] tD = dateStr.split("-");
                    // Without exactly three dash-separated parts, tvTimeA shows the raw 10
                    // characters and tvTimeC is cleared.
                    if (tD.length == 3) {
                        String y = tD[0];
                        String m = tD[1];
                        String d = tD[2];

                        // The year part goes into tvTimeC unchanged. Only the month and day are
                        // trimmed below.
                        myholder.tvTimeC.setText(y);

                        // One leading zero is dropped, and only from parts longer than one
                        // character. For example, "05" becomes "5", "10" stays "10", "0" stays
                        // "0", and "005" loses only its first zero, giving "05".
                        if (m.startsWith("0") && m.length() > 1) {
                            m = m.substring(1, m.length());
                        }

                        if (d.startsWith("0") && d.length() > 1) {
                            d = d.substring(1, d.length());
                        }

                        // The trimmed month and day are joined with the 月 and 日 markers into the
                        // single tvTimeA label.
                        myholder.tvTimeA.setText(m + "月" + d + "日");
                    } else {
                        myholder.tvTimeA.setText(dateStr);
                        myholder.tvTimeC.setText("");
                    }

                }
            } else {
                myholder.tvTimeA.setText("");
                myholder.tvTimeC.setText("");
            }
        }

        myholder.tvStuName.setText(NullUtils.noNullHandle(dataItemsBean.getName()).toString());
        myholder.tvStuPhone.setText(NullUtils.noNullHandle(dataItemsBean.getPhone()).toString());

        // Row 0 has no predecessor to compare with, so its header is always shown. This branch
        // also keeps isVisiliable from reading index -1.
        if (position == 0) {
            myholder.lyTime.setVisibility(View.VISIBLE);
            // Records the decision on the shared data item, so the bean reflects which rows carry
            // a header.
            bean.getDataItems().get(position).setVisiable(true);
        } else {
            if (isVisiliable(bean, position)) {
                bean.getDataItems().get(position).setVisiable(true);
                myholder.lyTime.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE removes the header's space, so consecutive same-day
                // rows sit together under one header.
                myholder.lyTime.setVisibility(View.GONE);
                bean.getDataItems().get(position).setVisiable(false);
            }
        }

    }

    // The date header is shown only when the day differs from the previous item's day
    private boolean isVisiliable(StudentsBean.ResultDataBean bean, int position) {
        // Requires position >= 1. It reads the current and the previous item from the same list,
        // which onBindViewHolder guarantees by handling row 0 itself.
        StudentsBean.ResultDataBean.DataItemsBean dataItemsBean = bean.getDataItems().get(position);
        // Two descriptions whose first ten characters match hide the header, even when text after
        // those ten characters differs. Texts shorter than ten characters are compared in full.
        String endClassOtDesc = NullUtils.noNullHandle(dataItemsBean.getEndClassOtDesc()).toString();
        StudentsBean.ResultDataBean.DataItemsBean dataItemsBeanA = bean.getDataItems().get(position - 1);
        String endClassOtDescA = NullUtils.noNullHandle(dataItemsBeanA.getEndClassOtDesc()).toString();
        // The first 10 characters are compared (all of a shorter text; "" for null).
        return !endClassOtDesc.substring(0, Math.min(10, endClassOtDesc.length()))
                .equals(endClassOtDescA.substring(0, Math.min(10, endClassOtDescA.length())));
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getDataItems().size();
    }

    class Myholder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time_a)
        TextView tvTimeA;
        @BindView(R.id.tv_time_c)
        TextView tvTimeC;
        @BindView(R.id.ly_time)
        RelativeLayout lyTime;
        @BindView(R.id.tv_stu_name)
        TextView tvStuName;
        @BindView(R.id.tv_stu_phone)
        TextView tvStuPhone;
        @BindView(R.id.tv_time_b)
        TextView tvTimeB;
        @BindView(R.id.tv_into)
        TextView tvInto;
        @BindView(R.id.ly_item_click)
        LinearLayout lyItemClick;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * New items get their setVisiable flags only as they are bound. Visible rows and headers stay
     * stale until the caller notifies the adapter.
     */
    public void setParams(StudentsBean.ResultDataBean bean) {
        this.bean = bean;
    }

}

/*
 * Lists a student's growth records in a RecyclerView, grouping rows under date headers. Each bind
 * reads the record at its position from bean and splits its ot time into year, month-day and time.
 * It fills the detail, operator, tag and relation texts and wires two taps: the detail text
 * reports itemClick and tvInto reports itemDelClick. The header shows on the first row and
 * wherever isVisiliable finds a date unlike the row above, and that choice is written back with
 * setVisiable. setParams swaps the data without refreshing.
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
import com.mivano.xiaohebang.bean.StuGrowingBean;
import com.mivano.xiaohebang.utils.NullUtils;

public class StuGrowingAdapter extends RecyclerView.Adapter<StuGrowingAdapter.Myholder> {

    private Context mContext;

    private StuGrowingBean.ResultDataBean bean;

    /**
     * Both fields share one interface type, but only itemClick is called on this one and only
     * itemDelClick on the next; the same object may be passed for both.
     */
    private OnItemClickListener itemClickListener;
    private OnItemClickListener itemDelClickListener;

    public StuGrowingAdapter(Context mContext, StuGrowingBean.ResultDataBean bean, OnItemClickListener itemClickListener, OnItemClickListener itemDelClickListener) {
        this.mContext = mContext;
        this.bean = bean;
        this.itemClickListener = itemClickListener;
        this.itemDelClickListener = itemDelClickListener;

    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list as parent so the row root's layout_ attributes apply, but not
        // attached, since RecyclerView attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_stu_growing_detail, parent, false);
        Myholder myholder = new Myholder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final Myholder myholder, final int position) {

        StuGrowingBean.ResultDataBean.DataItemsBean itemBean = bean.getDataItems().get(position);

        //时间不为空时，拆分出年、月日和时间分别展示
        String check = itemBean.getOt();
        // Expects yyyy-MM-dd, one separator, then the time. Indices 0 to 9 give the date and index
        // 11 on gives the time; a shorter value is taken as the date alone.
        if (!TextUtils.isEmpty(check)) {
            String timeA = check.substring(0, Math.min(10, check.length()));
            // Example: a 10-character value yields an empty time, and a value longer than 10
            // yields everything from index 11.
            String timeB = check.length() > 10 ? check.substring(11, check.length()) : "";
            if (!TextUtils.isEmpty(timeA)) {
                String[] timeSplit_m = timeA.split("-");
                // Only a date that splits into exactly three parts is reformatted; a shorter or
                // otherwise shaped value is shown raw with the year cleared.
                if (timeSplit_m.length == 3) {
                    String year = timeSplit_m[0];
                    String month = timeSplit_m[1];
                    String day = timeSplit_m[2];
                    myholder.tvTimeC.setText(year);
                    // Strips a single leading zero: month 07 and day 05 give 7月5日, while 10 and a
                    // lone 0 are kept.
                    if (month.startsWith("0") && month.length() > 1) {
                        month = month.substring(1, month.length());
                    }
                    if (day.startsWith("0") && day.length() > 1) {
                        day = day.substring(1, day.length());
                    }
                    myholder.tvTimeA.setText(month + "月" + day + "日");
                } else {
                    myholder.tvTimeC.setText("");
                    myholder.tvTimeA.setText(timeA);

                }
            }
            if (timeB != null) {
                myholder.tvTimeB.setText(timeB);
            }
        } else {
            // Recycled holders keep old text, so an empty time blanks all three views.
            myholder.tvTimeC.setText("");
            myholder.tvTimeA.setText("");
            myholder.tvTimeB.setText("");
        }
        //详情
        myholder.tvGrowDetail.setText(NullUtils.noNullHandle(itemBean.getGrowthContent()).toString());
        //操作人
        myholder.operator.setText(NullUtils.noNullHandle(itemBean.getCreateUserName()).toString());
        //成长动态的标签
        myholder.tvGrowingType.setText(NullUtils.noNullHandle(itemBean.getGrowingTagDesc()).toString());
        //与学生之间的关系
        myholder.tvStuName.setText(NullUtils.noNullHandle(itemBean.getRelatedDesc()).toString());

        // Listeners are set on every bind, replacing the ones left from the row this holder showed
        // before; each reports the position fixed at bind time.
        myholder.tvGrowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(position);
            }
        });

        //item删除按钮点击
        myholder.tvInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvInto, a TextView, serves as this row's delete control.
                itemDelClickListener.itemDelClick(position);
            }
        });
        // Visibility is set in every branch because recycled holders keep their last state; unlike
        // the attendance adapter, only lyTime is toggled.
        if (position == 0) {
            myholder.lyTime.setVisibility(View.VISIBLE);
            itemBean.setVisiable(true);
        } else {
            if (isVisiliable(bean, position)) {
                itemBean.setVisiable(true);
                myholder.lyTime.setVisibility(View.VISIBLE);
            } else {
                myholder.lyTime.setVisibility(View.GONE);
                itemBean.setVisiable(false);
            }
        }
    }

    /**
     * 读取传递过来的时间字符串，只比对日期，暂不考虑时间
     *
     * @param bean
     * @param position
     * @return
     */
    private boolean isVisiliable(StuGrowingBean.ResultDataBean bean, int position) {
        // Needs a position of at least 1. Compares dates only, not times; a missing time counts as
        // an empty date.
        String timeOne = bean.getDataItems().get(position).getOt();
        String timeTwo = bean.getDataItems().get(position - 1).getOt();
        String dataOne = TextUtils.isEmpty(timeOne) ? "" : timeOne.substring(0, Math.min(10, timeOne.length()));
        String dataTwo = TextUtils.isEmpty(timeTwo) ? "" : timeTwo.substring(0, Math.min(10, timeTwo.length()));
        // Example: a date-only value and a value with the same date plus a time share the same
        // 10-character prefix, so this returns false and the header is hidden.
        if (dataOne.equals(dataTwo)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // A null bean counts as empty; a non-null bean must supply a non-null item list.
        return bean == null ? 0 : bean.getDataItems().size();
    }

    /**
     * Swaps the data reference only; the list is not refreshed here.
     */
    public void setParams(StuGrowingBean.ResultDataBean bean) {
        this.bean = bean;
    }

    /**
     * Fields are filled by ButterKnife.bind from the generated binding when the holder is built.
     */
    class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_a)
        TextView tvTimeA;
        @BindView(R.id.tv_time_c)
        TextView tvTimeC;
        @BindView(R.id.ly_time)
        RelativeLayout lyTime;
        @BindView(R.id.tv_growing_type)
        TextView tvGrowingType;
        @BindView(R.id.tv_stu_name)
        TextView tvStuName;
        @BindView(R.id.tv_grow_detail)
        TextView tvGrowDetail;
        @BindView(R.id.tv_time_b)
        TextView tvTimeB;
        @BindView(R.id.tv_into)
        TextView tvInto;
        @BindView(R.id.ly_item_click)
        LinearLayout lyItemClick;
        @BindView(R.id.operator)
        TextView operator;

        public Myholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * itemClick comes from taps on the detail text and itemDelClick from taps on tvInto, each with
     * the row position.
     */
    public interface OnItemClickListener {
        /**
         * item 点击
         *
         * @param position
         */
        void itemClick(int position);

        /**
         * itme 删除点击
         *
         * @param position
         */
        void itemDelClick(int position);
    }

}

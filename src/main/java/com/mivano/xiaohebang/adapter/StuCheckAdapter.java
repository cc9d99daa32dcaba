/*
 * Shows student sign-in and sign-out records as RecyclerView rows grouped under date headers. Each
 * bind reads the record at its position from bean and splits its check time into year, month-day
 * and time. It also picks the icon and the attendance-form label. The header shows only on the
 * first row, or where isVisiliable finds a date different from the row above, and that choice is
 * written back to the record with setVisiable. Delete taps go to the listener with the row
 * position, and setParams only swaps the data without refreshing the list.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StuCheckBean;
import com.mivano.xiaohebang.utils.NullUtils;

public class StuCheckAdapter extends RecyclerView.Adapter<StuCheckAdapter.Myholder> {

    private Context mContext;

    /**
     * May be null, which makes the list empty; otherwise each bind reads its item list by
     * position.
     */
    private StuCheckBean.ResultDataBean bean;

    /**
     * Invoked with the bound position whenever a row's delete button is clicked; it is not
     * null-checked.
     */
    private OnItemClickListener itemDelClickListener;

    public StuCheckAdapter(Context mContext, StuCheckBean.ResultDataBean bean, OnItemClickListener itemDelClickListener) {
        this.mContext = mContext;
        this.bean = bean;
        this.itemDelClickListener = itemDelClickListener;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_check_stu, null);
        Myholder myholder = new Myholder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final Myholder myholder, final int position) {

        StuCheckBean.ResultDataBean.DataItemsBean itemBean = bean.getDataItems().get(position);

        //时间不为空时，拆分出年、月日和时间分别展示
        String check = itemBean.getCheckOt();
        // A non-empty time needs at least 11 characters: indices 0 to 9 are taken as a yyyy-MM-dd
        // date and index 11 on as the time, skipping the one separator at index 10.
        if (!TextUtils.isEmpty(check)){
            String timeA = check.substring(0, 10);
            String timeB = check.substring(11, check.length());
            if (!TextUtils.isEmpty(timeA)){
                String[] timeSplit_m = timeA.split("-");
                // Only a date that splits into exactly three parts is reformatted; any other shape
                // is shown raw in tvTimeA with the year cleared.
                if (timeSplit_m.length==3){
                    String year = timeSplit_m[0];
                    String month = timeSplit_m[1];
                    String day = timeSplit_m[2];
                    myholder.tvTimeC.setText(year);
                    // Drops one leading zero, so month 07 becomes 7, 10 stays 10 and a lone 0 is
                    // kept; the day follows the same rule, giving for example 7月5日.
                    if (month.startsWith("0") && month.length()>1){
                        month = month.substring(1, month.length());
                    }
                    if (day.startsWith("0") && day.length()>1){
                        day = day.substring(1, day.length());
                    }
                    myholder.tvTimeA.setText(month+"月"+day+"日");
                }else{
                    myholder.tvTimeC.setText("");
                    myholder.tvTimeA.setText(timeA);

                }
            }
            if (timeB != null){
                myholder.tvTimeB.setText(timeB);
            }
        } else {
            // Holders are reused, so all three time views are blanked to drop the previous row's
            // text.
            myholder.tvTimeC.setText("");
            myholder.tvTimeA.setText("");
            myholder.tvTimeB.setText("");
        }
        //进出校状态  0代表签到，1代表签退
        if (itemBean.getCheckType() == 0){
            myholder.tvInto.setImageDrawable(mContext.getDrawable(R.mipmap.sign_in));
        }else {
            myholder.tvInto.setImageDrawable(mContext.getDrawable(R.mipmap.sign_out));

        }
        //学生姓名
        myholder.tvStuName.setText(NullUtils.noNullHandle(itemBean.getStudentName()).toString());
        //手机号
        myholder.tvStuPhone.setText(NullUtils.noNullHandle(itemBean.getStudentPhone()).toString());
        //考勤方式   0-磁卡考勤 1-人脸考勤 其他-老师补签
        if (itemBean.getCheckForm() == 0){
            myholder.tvCheckType.setText("磁卡考勤");
        }else if(itemBean.getCheckForm() == 1){
            myholder.tvCheckType.setText("人脸考勤");
        }else{
            myholder.tvCheckType.setText("老师补签");
        }

        //考勤描述
        myholder.tvCheckDesc.setText(NullUtils.noNullHandle(itemBean.getExplain()).toString());

        // Both views are set in every branch because a recycled holder keeps the visibility of its
        // last row; the flag stored with setVisiable mirrors what is shown.
        if (position==0){
            myholder.lyTime.setVisibility(View.VISIBLE);
            myholder.emptyView.setVisibility(View.VISIBLE);
            itemBean.setVisiable(true);
        }else {
            if (isVisiliable(bean, position)) {
                itemBean.setVisiable(true);
                myholder.lyTime.setVisibility(View.VISIBLE);
                myholder.emptyView.setVisibility(View.VISIBLE);
            } else {
                myholder.lyTime.setVisibility(View.GONE);
                myholder.emptyView.setVisibility(View.GONE);
                itemBean.setVisiable(false);
            }
        }

        //item按钮点击删除
        if (itemBean.getStatus() == 1) {
            myholder.delete.setText("撤销记上课");
        } else {
            myholder.delete.setText("删除");
        }
        myholder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value fixed when this row was bound.
                itemDelClickListener.itemDelClick(position);
            }
        });
    }
    /**
     * 读取传递过来的时间字符串，只比对日期，暂不考虑时间
     * @param bean
     * @param position
     * @return
     */
    private boolean isVisiliable(StuCheckBean.ResultDataBean bean, int position) {
        // Needs a position of at least 1 and each non-empty time at least 10 characters long; an
        // empty time has no date. Returns true when the dates differ; times are ignored.
        String timeOne = bean.getDataItems().get(position).getCheckOt();
        String timeTwo = bean.getDataItems().get(position-1).getCheckOt();
        String dataOne = TextUtils.isEmpty(timeOne) ? "" : timeOne.substring(0, 10);
        String dataTwo = TextUtils.isEmpty(timeTwo) ? "" : timeTwo.substring(0, 10);
        // Example: two records on the same day at different hours share their first 10 characters,
        // so this returns false and the lower row hides its header.
        if (dataOne.equals(dataTwo)){
            return false;
        } else{
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // A null bean counts as empty, but a non-null bean must return a non-null item list.
        return bean == null ? 0 : bean.getDataItems().size();
    }

    /**
     * Replaces the data only; the caller has to refresh the list for the change to show.
     */
    public void setParams(StuCheckBean.ResultDataBean bean) {
        this.bean = bean;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching generated binding; emptyView
     * is shown and hidden together with lyTime.
     */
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
        @BindView(R.id.tv_check_type)
        TextView tvCheckType;
        @BindView(R.id.tv_check_desc)
        TextView tvCheckDesc;
        @BindView(R.id.tv_time_b)
        TextView tvTimeB;
        @BindView(R.id.tv_into)
        ImageView tvInto;
        @BindView(R.id.ly_item_click)
        LinearLayout lyItemClick;
        @BindView(R.id.delete)
        Button delete;
        @BindView(R.id.empty_view)
        View emptyView;

        public Myholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives delete-button taps with the adapter position of the row.
     */
    public interface OnItemClickListener {
        /**
         * itme 删除点击
         *
         * @param position
         */
        void itemDelClick(int position);
    }
}

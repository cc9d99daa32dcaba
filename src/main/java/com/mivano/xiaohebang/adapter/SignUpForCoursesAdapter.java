/*
 * Shows each course a student has signed up for as a row with remaining hours, class names, a
 * course-type icon, status actions and a collapsible purchase detail. Rows come from the
 * CourseItems list inside one ResultDataBean. onBindViewHolder resets and fills a Myholder from
 * one item and attaches its listeners. The two action buttons do no work here; they hand the row's
 * item to InterfaceBack through onResponse and onWorkResponse. Expanding the detail is only view
 * state and is not kept in the data.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentCourseDetailGet2Bean;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.NullUtils;

/**
 * 报读课程
 */
public class SignUpForCoursesAdapter extends RecyclerView.Adapter<SignUpForCoursesAdapter.Myholder> {

    private Context mContext;
    /**
     * Wraps the course list. Null means no rows; otherwise its course list must be non-null,
     * because getItemCount and onBindViewHolder read it directly.
     */
    private StudentCourseDetailGet2Bean.ResultDataBean bean;
    private InterfaceBack mBack;

    public SignUpForCoursesAdapter(Context mContext, StudentCourseDetailGet2Bean.ResultDataBean bean, InterfaceBack itemClickListener) {
        this.mContext = mContext;
        this.bean = bean;
        this.mBack = itemClickListener;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row keep the layout
        // parameters from its XML, while RecyclerView stays the one that attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_up_courses, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(final Myholder holder, int position) {

        // The item is final so the three click listeners below can hold it; each listener acts on
        // the item bound at this moment, not on a position.
        final StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean data = bean.getCourseItems().get(position);

        // The purchase detail starts collapsed, with the down arrow, on every bind, because a reused
        // holder may still be expanded from an earlier row.
        holder.llBuyDetail.setVisibility(View.GONE);
        holder.ivUpDown.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.iv_down));

        // A missing description shows as an empty value after the label, not as "null".
        holder.tvSyks.setText("剩余课时：" + NullUtils.noNullHandle(data.getSurplusQuantityDesc()));
        // Only the first purchase record fills the detail fields; when the list is null or empty,
        // these five fields are cleared.
        if (data.getStudentCourseDetail()!=null&&data.getStudentCourseDetail().size()>0){
            holder.tvDdh.setText(NullUtils.noNullHandle(data.getStudentCourseDetail().get(0).getOrderNo()).toString());
            holder.tvGm.setText(NullUtils.noNullHandle(data.getStudentCourseDetail().get(0).getBuyQuantityDesc()).toString());
            holder.tvZs.setText(NullUtils.noNullHandle(data.getStudentCourseDetail().get(0).getGiveQuantityDesc()).toString());
            holder.tvYxh.setText(NullUtils.noNullHandle(data.getStudentCourseDetail().get(0).getUseQuantityDesc()).toString());
            holder.tvSy.setText(NullUtils.noNullHandle(data.getStudentCourseDetail().get(0).getSurplusQuantityDesc()).toString());
        } else {
            holder.tvDdh.setText("");
            holder.tvGm.setText("");
            holder.tvZs.setText("");
            holder.tvYxh.setText("");
            holder.tvSy.setText("");
        }

        holder.tvClassTitle.setText(NullUtils.noNullHandle(data.getCourseName()).toString());

        // Type 1 shows iv_1v1; any other type value shows iv_1vn.
        if (data.getType() == 1) {
            holder.ivClassType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.iv_1v1));
        } else {
            holder.ivClassType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.iv_1vn));
        }

        // A null or empty class list clears the text, so a reused holder never shows another row's
        // classes.
        if (data.getStudentClass()!=null&&data.getStudentClass().size()>0){
            StringBuilder sb = new StringBuilder();
            // 以逗号拼接所在班级名称
            for (int i = 0; i < data.getStudentClass().size(); i++) {
                // The last name gets no trailing comma, so classes A, B and C give "A,B,C".
                if(i==data.getStudentClass().size()-1){
                    sb.append(data.getStudentClass().get(i).getName());
                }else{
                    sb.append(data.getStudentClass().get(i).getName()+",");
                }
            }
            holder.tvHaveClass.setText(sb.toString());
        }else{
            holder.tvHaveClass.setText("");
        }

        // Status 0 offers 去停课 and status 1 offers 去复课, both with the second action visible. Status
        // 2 hides both actions and shows the finished icon. Any other status changes none of these
        // views, so they keep what the holder last showed.
        int status = data.getStatus();
        if (status == 0) {
            holder.tvQtk.setText("去停课");
            holder.tvQtk.setVisibility(View.VISIBLE);
            holder.tvQxb.setVisibility(View.VISIBLE);
            holder.ivFinish.setVisibility(View.GONE);
        } else if (status == 1) {
            holder.tvQtk.setText("去复课");
            holder.tvQtk.setVisibility(View.VISIBLE);
            holder.tvQxb.setVisibility(View.VISIBLE);
            holder.ivFinish.setVisibility(View.GONE);
        } else if (status == 2) {
            holder.tvQtk.setText("已结课");
            holder.tvQtk.setVisibility(View.GONE);
            holder.tvQxb.setVisibility(View.GONE);
            holder.ivFinish.setVisibility(View.VISIBLE);
        }

        // The toggle reads the current visibility rather than a stored flag, so after a rebind
        // collapses the row, the next tap always expands it.
        holder.rlShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.llBuyDetail.getVisibility() == View.GONE) {
                    holder.llBuyDetail.setVisibility(View.VISIBLE);
                    holder.ivUpDown.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.iv_up));
                } else {
                    holder.llBuyDetail.setVisibility(View.GONE);
                    holder.ivUpDown.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.iv_down));
                }
            }
        });

        // Both the stop and resume labels reach onResponse with the same item; the shown text is
        // the only difference, and it comes from the item's status.
        holder.tvQtk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBack.onResponse(data);
            }
        });

        // Reports the row's item through onWorkResponse. The button is hidden for status 2, so
        // finished courses cannot trigger it.
        holder.tvQxb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBack.onWorkResponse(data);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null wrapper counts as no rows.
        return bean == null ? 0 : bean.getCourseItems().size();
    }

    /**
     * Swaps the reference only; nothing here asks the view to redraw.
     */
    public void setParams(StudentCourseDetailGet2Bean.ResultDataBean bean) {
        this.bean = bean;
    }

    class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_class_type)
        ImageView ivClassType;
        @BindView(R.id.tv_class_title)
        TextView tvClassTitle;
        @BindView(R.id.iv_finish)
        ImageView ivFinish;
        @BindView(R.id.tv_syks)
        TextView tvSyks;
        @BindView(R.id.tv_qtk)
        TextView tvQtk;
        @BindView(R.id.tv_have_class)
        TextView tvHaveClass;
        @BindView(R.id.tv_qxb)
        TextView tvQxb;
        @BindView(R.id.ll_in_class)
        LinearLayout llInClass;
        @BindView(R.id.view_line)
        View viewLine;

        @BindView(R.id.iv_up_down)
        ImageView ivUpDown;

        @BindView(R.id.rl_show_detail)
        RelativeLayout rlShowDetail;

        @BindView(R.id.tv_ddh)
        TextView tvDdh;

        @BindView(R.id.tv_gm)
        TextView tvGm;
        @BindView(R.id.tv_zs)
        TextView tvZs;
        @BindView(R.id.tv_yxh)
        TextView tvYxh;
        @BindView(R.id.tv_sy)
        TextView tvSy;

        @BindView(R.id.ll_buy_detail)
        LinearLayout llBuyDetail;

        public Myholder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        public void itemClick(int position);
    }
}

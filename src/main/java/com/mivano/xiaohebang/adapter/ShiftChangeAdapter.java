/*
 * Lists a student's courses as rows with the course name and remaining quantity, and reports a tap
 * on a row to the caller. The rows come from the StudentCourses list inside a single ResultData.
 * Each bind reads one entry by position, and the row's click passes that position to
 * OnItemClickListener, which decides what happens next.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentCourseAndClassGetBean;
import com.mivano.xiaohebang.utils.NullUtils;

public class ShiftChangeAdapter extends RecyclerView.Adapter<ShiftChangeAdapter.Myholder> {

    private Context mContext;
    /**
     * Wraps the course list. A null value means no rows, but a non-null value must carry a
     * non-null course list, since getItemCount reads its size.
     */
    private StudentCourseAndClassGetBean.ResultData bean;
    private OnItemClickListener itemClickListener;


    public ShiftChangeAdapter(Context mContext, StudentCourseAndClassGetBean.ResultData bean, OnItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.bean = bean;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shift_list, null);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(Myholder myholder, final int position) {

        final StudentCourseAndClassGetBean.ResultData.StudentCourses data = bean.getStudentCourses().get(position);

        myholder.tv_name1.setText(NullUtils.noNullHandle(data.getCourseName()).toString());
        myholder.tv_name2.setText(NullUtils.noNullHandle(data.getSurplusQuantityDesc()).toString());

        // The position is the one captured at bind time, so it points into the course list as it
        // was when this row was bound.
        myholder.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.itemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getStudentCourses().size();
    }

    /**
     * Replaces the reference only; nothing here triggers a redraw.
     */
    public void setParams(StudentCourseAndClassGetBean.ResultData bean) {
        this.bean = bean;
    }

    class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.stu_face)
        ImageView stuFace;
        @BindView(R.id.tv_stu_name)
        TextView tvStuName;
        @BindView(R.id.tv_stu_phone)
        TextView tvStuPhone;
        @BindView(R.id.tv_name1)
        TextView tv_name1;
        @BindView(R.id.tv_name2)
        TextView tv_name2;
        @BindView(R.id.rl_layout)
        RelativeLayout rlLayout;
        @BindView(R.id.is_collect_img)
        ImageView isCollectImg;

        public Myholder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback that receives the tapped row's index into the course list.
     */
    public interface OnItemClickListener {
        public void itemClick(int position);
    }
}

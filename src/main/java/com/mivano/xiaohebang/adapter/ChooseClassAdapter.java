/*
 * Shows a list of classes as selectable rows and lets the user toggle a tick on each one. Each
 * ResultData is rendered into a Myholder, and a tap flips that item's isDefaultInClass flag and
 * the tick's visibility together, so the list itself records the choices. getChooseBean hands back
 * that same list with the toggled flags, while setParams swaps in a new one.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentCourseRelationClassBean;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.NullUtils;

import java.util.List;

/**
 * 选择班级适配器
 */
public class ChooseClassAdapter extends RecyclerView.Adapter<ChooseClassAdapter.Myholder> {

    private Context mContext;
    /**
     * Backing list that also holds the selection state, because taps write straight into its
     * items.
     */
    private List<StudentCourseRelationClassBean.ResultData> bean;
    private InterfaceBack mBack;

    public ChooseClassAdapter(Context mContext, List<StudentCourseRelationClassBean.ResultData> bean, InterfaceBack mBack) {
        this.mContext = mContext;
        this.bean = bean;
        this.mBack = mBack;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_class, null);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {
        StudentCourseRelationClassBean.ResultData data = bean.get(position);
        // The tick follows the item's flag on every bind, so a reused holder cannot keep a tick
        // from an earlier row.
        if (data.getIsDefaultInClass()) {
            holder.ivChoose.setVisibility(View.VISIBLE);
        } else {
            holder.ivChoose.setVisibility(View.GONE);
        }
        holder.tvClassName.setText(NullUtils.noNullHandle(data.getName()).toString());
        holder.tvGlClass.setText("关联课程：" + NullUtils.noNullHandle(data.getCourseListDesc()).toString());
        holder.tvClassTeacher.setText("授课老师：" + NullUtils.noNullHandle(data.getTeachersDesc()).toString());
        // A null or empty limit prints N: a limit of "30" makes the line end in /30, while a limit
        // of "" makes it end in /N.
        holder.tvStuNum.setText("在读/预招：" + NullUtils.noNullHandle(data.getStudentNums()).toString() + "/" + (TextUtils.isEmpty(data.getLimitStudentNums()) ? "N" : data.getLimitStudentNums()));
        // The listener captures this bind's item and holder and flips the flag and the tick in
        // step, so the view and the data stay in agreement.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getIsDefaultInClass()) {
                    data.setIsDefaultInClass(false);
                    holder.ivChoose.setVisibility(View.GONE);
                } else {
                    data.setIsDefaultInClass(true);
                    holder.ivChoose.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return bean == null ? 0 : bean.size();
    }

    /**
     * Only swaps the list reference; nothing here asks the view to redraw.
     */
    public void setParams(List<StudentCourseRelationClassBean.ResultData> bean) {
        this.bean = bean;
    }

    public List<StudentCourseRelationClassBean.ResultData> getChooseBean(){
        return bean;
    }

    class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.tv_gl_class)
        TextView tvGlClass;
        @BindView(R.id.tv_class_teacher)
        TextView tvClassTeacher;
        @BindView(R.id.tv_stu_num)
        TextView tvStuNum;
        @BindView(R.id.ll_info)
        LinearLayout llInfo;
        @BindView(R.id.iv_choose)
        ImageView ivChoose;
        /**
         * Kept so onBindViewHolder can make the whole row clickable.
         */
        View rootView;

        public Myholder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
        }
    }
}

/*
 * Lists the entries of NeedAttendClassBean.ResultDataBean.getDataItems() in a RecyclerView. Each
 * row shows the student name, the phone, the class name and a combined class-time line. Taps on a
 * row's signBk view are reported by position to an OnItemClickListener. The bean is read on every
 * bind and count, and setParams replaces it without notifying the RecyclerView.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.NeedAttendClassBean;
import com.mivano.xiaohebang.utils.NullUtils;

public class NeedAttendClassAdapter extends RecyclerView.Adapter<NeedAttendClassAdapter.Myholder> {

    private Context mContext;
    /**
     * Null shows an empty list. Otherwise getDataItems() must return a list.
     */
    private NeedAttendClassBean.ResultDataBean bean;
    private NeedAttendClassAdapter.OnItemClickListener itemClickListener;

    public NeedAttendClassAdapter(Context context, NeedAttendClassBean.ResultDataBean bean, NeedAttendClassAdapter.OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.bean = bean;
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(int p);
    }

    @NonNull
    @Override
    public NeedAttendClassAdapter.Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the inflater does not apply the row root's layout_ attributes, and the
        // RecyclerView's layout manager supplies default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_need_attend_class, null);
        return new NeedAttendClassAdapter.Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NeedAttendClassAdapter.Myholder myholder, final int position) {

        // position must fall within the current list, which holds while the list matches the size
        // getItemCount last reported.
        NeedAttendClassBean.ResultDataBean.DataItemsBean dataItemsBean = bean.getDataItems().get(position);

        myholder.stuName.setText(NullUtils.noNullHandle(dataItemsBean.getStudentName()).toString());
        myholder.stuPhone.setText(NullUtils.noNullHandle(dataItemsBean.getStudentPhone()).toString());
        // Each part goes through noNullHandle before they are joined: getClassOt() "A",
        // getWeekDesc() "B" and getTimeDesc() "C" give "A(B)C", and a missing part shows empty.
        myholder.stuClass.setText(NullUtils.noNullHandle(dataItemsBean.getClassOt()) + "(" + NullUtils.noNullHandle(dataItemsBean.getWeekDesc()) + ")" + NullUtils.noNullHandle(dataItemsBean.getTimeDesc()));
        // Unlike the class-time line above, the class name is converted with toString() just like
        // the name and phone fields.
        myholder.stuClassName.setText(NullUtils.noNullHandle(dataItemsBean.getClassName()).toString());

        // Only signBk gets a listener, and rlLayout is bound without one. The listener reports the
        // position captured at bind time, and itemClickListener must be non-null when it fires.
        myholder.signBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getDataItems().size();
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
        @BindView(R.id.stu_class_name)
        TextView stuClassName;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Swaps the data source only. The caller must notify the adapter before the rows show the new
     * items.
     */
    public void setParams(NeedAttendClassBean.ResultDataBean bean) {
        this.bean = bean;
    }
}

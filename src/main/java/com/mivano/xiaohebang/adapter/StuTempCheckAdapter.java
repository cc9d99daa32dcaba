/*
 * Shows a list of TempStuBean check records in a RecyclerView, one row per record with a face
 * bitmap, the student name, the check time and a flag icon chosen from the check type.
 * onCreateViewHolder inflates item_tmp_stu, and Myholder binds its views through ButterKnife.
 * onBindViewHolder then fills those views from the record at the given position. The adapter keeps
 * the list it is given by reference, so changes through setParams or outside edits appear only
 * after the caller asks the RecyclerView to redraw.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.TempStuBean;

import java.util.List;

public class StuTempCheckAdapter extends RecyclerView.Adapter<StuTempCheckAdapter.Myholder> {
    private List<TempStuBean> data;
    private Context mContext;

    public StuTempCheckAdapter(Context mContext, List<TempStuBean> data) {
        this.mContext = mContext;
        this.data = data;
    }


    class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.face_img)
        ImageView faceImg;
        @BindView(R.id.stu_name)
        TextView stuName;
        @BindView(R.id.check_time)
        TextView checkTime;
        @BindView(R.id.img_flag)
        ImageView imgFlag;


        public Myholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout_ attributes on its root element are
        // not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tmp_stu, null);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder holder, int position) {
        // position comes from the RecyclerView and stays below getItemCount, so it indexes the
        // current list.
        TempStuBean bean = data.get(position);
        holder.stuName.setText(bean.getStuName());
        holder.checkTime.setText(bean.getCheckTime());
        holder.faceImg.setImageBitmap(bean.getStuFacrBm());
        // Type 0 shows the sign-in flag and 1 the sign-out flag; any other value, such as 2 or -1,
        // shows the in-class flag. Every branch sets an icon, so a reused holder never keeps an
        // older row's flag.
        if (bean.getCheckType() == 0) {
            holder.imgFlag.setImageDrawable(mContext.getDrawable(R.drawable.ic_sign_in_flag));
        }else if (bean.getCheckType() == 1){
            holder.imgFlag.setImageDrawable(mContext.getDrawable(R.drawable.ic_sign_out_flag));
        }else {
            holder.imgFlag.setImageDrawable(mContext.getDrawable(R.drawable.ic_sign_in_class_flag));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before data is supplied.
        return data == null ? 0 : data.size();
    }

    public void setParams(List<TempStuBean> data) {
        this.data = data;
    }

}

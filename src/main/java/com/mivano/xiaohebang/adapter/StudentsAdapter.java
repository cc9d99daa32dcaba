/*
 * Lists students from one StudentsBean.ResultDataBean, one row per entry of its dataItems list,
 * showing a face photo, name, phone and points. onCreateViewHolder inflates item_students, and
 * Myholder binds the views via ButterKnife. onBindViewHolder reads the entry at the position,
 * passes each value through NullUtils.noNullHandle before calling toString, and loads the photo
 * with Glide. setParams replaces the whole bean and does not trigger a redraw itself.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.utils.GlideTransform;
import com.mivano.xiaohebang.utils.ImgUrlTools;
import com.mivano.xiaohebang.utils.NullUtils;

public class StudentsAdapter extends RecyclerView.Adapter<StudentsAdapter.Myholder> {
    private StudentsBean.ResultDataBean bean;
    private Context mContext;

    public StudentsAdapter(Context mContext, StudentsBean.ResultDataBean bean) {
        this.mContext = mContext;
        this.bean = bean;
    }


    class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.stu_face)
        ImageView stuFace;
        @BindView(R.id.tv_stu_name)
        TextView tvStuName;
        @BindView(R.id.tv_stu_phone)
        TextView tvStuPhone;
        @BindView(R.id.tv_stu_integral)
        TextView tvStuIntegral;


        public Myholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row's XML layout params and leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_students, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder holder, int position) {
        // The position indexes dataItems directly, matching the count that getItemCount reports
        // from the same list.
        StudentsBean.ResultDataBean.DataItemsBean dataItemsBean = bean.getDataItems().get(position);
        holder.tvStuName.setText(NullUtils.noNullHandle(dataItemsBean.getName()).toString());
        holder.tvStuPhone.setText(NullUtils.noNullHandle(dataItemsBean.getPhone()).toString());
        // points is a primitive double, so it is boxed to a Double before noNullHandle and is
        // never null there.
        holder.tvStuIntegral.setText(NullUtils.noNullHandle(dataItemsBean.getPoints()).toString());

        // The face URL goes through ImgUrlTools.obtainUrl. Glide shows user_set until the image
        // loads, then applies CenterCrop and the 4.0F corner transform in that order, and caches
        // with DiskCacheStrategy.ALL.
        Glide.with(mContext).load(ImgUrlTools.obtainUrl(NullUtils.noNullHandle(dataItemsBean.getFaceKeyUrl()).toString()))
                .placeholder(R.mipmap.user_set)
                .transform(new CenterCrop(mContext), new GlideTransform.GlideCornersTransform(mContext, 4.0F))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.stuFace);
    }

    @Override
    public int getItemCount() {
        // A non-null bean must carry a non-null dataItems list, because size() is called on it
        // here without a check.
        return bean == null ? 0 : bean.getDataItems().size();
    }

    public void setParams(StudentsBean.ResultDataBean bean) {
        this.bean = bean;
    }

}

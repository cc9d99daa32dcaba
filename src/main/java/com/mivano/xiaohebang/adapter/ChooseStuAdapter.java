/*
 * Lists students from a StudentsBean.ResultDataBean in a RecyclerView. Each entry of
 * getDataItems() shows its name, its phone and a face picture loaded through Glide. The tapped
 * row's position is passed to an OnItemClickListener. The held bean is read on every bind and
 * count, and setParams replaces it without a notify.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.utils.CircleImageView;
import com.mivano.xiaohebang.utils.GlideTransform;
import com.mivano.xiaohebang.utils.ImgUrlTools;
import com.mivano.xiaohebang.utils.NullUtils;

public class ChooseStuAdapter extends RecyclerView.Adapter<ChooseStuAdapter.Myholder> {

    private Context mContext;
    /**
     * Null means no rows. Otherwise getDataItems() must return a list.
     */
    private StudentsBean.ResultDataBean bean;
    private OnItemClickListener itemClickListener;

    public ChooseStuAdapter(Context context, StudentsBean.ResultDataBean bean, OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.bean = bean;
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(int p);
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the inflater does not apply the row root's layout_ attributes, and the
        // RecyclerView's layout manager supplies default layout params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_students, null);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, final int position) {

        StudentsBean.ResultDataBean.DataItemsBean dataItemsBean = bean.getDataItems().get(position);

        myholder.tvStuName.setText(NullUtils.noNullHandle(dataItemsBean.getName()).toString());
        myholder.tvStuPhone.setText(NullUtils.noNullHandle(dataItemsBean.getPhone()).toString());

        // The face key is mapped through ImgUrlTools.obtainUrl, and the placeholder shows until
        // the load completes. The picture is center-cropped first and then passed through
        // GlideCornersTransform with 4.0F, in that order. DiskCacheStrategy.ALL keeps both the
        // source and the transformed image in Glide's disk cache. Glide.with(mContext) ties the
        // request to that context's lifecycle.
        Glide.with(mContext)
                .load(ImgUrlTools.obtainUrl(NullUtils.noNullHandle(dataItemsBean.getFaceKeyUrl()).toString()))
                .placeholder(R.mipmap.def_head_pic)
                .transform(new CenterCrop(mContext), new GlideTransform.GlideCornersTransform(mContext, 4.0F))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(myholder.stuFace);

        // Only rlLayout gets a click listener. The listener reports the position captured at bind
        // time, and itemClickListener must be non-null when it fires.
        myholder.rlLayout.setOnClickListener(new View.OnClickListener() {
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

        @BindView(R.id.stu_face)
        CircleImageView stuFace;
        @BindView(R.id.tv_stu_name)
        TextView tvStuName;
        @BindView(R.id.tv_stu_phone)
        TextView tvStuPhone;
        @BindView(R.id.sel_btn)
        TextView selBtn;
        @BindView(R.id.item)
        RelativeLayout item;
        @BindView(R.id.rl_layout)
        RelativeLayout rlLayout;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Swaps the data source only. Visible rows keep their old content until the caller notifies
     * the adapter.
     */
    public void setParams(StudentsBean.ResultDataBean bean) {
        this.bean = bean;
    }
}

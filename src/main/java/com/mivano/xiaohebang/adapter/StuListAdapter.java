/*
 * Shows the student roster in a RecyclerView. Each row gets the name, the phone, an avatar loaded
 * with Glide, and an icon telling whether a face image url is present. Tapping the row passes its
 * position to the listener, and setParams swaps the data without refreshing.
 */
package com.mivano.xiaohebang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class StuListAdapter extends RecyclerView.Adapter<StuListAdapter.Myholder> {
    private Context mContext;

    private StudentsBean.ResultDataBean bean;

    /**
     * Called with the bound position when a row's rlLayout is tapped; it is not null-checked.
     */
    private OnItemClickListener itemClickListener;

    public StuListAdapter(Context mContext, StudentsBean.ResultDataBean bean, OnItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.bean = bean;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list as parent, so the layout_ attributes on the row's root apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_stu_list, parent, false);
        Myholder myholder = new Myholder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(Myholder myholder, final int position) {
        StudentsBean.ResultDataBean.DataItemsBean itemBean = bean.getDataItems().get(position);

        myholder.tvStuName.setText(NullUtils.noNullHandle(itemBean.getName()).toString());
        myholder.tvStuPhone.setText(NullUtils.noNullHandle(itemBean.getPhone()).toString());
        //是否收集头像
        if (TextUtils.isEmpty(itemBean.getFaceKeyUrl())) {
            myholder.isCollectImg.setImageDrawable(mContext.getDrawable(R.drawable.ic_n_collect_img));
        } else {
            myholder.isCollectImg.setImageDrawable(mContext.getDrawable(R.drawable.ic_y_collect_img));
        }
        //学生头像
        Glide.with(mContext).load(ImgUrlTools.obtainUrl(NullUtils.noNullHandle(itemBean.getFaceKeyUrl()).toString()))
                .placeholder(R.mipmap.def_head_pic)
                .transform(new CenterCrop(mContext), new GlideTransform.GlideCornersTransform(mContext, 4))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(myholder.stuFace);

        // Set on each bind, so a recycled holder reports the position of the row it now shows.
        myholder.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null bean counts as empty; a non-null bean must supply a non-null item list.
        return bean == null ? 0 : bean.getDataItems().size();
    }

    /**
     * Replaces the data reference only; the caller refreshes the list.
     */
    public void setParams(StudentsBean.ResultDataBean bean) {
        this.bean = bean;
    }

    /**
     * Its five fields are filled by ButterKnife.bind in the constructor via the generated binding.
     */
    class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.stu_face)
        ImageView stuFace;
        @BindView(R.id.tv_stu_name)
        TextView tvStuName;
        @BindView(R.id.tv_stu_phone)
        TextView tvStuPhone;
        @BindView(R.id.rl_layout)
        RelativeLayout rlLayout;
        @BindView(R.id.is_collect_img)
        ImageView isCollectImg;

        public Myholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives row taps with the adapter position.
     */
    public interface OnItemClickListener {
        /**
         * item 点击
         *
         * @param position
         */
        void itemClick(int position);

    }
}

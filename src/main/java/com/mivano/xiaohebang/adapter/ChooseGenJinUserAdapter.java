/*
 * Shows a list of users in a RecyclerView, one row per entry of the held ResultDataBean's
 * getDataItems() list, and reports row taps to a caller-supplied listener by adapter position.
 * getItemCount and onBindViewHolder both read the same bean. setParams only swaps that bean, so
 * rows refresh only after the caller notifies the adapter.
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
import com.mivano.xiaohebang.bean.GenJinUserBean;
import com.mivano.xiaohebang.utils.NullUtils;

public class ChooseGenJinUserAdapter extends RecyclerView.Adapter<ChooseGenJinUserAdapter.Myholder> {

    private Context mContext;
    /**
     * Data source for every row. It may be null, which getItemCount treats as an empty list; a
     * non-null bean must return a non-null item list.
     */
    private GenJinUserBean.ResultDataBean bean;
    private ChooseGenJinUserAdapter.OnItemClickListener itemClickListener;

    public ChooseGenJinUserAdapter(Context context, GenJinUserBean.ResultDataBean bean, ChooseGenJinUserAdapter.OnItemClickListener itemClickListener) {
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
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_genjin_user, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, final int position) {

        // position indexes straight into getDataItems(), so the list must still match the size
        // getItemCount last reported.
        GenJinUserBean.ResultDataBean.DataItemsBean dataItemsBean = bean.getDataItems().get(position);

        myholder.tvUserName.setText(NullUtils.noNullHandle(dataItemsBean.getName()).toString());
        myholder.tvUserPhone.setText(NullUtils.noNullHandle(dataItemsBean.getPhone()).toString());
        myholder.tvUserRole.setText(NullUtils.noNullHandle(dataItemsBean.getRoleName()).toString());
        // Remark and teaching flag follow fixed labels, so the label stays visible even when the
        // value is empty.
        myholder.tvUserRemark.setText("备注：" + NullUtils.noNullHandle(dataItemsBean.getRemark()).toString());
        myholder.tvUserIsTeacher.setText("是否教学：" + NullUtils.noNullHandle(dataItemsBean.getIsTeacherDesc()).toString());

        myholder.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position captured when this row was bound, and
                // itemClickListener must be non-null by the time a row is tapped.
                itemClickListener.itemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getDataItems().size();
    }

    class Myholder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_role)
        TextView tvUserRole;
        @BindView(R.id.tv_user_phone)
        TextView tvUserPhone;
        @BindView(R.id.tv_user_remark)
        TextView tvUserRemark;
        @BindView(R.id.tv_user_is_teacher)
        TextView tvUserIsTeacher;
        @BindView(R.id.rl_layout)
        RelativeLayout rlLayout;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces the data without notifying the RecyclerView, so the caller must issue a notify call
     * afterwards for rows to refresh.
     */
    public void setParams(GenJinUserBean.ResultDataBean bean) {
        this.bean = bean;
    }
}

/*
 * Shows subjects in a grid of three per row, sizing each label from the screen width and framing
 * the one at currentSelected with the selected background. A tap on a label only reports its
 * position to the ItemClickListener. The selection moves when the caller calls setCurrentSelected,
 * which redraws all rows. setDataList swaps the list and redraws the same way.
 */
package com.zenreren.cpk12.cpnotetool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.model.MySubjectBean;
import com.zenreren.cpk12.cpnotetool.utils.ScreenUtil;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<MySubjectBean> subjectList;
    /**
     * Kept so onBindViewHolder can read the RecyclerView's own left margin when sizing items.
     */
    RecyclerView recyclerView;
    private ItemClickListener mItemClickListener;
    int currentSelected = 0;

    public SubjectAdapter(Context context, List<MySubjectBean> data, RecyclerView rv) {
        mContext = context;
        subjectList = data;
        recyclerView = rv;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.cpnotetool_item_subject_layout, parent, false);
        return new MyViewHolder(convertView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MySubjectBean bean = subjectList.get(position);
        // A null entry keeps the label text the recycled view already had, but the label is still
        // sized and styled.
        if (bean != null) {
            ((MyViewHolder) holder).tv_subject.setText(bean.getSubjectName());
        }
        //设置item的宽度：一行三项
        int w = (ScreenUtil.getScreenWidth(mContext) - ((GridLayoutManager.LayoutParams) ((MyViewHolder) holder).rl_content.getLayoutParams()).leftMargin * 6 - ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).leftMargin) / 3;
        Log.e("aaaaaaaaa计算得到的宽度", w + " ");
        // Replacing the label's params with a new RelativeLayout set fixes its width and drops any
        // margins or rules it had in the layout file.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((MyViewHolder) holder).tv_subject.setLayoutParams(lp1);
        if (currentSelected == position) {
            //选中状态
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.cpnotetool_text_item_subject_selected_bg);
            ((MyViewHolder) holder).tv_subject.setBackground(drawable);
        } else {
            //未选中状态
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.cpnotetool_text_subject_item_bg);
            ((MyViewHolder) holder).tv_subject.setBackground(drawable);
        }

        //互相知道点击事件
        ((MyViewHolder) holder).tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The view argument passed here is null, and the position is the one captured
                    // when this row was bound.
                    mItemClickListener.onItemClick(position, null);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return subjectList.size() == 0 ? 0 : subjectList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_subject;
        private RelativeLayout rl_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            rl_content = itemView.findViewById(R.id.rl_content);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);

        void onItemLongClick(int position, View view);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }


    public void setDataList(List<MySubjectBean> subjectList) {
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }

    public void setCurrentSelected(int i) {
        currentSelected = i;
        notifyDataSetChanged();
    }
}

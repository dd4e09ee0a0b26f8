/*
 * Binds each ThirdAccount to one list row, choosing icon and service name by the account type and
 * the state text and colour by whether an open id is set.
 */
package com.zenreren.useraccount.bindthird.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.bindthird.bean.ThirdAccount;

import java.util.List;

/**
 * The rows of the binding page: the service's icon and name, and the bound account's nickname
 * or "未绑定".
 */
public class ThridAdapter extends BaseQuickAdapter<ThirdAccount, BaseViewHolder> {
    /**
     * Both arrays are indexed by ThirdAccount.getAccountType(), so index 0 is WeChat, 1 QQ and 2
     * Weibo; the two must keep the same order and length.
     */
    private static final String[] NAMES = {"微信", "QQ", "微博"};
    private static final int[] ICONS = {R.drawable.useraccount_ic_weixin, R.drawable.useraccount_ic_qq,
            R.drawable.useraccount_ic_weibo};

    public ThridAdapter(int layoutResId, @Nullable List<ThirdAccount> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdAccount item) {
        // The type is used directly as an array index, so it must be 0, 1 or 2; any other value
        // throws ArrayIndexOutOfBoundsException.
        int type = item.getAccountType();
        ((ImageView) helper.getView(R.id.iv_third_icon)).setImageResource(ICONS[type]);
        helper.setText(R.id.tv_third_name, NAMES[type]);
        TextView state = helper.getView(R.id.tv_third_state);
        // A row counts as bound only when its open id is neither null nor empty; the nickname is
        // not checked here.
        boolean bound = !TextUtils.isEmpty(item.getOpenID());
        state.setText(bound ? "已绑定 " + item.getNickName() : "未绑定");
        state.setTextColor(ContextCompat.getColor(mContext, bound ? R.color.cpuseraccount_bind_thir_text_color
                : R.color.cpuseraccount_unbind_thir_text_color));
    }
}

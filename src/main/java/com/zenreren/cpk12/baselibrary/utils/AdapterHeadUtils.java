package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpk12.baselibrary.R;

/**
 * The count line above a search result list.
 */
public class AdapterHeadUtils {

    /**
     * Replaces the list's header by "共<count><unit>", e.g. "共12个学生".
     */
    public static void handleSearchHead(Context context, BaseQuickAdapter adapter, String unit, int count) {
        // Removed first so a new search shows one count line, not one more per search.
        adapter.removeAllHeaderView();
        View head = View.inflate(context, R.layout.cpbase_head_search_count, null);
        TextView tvCount = head.findViewById(R.id.tv_search_count);
        tvCount.setText("共" + count + unit);
        adapter.addHeaderView(head);
    }
}

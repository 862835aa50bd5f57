/*
 * Backs an auto-complete field with a list that keeps each item whose text contains what was
 * typed, wherever it appears in that text. The full item list stays in mAll, and the adapter's own
 * list holds only the current matches. getFilter builds one Filter. Its performFiltering scans
 * mAll on the filter's worker thread, and its publishResults swaps the matches into the adapter.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动完成的候选列表：输入的文字出现在候选项任意位置即匹配（支行名称常以城市或区名开头）
 */
public class CustomAdapter<T> extends ArrayAdapter<T> {
    /**
     * This is the unfiltered copy that each search starts from. clear() and addAll() only touch
     * the adapter's own list, so a narrow search never loses items from here.
     */
    private final List<T> mAll;
    private Filter mFilter;

    public CustomAdapter(Context context, int resource, List<T> objects) {
        // The adapter gets its own copy because each filter pass empties and refills it. If it
        // shared one list with mAll, the items that did not match would be gone for the next
        // search.
        super(context, resource, new ArrayList<T>(objects));
        mAll = new ArrayList<T>(objects);
    }

    @Override
    public Filter getFilter() {
        // The Filter is built once and reused for every keystroke after that.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> matched = new ArrayList<T>();
                    // A null constraint is treated as empty, and spaces around the typed text are
                    // trimmed. A blank entry therefore matches every item and shows the whole
                    // list.
                    String key = constraint == null ? "" : constraint.toString().trim();
                    for (T item : mAll) {
                        // String.valueOf uses the item's toString, so the displayed text decides
                        // the match. The check is case-sensitive. For example, "海淀" matches
                        // "北京海淀支行".
                        if (String.valueOf(item).contains(key)) {
                            matched.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clear();
                    addAll((List<T>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}

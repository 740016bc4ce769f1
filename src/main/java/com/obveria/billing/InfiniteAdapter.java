/*
 * Pager adapter for the looping premium-info carousel. Each page inflates item_premium_info and
 * shows one Info's title and description. The listener given to setOnLongClick is attached when a
 * page is bound. A page bound before the listener was set keeps the previous one until it is bound
 * again.
 */
package com.obveria.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;

import java.util.List;

public class InfiniteAdapter extends LoopingPagerAdapter<Info> {

    private View.OnLongClickListener onLongClickListener;

    public InfiniteAdapter(Context context, List<Info> itemList, boolean isInfinite) {
        // isInfinite goes straight to LoopingPagerAdapter, which decides whether paging wraps
        // around.
        super(context, itemList, isInfinite);
    }

    public void setOnLongClick(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.item_premium_info, container, false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        Info info = itemList.get(listPosition);
        ((TextView) convertView.findViewById(R.id.tvInfoTitle)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.tvInfoDescription)).setText(info.getDescription());
        // Set again on every bind because a page view can be bound to another item; a null
        // listener leaves the page without a long-click action.
        convertView.setOnLongClickListener(onLongClickListener);
    }
}

package com.obnoren.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnoren.protocol.data.ShopItem;

import java.util.Map;

/**
 * A shop row. What the row asks for (open a link, run a user-do, report a change) goes to its
 * ShopAdapter's listener, for the item bound with bindFormChild.
 */
public abstract class ShopHolder extends RecyclerView.ViewHolder {

    private ShopAdapter mAdapter;
    private ShopItem mFormChild;

    public ShopHolder(View itemView) {
        super(itemView);
    }

    void attach(ShopAdapter adapter) {
        mAdapter = adapter;
    }

    protected abstract void bindItemUI(ShopItem item);

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The tag this row's image loads run under: its adapter's.
     */
    public Object getTag() {
        return mAdapter;
    }

    /**
     * The item this holder's calls speak for.
     */
    public void bindFormChild(ShopItem item) {
        mFormChild = item;
    }

    /**
     * A holder inside this row reports through the same adapter.
     */
    protected void obtainSubHolder(ShopHolder holder) {
        holder.attach(mAdapter);
    }

    /**
     * A click on the row; null clears it.
     */
    protected void bindItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        itemView.setClickable(listener != null);
    }

    /**
     * A long press on the row; null clears it.
     */
    protected void bindItemLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
        itemView.setLongClickable(listener != null);
    }

    /**
     * Opens href; extras is null, a Map or a Bundle.
     */
    protected void scheduleClick(String href, Object extras) {
        mAdapter.getListener().scheduleClick(mFormChild, href, extras);
    }

    protected void scheduleUserDo(String href, Map<String, String> params) {
        mAdapter.getListener().scheduleUserDo(mFormChild, href, params);
    }

    protected void invokeChanged(int type) {
        invokeChanged(mFormChild, type);
    }

    protected void invokeChanged(ShopItem item, int type) {
        mAdapter.getListener().invokeChanged(item, type);
    }

    protected void invokeDeleted(int flag) {
        mAdapter.getListener().invokeDeleted(mFormChild, flag);
    }

    protected void invokeAppend(int flag) {
        mAdapter.getListener().invokeAppend(mFormChild, flag);
    }

    protected void registerEventReceiver(String key, String action) {
        mAdapter.getListener().registerEventReceiver(mFormChild, key, action);
    }

    /**
     * The adapter rebinds the row at position.
     */
    protected void notifyInternalChanged(int position, Object payload) {
        mAdapter.notifyItemChanged(position, payload);
    }

    /**
     * Scrolls the list so that view shows whole.
     */
    protected void scrollToVis(View view) {
        mAdapter.getListener().scrollToVis(mFormChild, view);
    }
}

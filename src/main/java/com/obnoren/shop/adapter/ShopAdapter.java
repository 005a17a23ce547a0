/*
 * Keeps a flat list of shop items, each paired with the holder class that shows it, and builds
 * holders by reflection. addItem appends to both parallel lists and registers a class as a view
 * type the first time it appears. onCreateViewHolder creates that class through its Context
 * constructor and attaches the holder to this adapter, which is how the holder later reaches the
 * ShopListener. Binding sets the holder's item before its UI, so any listener call made in
 * bindItemUI already speaks for the new item.
 */
package com.obnoren.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obnoren.protocol.data.ShopItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows shop items, each with the holder class given for it, and hands every holder call to the
 * listener.
 */
public class ShopAdapter extends RecyclerView.Adapter<ShopHolder> {

    /**
     * What the rows ask of the screen that shows them, each with the item it is about.
     */
    public interface ShopListener {
        void scheduleClick(ShopItem item, String href, Object extras);

        void scheduleUserDo(ShopItem item, String href, Map<String, String> params);

        void invokeChanged(ShopItem item, int type);

        void invokeDeleted(ShopItem item, int flag);

        void invokeAppend(ShopItem item, int flag);

        void registerEventReceiver(ShopItem item, String key, String action);

        void scrollToVis(ShopItem item, View view);
    }

    private final ShopListener mListener;
    private final List<ShopItem> mItems = new ArrayList<>();
    /**
     * Parallel to mItems: entry i is the holder class for item i, and the two lists always have
     * the same length.
     */
    private final List<Class<? extends ShopHolder>> mHolderClasses = new ArrayList<>();
    /**
     * Distinct holder classes in first-seen order. Entries are only appended, so a class's index
     * is its view type and never changes.
     */
    private final List<Class<? extends ShopHolder>> mViewTypes = new ArrayList<>();

    public ShopAdapter(ShopListener listener) {
        mListener = listener;
    }

    ShopListener getListener() {
        return mListener;
    }

    /**
     * Adds item, shown by a holder of holderClass (which has a constructor taking a Context).
     */
    public void addItem(ShopItem item, Class<? extends ShopHolder> holderClass) {
        mItems.add(item);
        mHolderClasses.add(holderClass);
        if (!mViewTypes.contains(holderClass)) {
            mViewTypes.add(holderClass);
        }
        notifyItemInserted(mItems.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items shown by classes A, B and A give view types 0, 1 and 0.
        return mViewTypes.indexOf(mHolderClasses.get(position));
    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShopHolder holder;
        try {
            // Throws IllegalStateException if the class is abstract, has no public constructor
            // taking a Context, or that constructor throws.
            holder = mViewTypes.get(viewType).getConstructor(android.content.Context.class).newInstance(parent.getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        holder.attach(this);
        // Only a view with no layout params gets full width and its own height; params the holder
        // set itself are kept.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ShopHolder holder, int position) {
        ShopItem item = mItems.get(position);
        // Must come before bindItemUI so that calls back to the listener carry this item and not
        // the one bound before.
        holder.bindFormChild(item);
        holder.bindItemUI(item);
    }
}

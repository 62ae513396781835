/*
 * Binds a list of lexicon entities into RecyclerView rows inflated from the lexicon item layout,
 * and sends each row tap to the supplied callback with the tapped entity and its position.
 * setItemList hands the list in whole and refreshes every row. setCurrentItem marks one entry, and
 * MenuFragment highlights that entry's row when it is bound. Row identity comes from the entity id
 * because stable ids are enabled.
 */
package kh.gov.mef.lexicon.ui.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.callback.ItemLexiconOnClickCallBack;
import kh.gov.mef.lexicon.databinding.LayoutLexiconItemBinding;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.model.Lexicon;
import kh.gov.mef.lexicon.ui.detail.MenuFragment;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    List<? extends LexiconEntity> items;

    LexiconEntity currentItem;

    Activity activity;

    private final ItemLexiconOnClickCallBack itemLexiconCallBack;

    public ItemAdapter(ItemLexiconOnClickCallBack itemLexiconCallBack) {
        this.itemLexiconCallBack = itemLexiconCallBack;
        // Stable ids let RecyclerView keep row views matched to entities across full refreshes;
        // getItemId supplies the entity id, so ids in the list are expected to be unique.
        setHasStableIds(true);
    }

    public void setParam(Activity activity) {
        this.activity = activity;
    }

    /**
     * The value is only stored here; rows pick up the new highlight when they are next bound,
     * since no change is notified.
     */
    public void setCurrentItem(LexiconEntity currentItem) {
        this.currentItem = currentItem;
    }

    public void setItemList(List<? extends LexiconEntity> items) {
        this.items = items;
        // Replaces the whole list and rebinds every visible row, because no per-item difference is
        // computed.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final LayoutLexiconItemBinding binding;

        public ViewHolder(LayoutLexiconItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutLexiconItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.layout_lexicon_item,
                parent,
                false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemLexiconCallBack.onClick(items.get(position), position);
            }
        });

        Lexicon lexicon = items.get(position);
        holder.binding.setItem(lexicon);
        // With no current item, binding leaves the row's highlight as it was; otherwise only the
        // row whose id equals the current item's id is highlighted, e.g. a current id of 7 lights
        // just the row whose entity id is 7.
        if (currentItem != null) {
            if (currentItem.getId() == lexicon.getId())
                MenuFragment.setHighlightItem(holder.itemView, true);
            else
                MenuFragment.setHighlightItem(holder.itemView, false);
        }
    }

    @Override
    public int getItemCount() {
        // Until setItemList is called the list is null and the adapter shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }
}

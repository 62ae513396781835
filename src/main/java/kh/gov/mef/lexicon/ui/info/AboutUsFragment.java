/*
 * Shows a fixed list of section titles and opens each one at its page of a bundled PDF in
 * InfoActivity. TITLES and START_PAGES are parallel arrays. A tap on row i reaches onClick(i),
 * which looks up START_PAGES[i]. It then puts both arrays into InfoActivity's static fields and
 * launches InfoActivity at that page. getTitle runs the reverse mapping, from a page number back
 * to the section that contains it, and the nested adapter renders the titles and reports only the
 * tapped position.
 */
package kh.gov.mef.lexicon.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.callback.InfoItemOnClickCallBack;
import kh.gov.mef.lexicon.databinding.FragmentInfoBinding;
import kh.gov.mef.lexicon.databinding.LayoutInfoItemBinding;
import kh.gov.mef.lexicon.ui.home.InfoActivity;
import kh.gov.mef.lexicon.ui.home.SimpleDividerItemDecoration;

public class AboutUsFragment extends Fragment implements InfoItemOnClickCallBack {

    public static String TAG = "InfoFragment";

    private static String[] TITLES = {"អំពីក្រុមប្រឹក្សានីតិកម្ម", "ចក្ខុវិស័យ និងបេសកកម្ម", "យុទ្ធសាស្ត្រ", "សមាសភាព", "លេខាធិការដ្ឋាន", "ទំនាក់ទំនង"};
    /**
     * Start page of each entry in TITLES, index for index; it has to stay ascending and as long as
     * TITLES for getTitle and onClick to line up.
     */
    private static int[] START_PAGES = {0, 2, 3, 9, 10, 11};

    ItemAdapter adapter;
    FragmentInfoBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_info,
                container,
                false);

        binding.recycleView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, after onCreateView has assigned binding, which setAdapter on
        // the next lines depends on.
        adapter = new ItemAdapter(this);
        adapter.setItemList(TITLES);
        binding.recycleView.setAdapter(adapter);
    }

    @Override
    public void onClick(int position) {
        // Position 3, for example, opens the PDF at page 9.
        openInfoDetail(START_PAGES[position]);
    }

    private void openInfoDetail(int pageNumber) {
        // The arrays are handed over through InfoActivity's static fields rather than the intent,
        // so they are assigned before startActivity runs.
        InfoActivity.TITLES = TITLES;
        InfoActivity.START_PAGES = START_PAGES;
        Intent intent = new Intent(getContext(), InfoActivity.class);
        intent.putExtra(InfoActivity.KEY_BOOK, "pdf/about.pdf");
        intent.putExtra(InfoActivity.KEY_PAGE_NUMBER, pageNumber);
        startActivity(intent);
    }

    /**
     * Walks START_PAGES in order and keeps the title of the last start page not above pageNumber,
     * returning as soon as a start page exceeds it. Page 5 passes 0, 2 and 3, stops at 9 and
     * returns TITLES[2]; page 11 or above returns the last title, and a negative page returns the
     * empty string.
     */
    public static String getTitle(int pageNumber) {
        String title = "";
        for (int i = 0; i < START_PAGES.length; i++) {
            if (pageNumber >= START_PAGES[i])
                title = TITLES[i];
            else // if less page number then return title
                return title;
        }
        return title;
    }

    /**
     * Binds the title strings into info item rows and reports taps to the callback by position
     * only.
     */
    static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        String[] items;

        Activity activity;

        private final InfoItemOnClickCallBack callBack;

        public ItemAdapter(InfoItemOnClickCallBack callBack) {
            this.callBack = callBack;
            setHasStableIds(true);
        }

        public void setParam(Activity activity) {
            this.activity = activity;
        }

        public void setItemList(String[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            final LayoutInfoItemBinding binding;

            public ViewHolder(LayoutInfoItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public AboutUsFragment.ItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInfoItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.layout_info_item,
                    parent,
                    false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.binding.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.onClick(position);
                }
            });

            holder.binding.tvTitle.setText(items[position]);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public long getItemId(int position) {
            // The title array is fixed while shown, so a row's position serves as its stable id.
            return position;
        }
    }
}

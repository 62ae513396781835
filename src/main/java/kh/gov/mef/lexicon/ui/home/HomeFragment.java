/*
 * Builds the home list screen. It inflates the layout, stores the list, the view models and the
 * adapter in HomeBaseFragment's fields, and then uses the base class's helpers to keep the list,
 * the count text and the sector label in step with the search box and the sector dialog. A tap on
 * a row records the current search and opens DetailActivity with the entry, the checked sectors
 * and the search text.
 */
package kh.gov.mef.lexicon.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.callback.ItemLexiconOnClickCallBack;
import kh.gov.mef.lexicon.databinding.FragmentHomeBinding;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.ui.detail.DetailActivity;
import kh.gov.mef.lexicon.viewmodel.LexiconListViewModel;
import kh.gov.mef.lexicon.viewmodel.SectorListViewModel;

/**
 * The home list: every entry, narrowed by the search text and the sector filter.
 */
public class HomeFragment extends HomeBaseFragment implements ItemLexiconOnClickCallBack {

    /**
     * The search text of the last entry opened from a list; the entry page highlights it.
     */
    public static String search_global = "";

    FragmentHomeBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        // recyclerView is a field of HomeBaseFragment, so storing the list here lets the base
        // class's code reach it.
        this.recyclerView = binding.recycleView;
        binding.recycleView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        // ViewModelProvider(this) scopes both view models to this fragment, so they outlast a view
        // recreation but not the fragment itself.
        this.lexiconListViewModel = new ViewModelProvider(this).get(LexiconListViewModel.class);
        this.sectorListViewModel = new ViewModelProvider(this).get(SectorListViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is made only after the view exists and gets this fragment as its row click
        // callback.
        adapter = new ItemAdapter(this);
        binding.recycleView.setAdapter(adapter);

        // The count view is passed in so that each new list from the view model also rewrites the
        // count shown.
        subscribeUi(lexiconListViewModel.getLexicons(), binding.tvCount);
        subscribeUiSector(sectorListViewModel.getAllSectors());

        binding.searchView.setOnQueryTextListener(getOnQueryTextListener(binding.tvCount));
        binding.imgSector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listSectors and isCheckedSectors are read when the icon is clicked, not when the
                // listener is set, so the dialog sees the sectors loaded since then and the
                // current checks.
                alertDialogSectorCheckBox(binding.tvSector, binding.tvCount, getActivity(), listSectors, isCheckedSectors);
            }
        });
        binding.tvSector.setSelected(true);
    }

    @Override
    public void onClick(LexiconEntity item, int position) {
        // search_global is static, so every instance shares it and it outlives this fragment; each
        // opened entry overwrites it.
        search_global = search;
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra(DetailActivity.KEY_ITEM_LEXICON, item);
        intent.putExtra(DetailActivity.KEY_SECTORS, isCheckedSectors);
        intent.putExtra(DetailActivity.KEY_SEARCH, search);
        startActivity(intent);
    }
}

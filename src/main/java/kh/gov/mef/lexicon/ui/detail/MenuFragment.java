/*
 * Shows the searchable, sector-filtered list of lexicon entries beside or over the detail view,
 * built on HomeBaseFragment. The host must call setParams before the fragment is shown, to give
 * the click listener and the entry to mark. onCreateView binds the layout, reads the activity's
 * search text and creates view models scoped to this fragment. onActivityCreated attaches the
 * adapter, subscribes to the sector list, wires the search box and sector dialog, marks the
 * current entry and applies any pending text. A tap highlights the row through the shared static
 * viewSelected, tells the adapter and passes the entry to the listener.
 */
package kh.gov.mef.lexicon.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.callback.ItemLexiconOnClickCallBack;
import kh.gov.mef.lexicon.callback.MenuFragmentEvent;
import kh.gov.mef.lexicon.databinding.FragmentMenuBinding;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.db.entity.SectorEntity;
import kh.gov.mef.lexicon.tools.DebugUtil;
import kh.gov.mef.lexicon.ui.home.HomeBaseFragment;
import kh.gov.mef.lexicon.ui.home.HomeFragment;
import kh.gov.mef.lexicon.ui.home.ItemAdapter;
import kh.gov.mef.lexicon.ui.home.SimpleDividerItemDecoration;
import kh.gov.mef.lexicon.viewmodel.LexiconListViewModel;
import kh.gov.mef.lexicon.viewmodel.SectorListViewModel;

public class MenuFragment extends HomeBaseFragment implements ItemLexiconOnClickCallBack {
    /**
     * Not final: DetailActivity appends a counter to it on each portrait rotation, which changes
     * which menu a tag lookup finds.
     */
    public static String TAG = MenuFragment.class.getSimpleName();


    public FragmentMenuBinding binding;


    public MenuFragment() {
    }

    DetailActivity activity;
    private LexiconEntity itemSelected;
    private String textSelected;
    private LiveData<List<SectorEntity>> sectorsLiveData;

    public void setTextSelected(String textSelected) {
        this.textSelected = textSelected;
            DebugUtil.logInfo(new Exception(),"test setTextSelected textSelected_="+textSelected);
        // Without the binding the view does not exist yet and getViewLifecycleOwner would throw,
        // so the text is only kept for onActivityCreated.
        if (textSelected != null && binding != null) {
            subscribeUiSectorV2(true, sectorListViewModel.getAllSectors(), this.textSelected);
        }
    }
    private MenuFragmentEvent mListener;

    /**
     * onClick calls mListener without a null check, so this must be called before the user can tap
     * a row.
     */
    public void setParams(MenuFragmentEvent listener, LexiconEntity itemSelected) {
        this.mListener = listener;
        this.itemSelected = itemSelected;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState
    ) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_menu, container, false);

        this.recyclerView = binding.recycleView;
        this.activity = (DetailActivity) getActivity();

        this.search = this.activity.search;
        binding.recycleView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        // Scoped to this fragment, so each new MenuFragment gets fresh view model instances.
        this.lexiconListViewModel = new ViewModelProvider(this).get(LexiconListViewModel.class);
        this.sectorListViewModel = new ViewModelProvider(this).get(SectorListViewModel.class);

        return binding.getRoot();
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ItemAdapter(MenuFragment.this);
        binding.recycleView.setAdapter(adapter);

        // With isReset false, the observer pushes this fragment's sector checks into the activity.
        subscribeUiSectorV2(false, sectorListViewModel.getAllSectors(), search);


        binding.searchView.setOnQueryTextListener(getOnQueryTextListener(binding.tvCount));

        binding.imgSector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogSectorCheckBox(binding.tvSector, binding.tvCount, getActivity(), listSectors, isCheckedSectors);
            }
        });

        binding.tvSector.setSelected(true);
        adapter.setCurrentItem(itemSelected);
        entitySelected = itemSelected;

        // A pending textSelected is submitted. Otherwise the activity's search text is set by the
        // sector observer without submitting, and this branch only logs it.
        if(textSelected!=null){
            DebugUtil.logInfo(new Exception(),"test onCreated textSelected="+textSelected);
            binding.searchView.setQuery(textSelected, true);
        }
        else if(search!=null && search.trim().length()>0){
            DebugUtil.logInfo(new Exception(),"test onCreated search="+search);
        }


    }

    /**
     * Static, so it outlives this fragment and is shared by all instances; it holds the last
     * highlighted row view.
     */
    public static View viewSelected;

    @Override
    public void onClick(LexiconEntity item, int position) {
        HomeFragment.search_global = binding.searchView.getQuery().toString();

        // No holder is found while the list waits for its next layout; that layout then
        // highlights the current item.
        RecyclerView.ViewHolder holder = binding.recycleView.
                findViewHolderForAdapterPosition(position);
        if (holder != null) MenuFragment.setHighlightItem(holder.itemView, true);
        adapter.setCurrentItem(item);

        mListener.menuItemClick(item);
    }
    /**
     * Selecting a row paints the previous one white and remembers the new one; e.g. selecting B
     * after A leaves A white, B highlighted and viewSelected set to B. Deselecting only paints v
     * white and leaves viewSelected unchanged.
     */
    public static void setHighlightItem(View v, boolean isSetSelected) {
        if (isSetSelected && viewSelected != null) {
            viewSelected.setBackground(ContextCompat.getDrawable(v.getContext(), R.color.white));
        }
        if (isSetSelected) viewSelected = v;
        v.setBackground(ContextCompat.getDrawable(v.getContext(), isSetSelected ? R.color.bg_selected : R.color.white));
    }



    /**
     * Observes the sectors and syncs {@link #isCheckedSectors} with the activity:
     * taken from the activity when resetting, otherwise stored to it.
     */

    public void subscribeUiSectorV2(boolean isReset, LiveData<List<SectorEntity>> liveData, String search) {
        // The observer is tied to the view lifecycle, and each call drops the observer of the
        // previous call.
        if (sectorsLiveData != null) sectorsLiveData.removeObservers(getViewLifecycleOwner());
        sectorsLiveData = liveData;
        liveData.observe(getViewLifecycleOwner(), new Observer<List<SectorEntity>>() {
            @Override
            public void onChanged(List<SectorEntity> categoryEntities) {
                // Stores the latest list in the base class and passes it to getOrgItems before the
                // filter below runs.
                MenuFragment.this.categoryEntities = categoryEntities;
                getOrgItems(MenuFragment.this.categoryEntities);

                if (isReset) {
                    // This assigns the array reference, not a copy, so both fields then point to
                    // the same array.
                    MenuFragment.this.isCheckedSectors = activity.isCheckedSectors;
                } else {
                    activity.isCheckedSectors = MenuFragment.this.isCheckedSectors;
                }


                // Runs the base class's sector filter with the sector label and count views, after
                // the checks are synced.
                getFilterBySector(binding.tvSector, binding.tvCount, MenuFragment.this.getContext(), listSectors);

                /**
                 * Sets query text if search is not empty
                 */
                if (search != null && search.trim().length() > 0) {
                    // Passing false sets the text without submitting the query.
                    binding.searchView.setQuery(search, false);
                }

            }
        });
    }
}

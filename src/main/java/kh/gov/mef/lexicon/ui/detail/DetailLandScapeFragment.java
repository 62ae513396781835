/*
 * Builds the landscape two-pane screen and serves as the listener for both panes. It inflates a
 * layout with two containers, puts a MenuFragment in the first and a DetailLandScape2Fragment in
 * the second. A tap in the menu stores the entry in the activity and reloads the right pane.
 * Search text coming from the right pane re-subscribes the menu's sector list with that text.
 */
package kh.gov.mef.lexicon.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.callback.MenuFragmentEvent;
import kh.gov.mef.lexicon.callback.ModeSearchEvent;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.viewmodel.SectorListViewModel;

public class DetailLandScapeFragment extends Fragment implements MenuFragmentEvent, ModeSearchEvent {
    public DetailLandScapeFragment() {
    }

    public MenuFragment menuFragment;
    public DetailLandScape2Fragment detailLandScape2Fragment;

    public DetailActivity activity;

    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_detail_landscape, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (DetailActivity) getActivity();

        // The menu needs activity.itemLexicon, so activity must be set first; both child fields
        // must exist before any callback arrives.
        landScapeFragment1();
        landScapeFragment2();
    }


    private void landScapeFragment1() {
        // Uses the activity's manager: the two containers sit in this fragment's view, which is
        // already attached under the activity's view when this runs.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();
         menuFragment = new MenuFragment();
         menuFragment.setParams(this, activity.itemLexicon);

        tr.replace(R.id.container_frame_layout_1, menuFragment);
        tr.commit();
    }

    private void landScapeFragment2() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();
        detailLandScape2Fragment = new DetailLandScape2Fragment();
        detailLandScape2Fragment.setParam(this::actionModeSearch);

        tr.replace(R.id.container_frame_layout_2, detailLandScape2Fragment);
        tr.commit();
    }

    @Override
    public void menuItemClick(LexiconEntity item) {
        // Writing back to the activity means the portrait screen's menu marks this entry if the
        // screen is rebuilt.
        activity.itemLexicon = item;
        detailLandScape2Fragment.getData(activity.itemLexicon);
    }

    @Override
    public void actionModeSearch(String text) {
        // isReset true makes the menu take its sector checks from the activity instead of
        // overwriting them.
        SectorListViewModel mSectorViewModel = new ViewModelProvider(this).get(SectorListViewModel.class);
        menuFragment.subscribeUiSectorV2(true,mSectorViewModel.getAllSectors(),text);
    }

}

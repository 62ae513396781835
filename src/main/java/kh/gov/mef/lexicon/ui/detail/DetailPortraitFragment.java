/*
 * Single-pane detail screen for portrait: the detail view comes from DetailBaseFragment, and the
 * entry list lives in a left drawer whose MenuFragment is created on first opening. The drawer
 * opens from the menu button or from the search action. actionModeSearch stores the text and opens
 * the drawer, and the drawer-opened listener hands that text to the menu and clears it. Tapping a
 * menu entry closes the drawer, records the entry in the activity and reloads the detail.
 * ActionBarCallBack supplies a contextual action bar with a search item.
 */
package kh.gov.mef.lexicon.ui.detail;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.callback.MenuFragmentEvent;
import kh.gov.mef.lexicon.callback.ModeSearchEvent;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;

public class DetailPortraitFragment extends DetailBaseFragment implements MenuFragmentEvent, ModeSearchEvent {

    MenuFragment menuFragment;

    public DetailPortraitFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sizes1 = getActivity().getResources().getIntArray(R.array.array_text_sizes_3);
        sizes2 = getActivity().getResources().getIntArray(R.array.array_text_sizes_2);

        binding.imgMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLeftMenu(null);
            }
        });
        // Routes the base class's search action to actionModeSearch below.
        modeSearchEventListener = this;
        binding.drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                showLeftMenu(search);
                // Cleared so that a later open by swipe or button does not reapply an old query.
                search = null;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onDestroy() {
        setEnableImgBtn(getActivity(), binding.layoutDetail.layoutBottom.imgZoomIn, true);
        setEnableImgBtn(getActivity(), binding.layoutDetail.layoutBottom.imgZoomOut, true);
        super.onDestroy();
    }

    String search = null;

    public void showLeftMenu(String name) {
        // MenuFragment.TAG changes on each portrait rotation, so after a rotation no fragment
        // matches and a new menu is built.
        Fragment f = manager.findFragmentByTag(MenuFragment.TAG);
        if(f==null){
            menuFragment = new MenuFragment();
            menuFragment.setParams(this, activity.itemLexicon);
            // At this point the new menu has no view, so setTextSelected only stores the text;
            // onActivityCreated applies it later.
            menuFragment.setTextSelected(name);
            // commitAllowingStateLoss lets this run from drawer callbacks even after the state has
            // been saved, where commit would throw.
            manager.beginTransaction().replace(R.id.view_menu, menuFragment, MenuFragment.TAG).commitAllowingStateLoss();
        }
        else{
            menuFragment.setTextSelected(name);
        }

        binding.drawer.openDrawer(Gravity.START);
    }

    /**
     * Listener, called when an item in the left menu is tapped.
     */
    @Override
    public void menuItemClick(LexiconEntity item) {
        binding.drawer.closeDrawers();
        activity.itemLexicon = item;
        getData(activity.itemLexicon);
    }

    @Override
    public void actionModeSearch(String text) {
        this.search = text;
        binding.drawer.openDrawer(Gravity.START);
    }

    public static class ActionBarCallBack implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.menu_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false means the menu needs no update after creation.
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Reports the click as handled only for the search item; the mode is not finished
            // here.
            return menuItem.getItemId() == R.id.action_search;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
        }
    }
}

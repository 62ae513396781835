/*
 * Right-hand pane of the landscape layout: it reuses DetailBaseFragment's detail view but hides
 * the menu button and locks the drawer closed, since the list sits in the left pane.
 */
package kh.gov.mef.lexicon.ui.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

public class DetailLandScape2Fragment extends DetailBaseFragment {

    DetailLandScapeFragment parentFragment;

    public DetailLandScape2Fragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentFragment = (DetailLandScapeFragment) getParentFragment();

        binding.imgMenu.setVisibility(View.INVISIBLE);
        binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}

package kh.gov.mef.lexicon.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.ui.bookmark.BookmarkFragment;
import kh.gov.mef.lexicon.ui.history.HistoryFragment;
import kh.gov.mef.lexicon.ui.home.HomeFragment;
import kh.gov.mef.lexicon.ui.info.AboutUsFragment;

/**
 * Shows one of the home, bookmark, history and about us tabs at a time, switched from the bottom
 * bar; home comes first. Each tab's fragment is added once and then shown or hidden, since the
 * home tab observes its data with the activity as owner and must stay attached.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Parallel arrays: the button at index i shows the tab tagged TAB_TAGS[i]; index 0 is home.
     */
    private static final int[] TAB_BUTTONS = {R.id.navHome, R.id.navBookmark, R.id.navHistory, R.id.navAboutUs};
    private static final String[] TAB_TAGS = {"home", "bookmark", "history", "aboutUs"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            String tag = TAB_TAGS[i];
            // tag is a fresh local on each pass, so each lambda keeps its own tab.
            findViewById(TAB_BUTTONS[i]).setOnClickListener(v -> showTab(tag));
        }
        // a recreated screen gets its tabs back from the fragment manager
        if (getSupportFragmentManager().findFragmentByTag(TAB_TAGS[0]) == null) {
            Fragment[] tabs = {new HomeFragment(), new BookmarkFragment(), new HistoryFragment(), new AboutUsFragment()};
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                transaction.add(R.id.container_frame_layout, tabs[i], TAB_TAGS[i]);
                // All but home start hidden, so only one tab shows at first.
                if (i > 0) {
                    transaction.hide(tabs[i]);
                }
            }
            transaction.commit();
        }
    }

    /**
     * Expects all four tabs to be added. One transaction hides the rest and shows tag, so two tabs
     * never show together.
     */
    private void showTab(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String tabTag : TAB_TAGS) {
            Fragment tab = manager.findFragmentByTag(tabTag);
            if (tabTag.equals(tag)) {
                transaction.show(tab);
            } else {
                transaction.hide(tab);
            }
        }
        transaction.commit();
    }
}

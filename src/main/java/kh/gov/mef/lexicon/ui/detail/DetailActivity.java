/*
 * Shows one lexicon entry in detail. onCreate copies the chosen entry, the sector check states and
 * the search text from the launching intent into public fields, which the child fragments read and
 * overwrite. It then fills the single container with a landscape two-pane fragment or a portrait
 * drawer fragment, according to the current orientation. Orientation changes delivered to
 * onConfigurationChanged replace that fragment again. Each switch to portrait first renames
 * MenuFragment.TAG, so the new portrait fragment's tag lookup misses any menu left from before.
 */
package kh.gov.mef.lexicon.ui.detail;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;

public class DetailActivity extends AppCompatActivity {

    public static String KEY_ITEM_LEXICON = "KEY_ITEM_LEXICON";
    public static String KEY_SECTORS = "KEY_SECTORS";
    public static String KEY_SEARCH = "KEY_SEARCH";

    /**
     * Shared state: fragments update itemLexicon when a menu item is tapped, and exchange
     * isCheckedSectors with MenuFragment.
     */
    public LexiconEntity itemLexicon;
    public boolean[] isCheckedSectors;
    public String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        try {
            // With no extras, the first call throws, the catch swallows it and all three fields
            // stay null.
            itemLexicon = (LexiconEntity) getIntent().getExtras().get(KEY_ITEM_LEXICON);
            isCheckedSectors = getIntent().getBooleanArrayExtra(KEY_SECTORS);
            search = getIntent().getExtras().getString(KEY_SEARCH);
        } catch (Exception ex) {
        }

       detectRotateScreen();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landScapeFragment();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // TAG grows cumulatively: the first portrait turn gives "MenuFragment1" and the second
            // gives "MenuFragment12".
            numRotation++;
            MenuFragment.TAG += numRotation;
            portraitFragment();
        }
    }

    int numRotation = 0;

    private void detectRotateScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landScapeFragment();
        } else {
            portraitFragment();
        }
    }

    private void portraitFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();

        DetailPortraitFragment f = new DetailPortraitFragment();
        tr.replace(R.id.container_frame_layout, f);
        tr.commit();
    }

    private void landScapeFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();
        DetailLandScapeFragment f = new DetailLandScapeFragment();
        tr.replace(R.id.container_frame_layout, f);
        tr.commit();
    }

}

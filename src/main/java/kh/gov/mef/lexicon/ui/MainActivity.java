package kh.gov.mef.lexicon.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.ui.bookmark.BookmarkFragment;
import kh.gov.mef.lexicon.ui.history.HistoryFragment;
import kh.gov.mef.lexicon.ui.home.HomeFragment;
import kh.gov.mef.lexicon.ui.info.AboutUsFragment;

/**
 * Shows one of the home, bookmark, history and about us tabs at a time, switched from the bottom
 * bar; home comes first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.navHome).setOnClickListener(v -> showFragment(new HomeFragment()));
        findViewById(R.id.navBookmark).setOnClickListener(v -> showFragment(new BookmarkFragment()));
        findViewById(R.id.navHistory).setOnClickListener(v -> showFragment(new HistoryFragment()));
        findViewById(R.id.navAboutUs).setOnClickListener(v -> showFragment(new AboutUsFragment()));
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_frame_layout, fragment)
                .commit();
    }
}

/*
 * Sets the screen's title from the incoming title extra and, on a fresh start only, puts a
 * WebViewFragment built from the URL extra into the container.
 */
package kh.gov.mef.lexicon.ui.detail;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kh.gov.mef.lexicon.R;

/**
 * Hosts the web page screen, titled with the intent's ARG_TITLE.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setTitle(getIntent().getStringExtra(WebViewFragment.ARG_TITLE));
        // A recreated activity gets its earlier fragment back from the fragment manager, so
        // replacing only on a fresh start avoids building a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_frame_layout, WebViewFragment.newInstance(getIntent().getStringExtra(WebViewFragment.ARG_URL)))
                    .commit();
        }
    }
}

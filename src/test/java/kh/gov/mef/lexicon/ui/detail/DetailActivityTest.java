package kh.gov.mef.lexicon.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import kh.gov.mef.lexicon.Await;
import kh.gov.mef.lexicon.MyApplication;
import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.db.AppDatabase;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.model.ItemLexicon;
import kh.gov.mef.lexicon.ui.MainActivity;
import kh.gov.mef.lexicon.ui.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    List<ItemLexicon> samples = ItemLexicon.getItemLexiconSimulation();
    ActivityController<DetailActivity> controller;
    DetailActivity activity;

    static AppDatabase database() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    static LexiconEntity load(int id) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> database().lexiconDao().loadLexiconByIdDetail(id)).get();
    }

    /** Opens entry id as the app does: typed search in the home list, then a tap on its row. */
    void openFromHome(String search, int id) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_frame_layout);
        Await.until(() -> home.entityLists != null);
        if (search.length() > 0) {
            home.entityLists = null;
            ((SearchView) main.findViewById(R.id.searchView)).setQuery(search, false);
            Await.until(() -> home.entityLists != null);
        }
        RecyclerView list = main.findViewById(R.id.recycleView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        activity = controller.get();
        Await.until(() -> title().length() > 0);
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    List<TextView> views(int id) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            found.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void entryPageShowsTheEntryHighlightsTheSearchAndRecordsHistory() throws Exception {
        ItemLexicon sample = samples.get(2);
        String search = sample.getDescription().substring(0, 4);
        openFromHome(search, 3);

        assertEquals(sample.getTitle(), title());
        assertEquals(sample.getCategoryTitle(), ((TextView) activity.findViewById(R.id.tvCategory)).getText().toString());
        Spanned definition = (Spanned) views(R.id.tvDefinition).get(0).getText();
        assertEquals(sample.getDescription(), definition.toString());
        ForegroundColorSpan[] highlights = definition.getSpans(0, definition.length(), ForegroundColorSpan.class);
        assertEquals(1, highlights.length);
        assertEquals(search, definition.subSequence(definition.getSpanStart(highlights[0]), definition.getSpanEnd(highlights[0])).toString());
        // "A, x and y" gives two references
        List<TextView> references = views(R.id.tvReference);
        assertEquals(2, references.size());
        for (TextView reference : references) {
            assertEquals(1, ((Spanned) reference.getText()).getSpans(0, reference.length(), UnderlineSpan.class).length);
        }
        assertEquals(1, load(3).isHistory());
        assertNotNull(load(3).modified());
    }
}

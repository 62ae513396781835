/*
 * Drives MainActivity under Robolectric against the seeded database. The tests read the home list,
 * type in the search box, work the sector dialog, open and clear the bookmark and history tabs,
 * and follow an about-us row into InfoActivity. Views are looked up in the tab whose fragment is
 * not hidden, since several tabs use the same view ids. Lists arrive from Room asynchronously, so
 * a step that changes them first sets home.entityLists to null and then waits through Await for a
 * new list; writes run on an executor.
 */
package kh.gov.mef.lexicon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import kh.gov.mef.lexicon.Await;
import kh.gov.mef.lexicon.MyApplication;
import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.db.AppDatabase;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.model.ItemLexicon;
import kh.gov.mef.lexicon.ui.detail.DetailActivity;
import kh.gov.mef.lexicon.ui.home.HomeFragment;
import kh.gov.mef.lexicon.ui.home.InfoActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Created again before each test by setupActivity, which takes it through to the resumed
     * state.
     */
    MainActivity activity;
    /**
     * The built-in samples that seeded the database; search text is cut from their titles, so it
     * matches whatever those titles hold.
     */
    List<ItemLexicon> samples = ItemLexicon.getItemLexiconSimulation();

    @Before
    public void startMainScreen() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** The tab fragment that the bottom bar shows; the others may be attached but hidden. */
    public static Fragment shownTab(MainActivity activity) {
        // Returns the first fragment that isn't hidden, so it relies on the activity keeping
        // exactly one tab shown.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                return tab;
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Views such as recycleView and tvCount stand in every tab: looks them up in the shown one. */
    <T extends View> T tabView(int id) {
        // requireView throws if the shown tab has no view yet, and the result is null if that
        // tab's layout lacks the id.
        return shownTab(activity).requireView().findViewById(id);
    }

    HomeFragment home() {
        HomeFragment home = (HomeFragment) shownTab(activity);
        // Waits for the first list the base class stores in entityLists.
        Await.until(() -> home.entityLists != null);
        return home;
    }

    List<Integer> ids(List<LexiconEntity> entities) {
        List<Integer> ids = new ArrayList<>();
        for (LexiconEntity entity : entities) {
            ids.add(entity.getId());
        }
        return ids;
    }

    String count() {
        // The count is written in Khmer digits, so the tests check its last character, such as the
        // Khmer digit for six when all entries show.
        return ((TextView) tabView(R.id.tvCount)).getText().toString();
    }

    /** Marks entry 3 on a background thread, as Room requires. */
    static void markEntry3(Consumer<LexiconEntity> mark) throws Exception {
        // get blocks until the update is committed and rethrows any failure from it.
        Executors.newSingleThreadExecutor().submit(() -> {
            LexiconEntity entity = database().lexiconDao().loadLexiconByIdDetail(3);
            mark.accept(entity);
            database().lexiconDao().updateLexicon(entity);
        }).get();
    }

    static AppDatabase database() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    @Test
    public void homeListsEveryEntryByTitleWithAKhmerCount() {
        HomeFragment home = home();
        // All six entries show, in the order 2, 6, 4, 3, 5, 1, the same order an unfiltered
        // getQuery search gives.
        assertEquals(List.of(2, 6, 4, 3, 5, 1), ids(home.entityLists));
        assertTrue(count().endsWith("\u17e6"));
    }

    @Test
    public void searchNarrowsAndOrdersTheListAndLatinTextEmptiesIt() {
        HomeFragment home = home();
        SearchView searchView = activity.findViewById(R.id.searchView);
        // a part of two titles (entries 2 and 6) that entry 6's and entry 5's definitions also hold
        home.entityLists = null;
        // setQuery without submit still fires the text-change listener, and entityLists was
        // cleared just before, so the wait ends only on the list this text produces.
        searchView.setQuery(samples.get(1).getTitle().substring(1, 3), false);
        Await.until(() -> home.entityLists != null);
        // Ordered 6, 2, 5: the two title matches come ahead of entry 5, which holds the text only
        // in its definition.
        assertEquals(List.of(6, 2, 5), ids(home.entityLists));
        assertTrue(count().endsWith("\u17e3"));

        // Latin text matches no sample, so the adapter holds nothing and the count ends in the
        // Khmer digit for zero.
        searchView.setQuery("tax 2", false);
        assertEquals(0, home.adapter.getItemCount());
        assertTrue(count().endsWith("\u17e0"));
    }

    @Test
    public void sectorFilterLimitsTheListAndAllLiftsIt() {
        HomeFragment home = home();
        // Sectors load apart from the entries, so they are awaited before the dialog is opened.
        Await.until(() -> home.listSectors != null);
        TextView tvSector = activity.findViewById(R.id.tvSector);

        // Position 2 is the sector whose entries are 2 and 6; the label then shows that sector's
        // title in black.
        chooseSectors(2);
        assertEquals(List.of(2, 6), ids(home.entityLists));
        assertEquals(samples.get(1).getCategoryTitle(), tvSector.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.black), tvSector.getCurrentTextColor());

        // checking "all" unchecks the sector: the whole list again
        chooseSectors(0);
        assertFalse(home.isCheckedSectors[2]);
        assertEquals(6, home.entityLists.size());
        assertEquals(activity.getString(R.string.filter_all), tvSector.getText().toString());

        // nothing checked: "all", in grey
        chooseSectors(0);
        assertEquals(6, home.entityLists.size());
        assertEquals(ContextCompat.getColor(activity, R.color.black_b6), tvSector.getCurrentTextColor());
    }

    /**
     * Opens the sector dialog, toggles the row at the given position, confirms with the positive
     * button and waits for the list the new filter produces.
     */
    void chooseSectors(int position) {
        HomeFragment home = home();
        activity.findViewById(R.id.imgSector).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView listView = dialog.getListView();
        // Idling the main looper runs posted work, so the dialog's list is filled before a row is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        listView.performItemClick(null, position, position);
        // Cleared after the click and before confirming, so the wait ends only on the list from
        // the confirmed filter.
        home.entityLists = null;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> home.entityLists != null);
    }

    @Test
    public void bookmarksTabListsOpensAndClearsBookmarks() throws Exception {
        // Entry 3 is the only bookmark in a new database, so the tab should list just that row.
        markEntry3(entity -> entity.setIsBookMark(1));
        checkTabListsOpensAndClears(R.id.navHistory, R.id.navBookmark, R.id.imgClearBookmark);
    }

    @Test
    public void historyTabListsOpensAndClearsHistory() throws Exception {
        markEntry3(entity -> entity.setIsHistory(1));
        checkTabListsOpensAndClears(R.id.navBookmark, R.id.navHistory, R.id.imgClearHistory);
    }

    /** Visits tabBefore first: clearing then changes rows that its list observes too. */
    void checkTabListsOpensAndClears(int tabBefore, int tab, int clearButton) {
        activity.findViewById(tabBefore).performClick();
        Await.until(() -> shownTab(activity).getView() != null);
        activity.findViewById(tab).performClick();
        // The wait ends once the tab shows its clear button, which is visible with the loaded row
        // and turns GONE after clearing.
        Await.until(() -> tabView(clearButton) != null && tabView(clearButton).getVisibility() == View.VISIBLE);
        RecyclerView list = tabView(R.id.recycleView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The adapter's item ids are lexicon ids, so id 3 at position 0 shows that the marked
        // entry is listed.
        assertEquals(3, list.getAdapter().getItemId(0));
        assertTrue(count().endsWith("\u17e1"));

        // A RecyclerView makes no child views until it is measured and laid out, so it is sized
        // here before its first row is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // Robolectric records the started Intent instead of launching the detail screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((LexiconEntity) intent.getSerializableExtra(DetailActivity.KEY_ITEM_LEXICON)).getId());

        activity.findViewById(clearButton).performClick();
        // The OK button in the confirm dialog runs the clearing; the wait then lasts until the
        // LiveData delivers the emptied list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, tabView(clearButton).getVisibility());
        assertTrue(count().endsWith("\u17e0"));
    }

    @Test
    public void aboutUsTitleOpensItsPageAndNextMovesOn() {
        activity.findViewById(R.id.navAboutUs).performClick();
        // Idling lets the newly shown tab fill its list before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = tabView(R.id.recycleView);
        assertEquals(6, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // The height is enough for the fifth row to exist as a child, so rows 3 and 4 can be read.
        list.layout(0, 0, 480, 2000);
        String fourth = ((TextView) list.getChildAt(3).findViewById(R.id.tvTitle)).getText().toString();
        String fifth = ((TextView) list.getChildAt(4).findViewById(R.id.tvTitle)).getText().toString();

        list.getChildAt(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        // The fourth row, index 3, opens the PDF at page 9.
        assertEquals(9, intent.getIntExtra(InfoActivity.KEY_PAGE_NUMBER, -1));

        // setup runs onCreate and the rest of start-up, so page 9 is already shown and titled.
        // Next then shows page 10, whose title must be the fifth row's.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        assertEquals(fourth, info.getTitle().toString());
        info.findViewById(R.id.btnNext).performClick();
        assertEquals(fifth, info.getTitle().toString());
    }
}

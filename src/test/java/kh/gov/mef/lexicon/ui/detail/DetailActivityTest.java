/*
 * Robolectric tests for the entry page (DetailActivity) and the web page screen it opens. Most
 * tests reach the page through openFromHome, which drives MainActivity as a user would. It then
 * builds DetailActivity from the intent the tapped row started, and keeps controller and activity
 * in fields for the test body. Expected text comes from the simulated samples, where sample index
 * i is checked against entry id i + 1. Database reads and writes run on an executor thread and are
 * awaited with get(), and asynchronous screen updates are polled with Await.until.
 */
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
import kh.gov.mef.lexicon.model.MeReference;
import kh.gov.mef.lexicon.ui.MainActivity;
import kh.gov.mef.lexicon.ui.MainActivityTest;
import kh.gov.mef.lexicon.ui.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Expected entry data; for example samples.get(2) is compared with entry 3 and samples.get(3)
     * with entry 4.
     */
    List<ItemLexicon> samples = ItemLexicon.getItemLexiconSimulation();
    ActivityController<DetailActivity> controller;
    DetailActivity activity;

    static AppDatabase database() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    /**
     * Each call submits the query to a new single-thread executor and blocks on get(). Any
     * failure, including interruption or a DAO exception, is rethrown as an AssertionError so the
     * test fails there.
     */
    static LexiconEntity load(int id) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> database().lexiconDao().loadLexiconByIdDetail(id)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens entry id as the app does: typed search in the home list, then a tap on its row; the
     * bookmark and history tabs are visited first, and the history that the entry page records
     * reaches their lists.
     */
    void openFromHome(String search, int id) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Each click is followed by a wait until the shown tab has a view, so every tab's fragment
        // is created before the next switch. Home comes last, so it is the shown tab afterwards.
        for (int tab : new int[]{R.id.navBookmark, R.id.navHistory, R.id.navHome}) {
            main.findViewById(tab).performClick();
            Await.until(() -> MainActivityTest.shownTab(main).getView() != null);
        }
        HomeFragment home = (HomeFragment) MainActivityTest.shownTab(main);
        Await.until(() -> home.entityLists != null);
        if (search.length() > 0) {
            // Clearing the list first lets the wait below tell the filtered result from the list
            // loaded before. Without it, the wait would pass at once on the stale list.
            home.entityLists = null;
            ((SearchView) main.findViewById(R.id.searchView)).setQuery(search, false);
            Await.until(() -> home.entityLists != null);
        }
        RecyclerView list = home.requireView().findViewById(R.id.recycleView);
        // Measuring and laying out the list in a 480 by 2000 area makes it bind visible rows.
        // Without this, findViewHolderForAdapterPosition would find no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are matched by adapter item id, which must equal the entry id. If no row
            // matches, nothing is started and the intent below is null.
            if (list.getAdapter().getItemId(i) == id) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        activity = controller.get();
        // The title is filled once the entry has loaded, so non-empty text is the sign the page is
        // ready.
        Await.until(() -> title().length() > 0);
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Collects every visible TextView with the id, since definition and reference views can appear
     * more than once on the page.
     */
    List<TextView> views(int id) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    /**
     * Depth-first walk from the given view. Only views that are VISIBLE are kept, so hidden copies
     * with the same id are skipped. A matching view that is not a TextView would fail the cast.
     */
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
        // The first four characters of the definition serve as the search typed on the home
        // screen, so exactly that span must come back highlighted.
        String search = sample.getDescription().substring(0, 4);
        openFromHome(search, 3);

        assertEquals(sample.getTitle(), title());
        assertEquals(sample.getCategoryTitle(), ((TextView) activity.findViewById(R.id.tvCategory)).getText().toString());
        Spanned definition = (Spanned) views(R.id.tvDefinition).get(0).getText();
        assertEquals(sample.getDescription(), definition.toString());
        ForegroundColorSpan[] highlights = definition.getSpans(0, definition.length(), ForegroundColorSpan.class);
        // A single colour span means the term is highlighted once, and the next line checks it
        // covers exactly the typed characters.
        assertEquals(1, highlights.length);
        assertEquals(search, definition.subSequence(definition.getSpanStart(highlights[0]), definition.getSpanEnd(highlights[0])).toString());
        // "A, x and y" gives two references
        List<TextView> references = views(R.id.tvReference);
        assertEquals(2, references.size());
        for (TextView reference : references) {
            assertEquals(1, ((Spanned) reference.getText()).getSpans(0, reference.length(), UnderlineSpan.class).length);
        }
        // The visit counts as recorded when the stored entry has its history flag at 1 and a
        // non-null modified value.
        assertEquals(1, load(3).isHistory());
        assertNotNull(load(3).modified());
    }

    @Test
    public void bookmarkButtonTogglesTheSavedFlagAndItsIcon() throws Exception {
        openFromHome("", 1);
        View bookmark = activity.findViewById(R.id.imgBookmark);
        bookmark.performClick();
        // The stored flag and the icon change asynchronously, so both are polled. The second click
        // must bring back 0 and the unfilled icon.
        Await.until(() -> load(1).isBookMark() == 1);
        Await.until(() -> iconOf(bookmark) == R.drawable.ic_bookmark_fill);
        bookmark.performClick();
        Await.until(() -> load(1).isBookMark() == 0);
        Await.until(() -> iconOf(bookmark) == R.drawable.ic_bookmark_unfill);
    }

    static int iconOf(View imageView) {
        // Robolectric records the resource a drawable was created from, which identifies the icon
        // without comparing bitmaps.
        return shadowOf(((android.widget.ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareSendsTheEntryWithItsBooksNameAndLink() {
        ItemLexicon sample = samples.get(0);
        openFromHome("", 1);
        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, whose EXTRA_TEXT holds the shared message.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The book name is the part of the sample's reference text before its first comma.
        String book = sample.getReference().split(",")[0];
        // Expected layout: title, the category in parentheses on the next line, a blank line, then
        // the definition.
        assertTrue(text.startsWith(sample.getTitle() + "\n(" + sample.getCategoryTitle() + ")\n\n" + sample.getDescription()));
        assertTrue(text.contains(" " + book + "\t "));
        assertTrue(text.endsWith(" https://books.example/book1/viewer.html?page=45"));
    }

    @Test
    public void zoomStopsAtBothEnds() {
        openFromHome("", 1);
        View zoomIn = activity.findViewById(R.id.imgZoomIn);
        View zoomOut = activity.findViewById(R.id.imgZoomOut);
        TextView tvTitle = activity.findViewById(R.id.tvTitle);
        // Baseline size for comparing after zooming in and out.
        float size = tvTitle.getTextSize();
        zoomIn.performClick();
        assertTrue(tvTitle.getTextSize() > size);
        // Two steps up reach the top end, which disables zoom-in and leaves zoom-out enabled.
        zoomIn.performClick();
        assertFalse(zoomIn.isEnabled());
        assertTrue(zoomOut.isEnabled());
        // Four steps down from two above the start end below the starting size, at the lower end
        // where zoom-out is disabled.
        for (int i = 0; i < 4; i++) {
            zoomOut.performClick();
        }
        assertFalse(zoomOut.isEnabled());
        assertTrue(zoomIn.isEnabled());
        assertTrue(tvTitle.getTextSize() < size);
    }

    @Test
    public void referenceOpensItsBookPage() {
        openFromHome("", 1);
        // The click is made only after the page's book list has loaded, since the expected URL and
        // title come from the book of the first reference.
        Await.until(() -> ((DetailBaseFragment) fragment()).bookEntities != null);
        views(R.id.tvReference).get(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://books.example/book1/viewer.html?page=45", intent.getStringExtra(WebViewFragment.ARG_URL));
        assertEquals(samples.get(0).getReference().split(",")[0], intent.getStringExtra(WebViewFragment.ARG_TITLE));
    }

    /**
     * The page fragment shown in the main container: the portrait page, or the landscape page that
     * holds the menu and the entry side by side.
     */
    androidx.fragment.app.Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_frame_layout);
    }

    /** Gives entry 5 a read-word reference to the word. */
    static void referToWord(String word) throws Exception {
        // Rewrites entry 5's definition as a one-element JSON array holding a Reference div whose
        // text ends with the word, keeping sector, title and reference. The executor and get()
        // make sure the change is stored before openFromHome loads entry 5.
        Executors.newSingleThreadExecutor().submit(() -> {
            LexiconEntity entity = database().lexiconDao().loadLexiconByIdDetail(5);
            LexiconEntity changed = new LexiconEntity(5, entity.getSectorId(), entity.getSectorTitle(), entity.getTitle(),
                    "[{\"tag\":\"div\",\"class\":\"Reference\",\"html\":\"ច.ម.ព.) " + word + "។\"}]",
                    entity.getReference(), 0, 0, null, null);
            database().lexiconDao().updateLexicon(changed);
        }).get();
    }

    @Test
    public void readWordReferenceOpensThatEntry() throws Exception {
        referToWord(samples.get(3).getTitle());
        openFromHome("", 5);
        TextView reference = views(R.id.tvReference).get(0);
        // The label in front of the reference is the read_word string, which marks it as a link to
        // another entry rather than to a book.
        assertEquals(activity.getString(R.string.read_word), views(R.id.tvReference0).get(0).getText().toString());
        reference.performClick();
        // Tapping a known word finishes this page and starts a new DetailActivity for that entry,
        // here entry 4. Opening it sets entry 4's history flag.
        Await.until(activity::isFinishing);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, ((LexiconEntity) intent.getSerializableExtra(DetailActivity.KEY_ITEM_LEXICON)).getId());
        assertEquals(1, load(4).isHistory());
    }

    @Test
    public void readWordReferenceToAnUnknownWordShowsNotFound() throws Exception {
        referToWord("xyz");
        openFromHome("", 5);
        views(R.id.tvReference).get(0).performClick();
        // For a word with no entry, a dialog shows msg_not_found_word filled with the word, and
        // the page stays open.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg);
        assertEquals(activity.getString(R.string.msg_not_found_word, "xyz"), message.getText().toString());
        assertFalse(activity.isFinishing());
    }

    MenuFragment menu() {
        return (MenuFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
    }

    /** Taps the menu's row of entry id, once the menu lists it. */
    void tapInMenu(MenuFragment menu, int id) {
        // Waits for a non-empty menu list, lays it out so rows have holders, and clicks the row
        // whose entity has the id. The clicked row must then show the bg_selected colour as its
        // background.
        Await.until(() -> menu.entityLists != null && menu.entityLists.size() > 0);
        RecyclerView list = menu.binding.recycleView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < menu.entityLists.size(); i++) {
            if (menu.entityLists.get(i).getId() == id) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                assertEquals(ContextCompat.getColor(activity, R.color.bg_selected),
                        ((ColorDrawable) list.findViewHolderForAdapterPosition(i).itemView.getBackground()).getColor());
            }
        }
    }

    @Test
    public void drawerMenuTapShowsThatEntry() {
        openFromHome("", 1);
        activity.findViewById(R.id.imgMenu).performClick();
        Await.until(() -> menu() != null);
        tapInMenu(menu(), 4);
        Await.until(() -> title().equals(samples.get(3).getTitle()));
        assertEquals(4, activity.itemLexicon.getId());

        // a tap that lands while the list refreshes, before its next layout
        MenuFragment menu = menu();
        for (int i = 0; i < menu.entityLists.size(); i++) {
            if (menu.entityLists.get(i).getId() == 2) {
                View row = menu.binding.recycleView.findViewHolderForAdapterPosition(i).itemView;
                // notifyDataSetChanged marks every holder as changed until the next layout, so
                // this click lands on a row whose adapter position is not yet settled. The test
                // still expects entry 2 to be shown.
                menu.adapter.notifyDataSetChanged();
                row.performClick();
            }
        }
        Await.until(() -> title().equals(samples.get(1).getTitle()));
    }

    @Test
    public void searchActionOnSelectedDefinitionOpensTheMenuWithThatText() {
        openFromHome("", 3);
        TextView definition = views(R.id.tvDefinition).get(0);
        String word = samples.get(2).getDescription().substring(0, 4);
        definition.requestFocus();
        // Selects the same four leading characters used as the search term in the first test, and
        // that text should reach the menu's search box.
        android.text.Selection.setSelection((android.text.Spannable) definition.getText(), 0, word.length());
        // The selection action callback is called directly, with a do-nothing action mode and a
        // menu item carrying action_search.
        definition.getCustomSelectionActionModeCallback().onActionItemClicked(new FinishedActionMode(),
                new org.robolectric.fakes.RoboMenuItem(R.id.action_search));
        // the drawer slides open over a few frames, then its listener opens the menu
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // Each pass advances the clock by one 16 ms frame and calls computeScroll to step the
        // drawer's slide. The loop stops once the menu fragment exists, or after at most 100
        // frames.
        for (int frame = 0; frame < 100 && menu() == null; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        Await.until(() -> menu() != null && menu().binding != null);
        Await.until(() -> word.equals(menu().binding.searchView.getQuery().toString()) && menu().entityLists != null);
        assertTrue(menu().entityLists.stream().anyMatch(entity -> entity.getId() == 3));
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /**
     * A do-nothing ActionMode, so the callback can call its methods; every getter returns null.
     */
    static class FinishedActionMode extends android.view.ActionMode {
        @Override public void setTitle(CharSequence title) { }
        @Override public void setTitle(int resId) { }
        @Override public void setSubtitle(CharSequence subtitle) { }
        @Override public void setSubtitle(int resId) { }
        @Override public void setCustomView(View view) { }
        @Override public void invalidate() { }
        @Override public void finish() { }
        @Override public android.view.Menu getMenu() { return null; }
        @Override public CharSequence getTitle() { return null; }
        @Override public CharSequence getSubtitle() { return null; }
        @Override public View getCustomView() { return null; }
        @Override public android.view.MenuInflater getMenuInflater() { return null; }
    }

    @Test
    public void rotationSwitchesBetweenSideBySideAndPortraitPages() {
        openFromHome("", 1);
        // The landscape qualifier is set, then the new configuration is passed to the activity
        // through the controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        Await.until(() -> fragment() instanceof DetailLandScapeFragment);
        DetailLandScapeFragment landscape = (DetailLandScapeFragment) fragment();
        // The right-hand pane's binding and the title must both be ready before the title is
        // compared.
        Await.until(() -> landscape.detailLandScape2Fragment.binding != null && title().length() > 0);
        assertEquals(samples.get(0).getTitle(), title());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_frame_layout_1) instanceof MenuFragment);
        // In landscape the menu sits beside the page, so the menu button is INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgMenu).getVisibility());

        tapInMenu(landscape.menuFragment, 4);
        Await.until(() -> title().equals(samples.get(3).getTitle()));

        // and back: the portrait page keeps the entry shown last
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(activity.getResources().getConfiguration());
        Await.until(() -> fragment() instanceof DetailPortraitFragment && title().length() > 0);
        assertEquals(samples.get(3).getTitle(), title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgMenu).getVisibility());
    }

    @Test
    public void webPageScreenLoadsItsUrlAndKeepsLinksInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra(WebViewFragment.ARG_URL, "https://books.example/book1/viewer.html?page=45");
        intent.putExtra(WebViewFragment.ARG_TITLE, "Book");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Book", web.getTitle().toString());
        android.webkit.WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://books.example/book1/viewer.html?page=45", shadowOf(webView).getLastLoadedUrl());

        // Returning true means the client handles the link itself. The last loaded URL shows it
        // loads the link in the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://books.example/next"));
        assertEquals("https://books.example/next", shadowOf(webView).getLastLoadedUrl());
        // Progress 100 hides the progress bar.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, web.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void fullReferencesMergeOnlyAdjacentReferencesToOneBook() {
        openFromHome("", 1);
        DetailBaseFragment page = (DetailBaseFragment) fragment();
        Await.until(() -> page.bookEntities != null);
        // Each reference is a book's short name, a comma and space, KEY_PAGE_NUM, then the page
        // number appended below.
        String a = page.bookEntities.get(0).getShortName() + ", " + MeReference.KEY_PAGE_NUM;
        String b = page.bookEntities.get(1).getShortName() + ", " + MeReference.KEY_PAGE_NUM;
        // The order A3, A5, B1, A7 is the case: A3 and A5 are adjacent and merge into one link
        // ending in "page=3, 5". A7 follows B, so it stays separate.
        String[] lines = page.getFullReferences(activity, page.bookEntities,
                new ArrayList<>(List.of(a + "3", a + "5", b + "1", a + "7"))).split("\n");
        // a name line and a link line for each of A, B, A; A's second page joins its first
        assertEquals(6, lines.length);
        assertTrue(lines[1].endsWith("/book1/viewer.html?page=3, 5"));
        assertTrue(lines[2].contains(" " + page.bookEntities.get(1).getFullName() + "\t "));
        assertTrue(lines[5].endsWith("/book1/viewer.html?page=7"));
    }
}

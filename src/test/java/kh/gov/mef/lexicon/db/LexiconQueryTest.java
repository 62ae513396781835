/*
 * Runs under Robolectric against the application's own seeded database. Each search builds SQL
 * with HomeBaseFragment.getQuery, runs it through DataRepository and compares the ids of the rows
 * returned. first observes a LiveData until its first value arrives, pumping the main looper
 * through Await, and then detaches. The last test writes through the DAO on another thread, since
 * Room refuses blocking calls on the main thread, then reads the bookmark and history lists back.
 */
package kh.gov.mef.lexicon.db;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import kh.gov.mef.lexicon.Await;
import kh.gov.mef.lexicon.DataRepository;
import kh.gov.mef.lexicon.MyApplication;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.model.ItemLexicon;
import kh.gov.mef.lexicon.ui.home.HomeBaseFragment;

/**
 * The SQL that HomeBaseFragment.getQuery builds, run against the app's database, and the bookmark
 * and history lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconQueryTest {

    MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
    DataRepository repository = application.getRepository();
    /**
     * A bare instance that is never attached; only its getQuery is used.
     */
    HomeBaseFragment home = new HomeBaseFragment();

    static <T> T first(LiveData<T> liveData) {
        List<T> values = new ArrayList<>();
        // Every emitted value is collected, but only the first is returned, so a later emission
        // can't change the result.
        Observer<T> observer = values::add;
        liveData.observeForever(observer);
        Await.until(() -> !values.isEmpty());
        liveData.removeObserver(observer);
        return values.get(0);
    }

    List<Integer> search(String checkedIds, String searchKey) {
        List<Integer> ids = new ArrayList<>();
        // checkedIds is the quoted, comma-separated id list that getQuery takes, such as "'1',
        // '3'".
        for (LexiconEntity entity : first(repository.getSearchAllLexicons(home.getQuery(checkedIds, searchKey)))) {
            ids.add(entity.getId());
        }
        return ids;
    }

    @Test
    public void searchOrdersTitleStartThenTitleThenDescription() {
        // the first letter of entry 1's title: it starts that title only, stands inside the titles of
        // 2, 3, 4 and 6 (2's definition is empty) and only in entry 5's definition
        List<Integer> ids = search("'0'", ItemLexicon.getItemLexiconSimulation().get(0).getTitle().substring(0, 1));
        // Only the first place and the last two places are pinned; the order of the middle three
        // hits is not checked.
        assertEquals(6, ids.size());
        assertEquals(1, (int) ids.get(0));
        assertEquals(List.of(2, 5), ids.subList(4, 6));
    }

    @Test
    public void sectorClauseKeepsTheCheckedSectorsAndAllDropsIt() {
        // A checked sector keeps only its own entries, in the same relative order as the full list
        // 2, 6, 4, 3, 5, 1.
        assertEquals(List.of(2, 6), search("'2'", ""));
        assertEquals(List.of(4, 3, 5, 1), search("'1', '3'", ""));
        // Sector '0', the "all" row, removes the sector clause, and so does an empty id list on
        // the next line.
        assertEquals(List.of(2, 6, 4, 3, 5, 1), search("'0'", ""));
        assertEquals(6, search("", "").size());
    }

    @Test
    public void quoteInTheSearchStaysInsideItsLiteral() {
        // unescaped, this key would close the literal and match every row
        assertEquals(List.of(), search("'0'", "x' OR 'a' LIKE 'a"));
    }

    @Test
    public void bookmarkAndHistoryListsFollowUpdatesNewestFirst() throws Exception {
        // The updates run on a single-thread executor because Room rejects DAO calls on the main
        // thread; get waits for them and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (int id : new int[]{3, 1, 5}) {
                LexiconEntity entity = application.getDatabase().lexiconDao().loadLexiconByIdDetail(id);
                // Entries 3 and 1 become bookmarks and entry 5 becomes history only. The modified
                // stamp uses each id as the day, so a larger id is newer, and 3 sorts before 1
                // among the bookmarks.
                entity.setIsBookMark(id == 5 ? 0 : 1);
                entity.setIsHistory(id == 5 ? 1 : 0);
                entity.setModified("2026-01-0" + id + " 10:00:00");
                application.getDatabase().lexiconDao().updateLexicon(entity);
            }
        }).get();
        assertEquals(List.of(3, 1), ids(first(repository.getBookMarks())));
        assertEquals(List.of(5), ids(first(repository.getHistories())));
    }

    static List<Integer> ids(List<LexiconEntity> entities) {
        List<Integer> ids = new ArrayList<>();
        for (LexiconEntity entity : entities) {
            ids.add(entity.getId());
        }
        return ids;
    }
}

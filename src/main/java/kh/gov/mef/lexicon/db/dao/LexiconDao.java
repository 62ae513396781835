/*
 * Room queries over the lexicons table. The LiveData methods give the full list, bookmarks,
 * history and raw searches, and each emits again whenever the table changes. The plain reads and
 * the updates block, so they must run off the main thread, as Room requires by default.
 */
package kh.gov.mef.lexicon.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import kh.gov.mef.lexicon.db.entity.LexiconEntity;

@Dao
public interface LexiconDao {

    @Query("SELECT * FROM lexicons ORDER BY title ASC")
    LiveData<List<LexiconEntity>> loadAllLexicons();

    /**
     * Runs the SQL that HomeBaseFragment.getQuery builds; it selects only id and title.
     */
    @RawQuery(observedEntities = LexiconEntity.class)
    LiveData<List<LexiconEntity>> getSearchAllLexicons(SupportSQLiteQuery query);

    /**
     * Both flag lists sort on the modified text, newest first. This holds only while modified is
     * written as a sortable string such as yyyy-MM-dd HH:mm:ss, and rows whose modified is null
     * sort last.
     */
    @Query("SELECT * FROM lexicons WHERE isBookMark = 1 ORDER BY modified DESC")
    LiveData<List<LexiconEntity>> loadBookMarks();

    @Query("SELECT * FROM lexicons WHERE isHistory = 1 ORDER BY modified DESC")
    LiveData<List<LexiconEntity>> loadHistories();

    @Query("SELECT * FROM lexicons WHERE id = :id")
    LiveData<LexiconEntity> loadLexiconById(int id);

    @Query("SELECT * FROM lexicons WHERE id = :id")
    LexiconEntity loadLexiconByIdDetail(int id);

    @Query("SELECT * FROM lexicons WHERE title = :title LIMIT 1")
    LexiconEntity loadLexiconByTitle(String title);

    /**
     * Matches the row by its id and writes every column of the entity back.
     */
    @Update
    void updateLexicon(LexiconEntity lexicon);

    @Update
    void updateLexicons(List<LexiconEntity> lexicons);
}

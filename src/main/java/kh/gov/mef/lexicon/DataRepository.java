/*
 * Passes each read straight to one DAO of the AppDatabase it was given and returns that DAO's
 * LiveData unchanged. Callers observe the result rather than poll it, and Room delivers a new
 * value when the observed table changes. The class holds no state but the database and does no
 * threading of its own.
 */
package kh.gov.mef.lexicon;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.List;

import kh.gov.mef.lexicon.db.AppDatabase;
import kh.gov.mef.lexicon.db.entity.BookEntity;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.db.entity.SectorEntity;

/**
 * The view models' one way to the database; every list is a LiveData from a DAO.
 */
public class DataRepository {

    private final AppDatabase mDatabase;

    public DataRepository(AppDatabase database) {
        mDatabase = database;
    }

    public LiveData<List<BookEntity>> loadAllBooks() {
        return mDatabase.bookDao().loadAllBooks();
    }

    public LiveData<BookEntity> loadBookByShortName(String shortName) {
        return mDatabase.bookDao().loadBookByShortName(shortName);
    }

    public LiveData<List<LexiconEntity>> getLexicons() {
        return mDatabase.lexiconDao().loadAllLexicons();
    }

    public LiveData<List<LexiconEntity>> getSearchAllLexicons(String query) {
        // The text is wrapped as raw SQL with no bind arguments, so any value in it must already
        // be quoted and escaped by its builder, as HomeBaseFragment.getQuery does in the search
        // tests.
        return mDatabase.lexiconDao().getSearchAllLexicons(new SimpleSQLiteQuery(query));
    }

    public LiveData<List<LexiconEntity>> getBookMarks() {
        return mDatabase.lexiconDao().loadBookMarks();
    }

    public LiveData<List<LexiconEntity>> getHistories() {
        return mDatabase.lexiconDao().loadHistories();
    }

    public LiveData<LexiconEntity> getLexiconById(int id) {
        return mDatabase.lexiconDao().loadLexiconById(id);
    }

    public LiveData<List<SectorEntity>> loadSectors() {
        return mDatabase.sectorDao().loadSectors();
    }
}

/*
 * Reads books as LiveData, either all of them in id order or one by its short name.
 */
package kh.gov.mef.lexicon.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import kh.gov.mef.lexicon.db.entity.BookEntity;

@Dao
public interface BookDao {

    @Query("SELECT * FROM books ORDER BY id ASC")
    LiveData<List<BookEntity>> loadAllBooks();

    /**
     * LIMIT 1 keeps a single row if short names repeat; with no match the LiveData emits null.
     */
    @Query("SELECT * FROM books WHERE shortName = :shortName LIMIT 1")
    LiveData<BookEntity> loadBookByShortName(String shortName);
}

/*
 * Declares the Room database of lexicons, sectors, their links and books, and builds it so that
 * creating the file also seeds it. buildDatabase registers a callback whose onCreate runs
 * insertContent on the new database. insertContent turns the built-in sample entries into rows
 * through the small insert helper, which packs name and value pairs into ContentValues. Room calls
 * onCreate only when it creates the file, not on later opens, so seeding happens once per database
 * file.
 */
package kh.gov.mef.lexicon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.db.dao.BookDao;
import kh.gov.mef.lexicon.db.dao.LexiconDao;
import kh.gov.mef.lexicon.db.dao.SectorDao;
import kh.gov.mef.lexicon.db.entity.BookEntity;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.db.entity.LexiconSectorEntity;
import kh.gov.mef.lexicon.db.entity.SectorEntity;
import kh.gov.mef.lexicon.model.DivChild;
import kh.gov.mef.lexicon.model.ItemLexicon;
import kh.gov.mef.lexicon.model.MeReference;

/**
 * insertContent writes these tables by their table and column names as plain strings, so renaming
 * a field of one of these entities needs the same change there.
 */
@Database(entities = {LexiconEntity.class, SectorEntity.class, LexiconSectorEntity.class, BookEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "lexicon.db";

    public abstract LexiconDao lexiconDao();

    public abstract BookDao bookDao();

    public abstract SectorDao sectorDao();

    public static AppDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        // The callback gets the raw SupportSQLiteDatabase that Room is opening, so
                        // insertContent writes through plain inserts rather than the DAOs.
                        insertContent(context, db);
                    }
                })
                .build();
    }

    /**
     * Fills a new database from the sample entries: one lexicon with a Definition and a Reference
     * block each, its sector (after "all", id 0), its sector link, and one book per referenced short
     * name.
     */
    static void insertContent(Context context, SupportSQLiteDatabase db) {
        Gson gson = new Gson();
        // Written before any sample sector; if a sample's category id were 0, CONFLICT_REPLACE
        // would overwrite this row with that sector's title.
        insert(db, "sectors", "id", 0, "title", context.getString(R.string.filter_all));
        // The two sets keep each sector and each book to a single insert, because add returns
        // false for a value already seen.
        Set<Integer> sectorIds = new HashSet<>();
        Set<String> shortNames = new HashSet<>();
        for (ItemLexicon item : ItemLexicon.getItemLexiconSimulation()) {
            // Gson writes the two DivChild objects as one JSON array in the order listed,
            // Definition first and then Reference.
            String description = gson.toJson(Arrays.asList(
                    new DivChild("div", "Definition", item.getDescription()),
                    new DivChild("div", "Reference", item.getReference())));
            // New rows start with both flags at 0. created and modified are not written, so they
            // stay null until an update sets them.
            insert(db, "lexicons", "id", item.getId(), "sectorId", item.getCategoryId(),
                    "sectorTitle", item.getCategoryTitle(), "title", item.getTitle(),
                    "description", description, "reference", item.getReference(),
                    "isBookMark", 0, "isHistory", 0);
            // The link row reuses the lexicon id as its own id, giving one sector link per
            // lexicon.
            insert(db, "lexiconSectors", "id", item.getId(), "lexiconId", item.getId(), "sectorId", item.getCategoryId());
            if (sectorIds.add(item.getCategoryId())) {
                insert(db, "sectors", "id", item.getCategoryId(), "title", item.getCategoryTitle());
            }
            ArrayList<String> references = MeReference.getReferences(item.getReference());
            for (String reference : references) {
                String shortName = MeReference.getReference(reference).getFile_short_name();
                if (shortNames.add(shortName)) {
                    // Book ids count up from 1 in the order short names are first met, because the
                    // set's size after a successful add is the new book's number; the third
                    // distinct short name gets id 3 and url book3.
                    int id = shortNames.size();
                    // fullName gets the short name as well; description is never written and stays
                    // null.
                    insert(db, "books", "id", id, "fullName", shortName, "shortName", shortName, "url", "book" + id);
                }
            }
        }
    }

    private static void insert(SupportSQLiteDatabase db, String table, Object... namesAndValues) {
        ContentValues values = new ContentValues();
        // Arguments come as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name's missing value, and each name must be a String.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            // Only Integer and String values fit. Any other non-null type fails the String cast,
            // while a null takes the String branch and is stored as SQL NULL.
            if (value instanceof Integer) {
                values.put((String) namesAndValues[i], (Integer) value);
            } else {
                values.put((String) namesAndValues[i], (String) value);
            }
        }
        // CONFLICT_REPLACE makes a repeated key overwrite the earlier row instead of failing the
        // seeding.
        db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values);
    }
}

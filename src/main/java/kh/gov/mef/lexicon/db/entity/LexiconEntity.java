/*
 * Room reads and writes lexicon rows through the all-field constructor and the getters. Setters
 * exist only for the bookmark and history flags and the two timestamps, the fields changed after
 * seeding. A changed object reaches the bookmark and history lists only after it is written back
 * with LexiconDao.updateLexicon.
 */
package kh.gov.mef.lexicon.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import kh.gov.mef.lexicon.model.Lexicon;

/**
 * One lexicon row; it travels in Intents, so it is Serializable. description holds the JSON list of
 * DivChild blocks that the entry page renders.
 */
@Entity(tableName = "lexicons")
public class LexiconEntity implements Lexicon, Serializable {

    @PrimaryKey
    private int id;
    private int sectorId;
    private String sectorTitle;
    private String title;
    private String description;
    private String reference;
    /**
     * Stored as an int; only the value 1 puts the row in the bookmark list, because that query
     * tests isBookMark = 1.
     */
    private int isBookMark;
    /**
     * Same rule as isBookMark, for the history list.
     */
    private int isHistory;
    /**
     * Both timestamps are plain strings that nothing here parses, and seeded rows leave them null.
     */
    private String created;
    /**
     * modified decides the order of the bookmark and history lists, which sort it as text, newest
     * first.
     */
    private String modified;

    public LexiconEntity(int id, int sectorId, String sectorTitle, String title, String description,
                         String reference, int isBookMark, int isHistory, String created, String modified) {
        this.id = id;
        this.sectorId = sectorId;
        this.sectorTitle = sectorTitle;
        this.title = title;
        this.description = description;
        this.reference = reference;
        this.isBookMark = isBookMark;
        this.isHistory = isHistory;
        this.created = created;
        this.modified = modified;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public int getSectorId() {
        return this.sectorId;
    }

    @Override
    public String getSectorTitle() {
        return this.sectorTitle;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getReference() {
        return this.reference;
    }

    @Override
    public int isBookMark() {
        return this.isBookMark;
    }

    @Override
    public int isHistory() {
        return this.isHistory;
    }

    @Override
    public String created() {
        return this.created;
    }

    @Override
    public String modified() {
        return this.modified;
    }

    /**
     * Changes only this object; the row changes once the object is passed to
     * LexiconDao.updateLexicon, which must run off the main thread.
     */
    public void setIsBookMark(int isBookMark) {
        this.isBookMark = isBookMark;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}

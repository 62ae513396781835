/*
 * Room maps each sectors row onto this read-only class through its constructor and getters;
 * SectorDao lists the rows in id order. Seeded rows leave description null.
 */
package kh.gov.mef.lexicon.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kh.gov.mef.lexicon.model.Sector;

/**
 * One sector row; the row with id 0 is "all".
 */
@Entity(tableName = "sectors")
public class SectorEntity implements Sector {

    /**
     * Ids are given, not generated; they come from the samples' category ids, besides the seeded
     * id 0.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String description;

    public SectorEntity(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDescription() {
        return this.description;
    }
}

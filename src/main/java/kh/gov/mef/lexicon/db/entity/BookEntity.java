/*
 * Room maps the books table onto this read-only row class through its single constructor, whose
 * parameter names match the fields, and through its getters. There are no setters, so changing a
 * book means building a new one.
 */
package kh.gov.mef.lexicon.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kh.gov.mef.lexicon.model.Book;

/**
 * One book that references point to by its short name; url is the book's part of the viewer link.
 */
@Entity(tableName = "books")
public class BookEntity implements Book {

    /**
     * The id is given, not generated; the seeding code numbers books from 1.
     */
    @PrimaryKey
    private int id;
    private String fullName;
    private String shortName;
    private String description;
    private String url;

    public BookEntity(int id, String fullName, String shortName, String description, String url) {
        this.id = id;
        this.fullName = fullName;
        this.shortName = shortName;
        this.description = description;
        this.url = url;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getFullName() {
        return this.fullName;
    }

    @Override
    public String getShortName() {
        return this.shortName;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}

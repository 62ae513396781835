/*
 * Read-only contract for a book record: id, two names, description, URL.
 */
package kh.gov.mef.lexicon.model;

public interface Book {

    int getId();

    String getFullName();

    String getShortName();

    String getDescription();

    String getUrl();

}

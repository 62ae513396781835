/*
 * Read-only contract for a sector: id, title and description.
 */
package kh.gov.mef.lexicon.model;

public interface Sector {

    int getId();

    String getTitle();

    String getDescription();
}

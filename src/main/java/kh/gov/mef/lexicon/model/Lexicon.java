/*
 * Read-only contract for a lexicon entry; bookmark and history flags come back as ints.
 */
package kh.gov.mef.lexicon.model;

public interface Lexicon {

    int getId();

    int getSectorId();

    String getSectorTitle();

    String getTitle();

    String getDescription();

    String getReference();

    int isBookMark();

    int isHistory();

    String created();

    String modified();
}

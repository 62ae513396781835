/*
 * Read-only contract that pairs a lexicon id with a sector id.
 */
package kh.gov.mef.lexicon.model;

public interface LexiconSector {

    int getId();

    int getLexiconId();

    int getSectorId();

}

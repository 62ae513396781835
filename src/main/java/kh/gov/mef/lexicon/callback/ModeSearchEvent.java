/*
 * Passes the text of a search action to its listener.
 */
package kh.gov.mef.lexicon.callback;

public interface ModeSearchEvent {
    void actionModeSearch(String text);
}

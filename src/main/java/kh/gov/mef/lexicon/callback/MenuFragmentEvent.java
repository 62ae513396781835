/*
 * Passes the lexicon that a chosen menu item applies to.
 */
package kh.gov.mef.lexicon.callback;

import kh.gov.mef.lexicon.db.entity.LexiconEntity;

public interface MenuFragmentEvent {
    void menuItemClick(LexiconEntity item);
}

/*
 * Reports a click on a listed lexicon, with the entry and its position.
 */
package kh.gov.mef.lexicon.callback;

import kh.gov.mef.lexicon.db.entity.LexiconEntity;

public interface ItemLexiconOnClickCallBack {
    void onClick(LexiconEntity item, int position);
}

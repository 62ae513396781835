/*
 * Reports a click on an item by its position alone.
 */
package kh.gov.mef.lexicon.callback;

public interface InfoItemOnClickCallBack {
    void onClick(int position);
}

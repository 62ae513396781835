/*
 * Holds one LiveData string, set to a fixed placeholder in the constructor and exposed read-only
 * through getText.
 */
package kh.gov.mef.lexicon.ui.bookmark;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BookmarkViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public BookmarkViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is bookmark fragment \nListView");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

/*
 * Exposes one fixed text as LiveData, set once in the constructor.
 */
package kh.gov.mef.lexicon.ui.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HistoryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public HistoryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is history fragment \nListView");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

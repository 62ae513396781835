/*
 * Exposes lexicon lists from the application's shared DataRepository as LiveData: the main list, a
 * search over all entries, bookmarks, history and a single entry by id. A query held in the
 * SavedStateHandle drives the main list. Calling setQuery re-runs the switchMap and swaps in a
 * fresh LiveData from the repository.
 */
package kh.gov.mef.lexicon.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;

import java.util.List;

import kh.gov.mef.lexicon.DataRepository;
import kh.gov.mef.lexicon.MyApplication;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;

public class LexiconListViewModel extends AndroidViewModel {
    private static final String QUERY_KEY = "QUERY";
    private final SavedStateHandle mSavedStateHandler;
    private final LiveData<List<LexiconEntity>> mLexicons;
    private final DataRepository mRepository;

    public LexiconListViewModel(@NonNull Application application, SavedStateHandle savedStateHandle) {
        super(application);
        mSavedStateHandler = savedStateHandle;
        mRepository = ((MyApplication) application).getRepository();

        // switchMap drops the previous source each time the query changes, and the initial value
        // is null, which counts as empty. Either branch returns mRepository.getLexicons(), so the
        // query value does not change which list is loaded.
        mLexicons = Transformations.switchMap(savedStateHandle.getLiveData(QUERY_KEY, null), (CharSequence input) -> {
            if (TextUtils.isEmpty(input))
            {
                return mRepository.getLexicons();
            } else {
                return mRepository.getLexicons();
            }
        });

    }

    public void setQuery(CharSequence query) {
        mSavedStateHandler.set(QUERY_KEY, query);
    }

    public LiveData<List<LexiconEntity>> getLexicons() {
        return mLexicons;
    }

    public LiveData<List<LexiconEntity>> getSearchAllLexicons(String queryString) {
        return mRepository.getSearchAllLexicons(queryString);
    }

    public LiveData<List<LexiconEntity>> getLexiconBookMarks() {
        return mRepository.getBookMarks();
    }

    public LiveData<List<LexiconEntity>> getLexiconHistories() {return mRepository.getHistories();}

    public LiveData<LexiconEntity> getLexiconById(int id) {return mRepository.getLexiconById(id);}
}

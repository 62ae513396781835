/*
 * Exposes the sector list from the application's shared DataRepository as LiveData, fetching the
 * repository from the Application, which must be MyApplication for the cast to hold.
 */
package kh.gov.mef.lexicon.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;

import java.util.List;

import kh.gov.mef.lexicon.DataRepository;
import kh.gov.mef.lexicon.MyApplication;
import kh.gov.mef.lexicon.db.entity.SectorEntity;

public class SectorListViewModel extends AndroidViewModel {
    private static final String QUERY_KEY = "QUERY";
    private final SavedStateHandle mSavedStateHandler;
    private final DataRepository mRepository;

    public SectorListViewModel(@NonNull Application application, SavedStateHandle savedStateHandle) {
        super(application);
        mSavedStateHandler = savedStateHandle;
        mRepository = ((MyApplication) application).getRepository();
    }

    /**
     * Keeps the query in the SavedStateHandle under QUERY_KEY so it survives saved-state
     * restoration; getAllSectors does not take it into account.
     */
    public void setQuery(CharSequence query) {
        mSavedStateHandler.set(QUERY_KEY, query);
    }

    public LiveData<List<SectorEntity>> getAllSectors() {
        return mRepository.loadSectors();
    }
}

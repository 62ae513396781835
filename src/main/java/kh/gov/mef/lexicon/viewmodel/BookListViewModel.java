/*
 * Exposes book data from the application's shared DataRepository as LiveData, either the full list
 * or a single book found by short name. The repository is fetched from the Application, which must
 * be MyApplication for the cast to succeed.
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
import kh.gov.mef.lexicon.db.entity.BookEntity;

public class BookListViewModel extends AndroidViewModel {
    private static final String QUERY_KEY = "QUERY";
    private final SavedStateHandle mSavedStateHandler;
    private final DataRepository mRepository;

    public BookListViewModel(@NonNull Application application, SavedStateHandle savedStateHandle) {
        super(application);
        mSavedStateHandler = savedStateHandle;
        mRepository = ((MyApplication) application).getRepository();

    }

    /**
     * Stores the query in the SavedStateHandle under QUERY_KEY, so it is kept when the view
     * model's state is saved and restored.
     */
    public void setQuery(CharSequence query) {
        mSavedStateHandler.set(QUERY_KEY, query);
    }

    public LiveData<List<BookEntity>> getAllBooks() {
        return mRepository.loadAllBooks();
    }

    public LiveData<BookEntity> getBookByShortName(String shortName){
        return mRepository.loadBookByShortName(shortName);
    }

}

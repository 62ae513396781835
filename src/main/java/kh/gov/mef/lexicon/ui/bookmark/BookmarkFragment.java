/*
 * Lists the bookmarked lexicon entries and lets the user clear them all. Sectors and bookmarks are
 * observed as LiveData tied to the view's lifecycle. Sector updates size the isCheckedSectors
 * flags sent to DetailActivity. Bookmark updates fill the adapter, the result count in Khmer
 * digits and the clear button's visibility. After a confirmation dialog, ClearBookmarkAsyncTask
 * writes the unbookmarked entities on a background thread and re-subscribes to reload the list.
 * itemEntities holds the last list shown, and the clear action works on that list.
 */
package kh.gov.mef.lexicon.ui.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import kh.gov.mef.lexicon.MyApplication;
import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.callback.ItemLexiconOnClickCallBack;
import kh.gov.mef.lexicon.databinding.FragmentBookmarkBinding;
import kh.gov.mef.lexicon.db.AppDatabase;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.db.entity.SectorEntity;
import kh.gov.mef.lexicon.tools.DebugUtil;
import kh.gov.mef.lexicon.tools.KhmerNumber;
import kh.gov.mef.lexicon.ui.detail.DetailActivity;
import kh.gov.mef.lexicon.ui.home.HomeBaseFragment;
import kh.gov.mef.lexicon.ui.home.ItemAdapter;
import kh.gov.mef.lexicon.ui.home.SimpleDividerItemDecoration;
import kh.gov.mef.lexicon.viewmodel.LexiconListViewModel;
import kh.gov.mef.lexicon.viewmodel.SectorListViewModel;
import kh.gov.mef.lexicon.widget.MyTextView;

public class BookmarkFragment extends Fragment implements ItemLexiconOnClickCallBack {

    private BookmarkViewModel bookmarkViewModel;

    public ItemAdapter adapter;
    AppDatabase appDatabase;
    FragmentBookmarkBinding binding;
    /**
     * Holds one flag per sector, all false, and is recreated on each sector update; it is passed
     * to DetailActivity under KEY_SECTORS.
     */
    boolean[] isCheckedSectors;
    /**
     * Holds the last bookmark list delivered by the observer; the clear action reads it.
     */
    List<LexiconEntity> itemEntities;
    /**
     * Holds the source that subscribeUi currently observes, kept so the next call can detach it.
     */
    LiveData<List<LexiconEntity>> lexiconsLiveData;

    public LexiconListViewModel lexiconListViewModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_bookmark, container, false);
        binding.recycleView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        // The view model is scoped to this fragment, so it survives configuration changes along
        // with the fragment.
        lexiconListViewModel = new ViewModelProvider(this).get(LexiconListViewModel.class);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ItemAdapter(this);
        binding.recycleView.setAdapter(adapter);
        // The database comes from the application object and is later handed to
        // ClearBookmarkAsyncTask.
        appDatabase = ((MyApplication) getActivity().getApplication()).getDatabase();
        SectorListViewModel sectorViewModel = new ViewModelProvider(this).get(SectorListViewModel.class);
        // Sectors are subscribed before bookmarks. Until the first sector update isCheckedSectors
        // stays null, and a click in that window sends null.
        subscribeUiSector(sectorViewModel.getAllSectors());
        subscribeUi(lexiconListViewModel.getLexiconBookMarks());
        binding.imgClearBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirmClearBookmark(getActivity(), getString(R.string.msg_confirm_clear_bookmark));
            }
        });
    }


    void subscribeUiSector(LiveData<List<SectorEntity>> sectorEntities) {
        // Observes with the view as owner, so the observer goes with the fragment's view.
        sectorEntities.observe(getViewLifecycleOwner(), new Observer<List<SectorEntity>>() {
            @Override
            public void onChanged(@Nullable List<SectorEntity> sectorEntities) {
                isCheckedSectors = new boolean[sectorEntities.size()];
            }
        });
    }

    /**
     * Opens DetailActivity with the tapped entity, the sector flags and an empty search term;
     * position is only logged.
     */
    @Override
    public void onClick(LexiconEntity item, int position) {
        DebugUtil.logInfo(new Exception(), "test onClick item.title=" + item.getTitle() + "\t position=" + position);
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra(DetailActivity.KEY_ITEM_LEXICON, item);
        intent.putExtra(DetailActivity.KEY_SECTORS, isCheckedSectors);
        intent.putExtra(DetailActivity.KEY_SEARCH, "");

        startActivity(intent);
    }

    /**
     * Observes with the view as owner; each call drops the observer of the previous call.
     */
    private void subscribeUi(LiveData<List<LexiconEntity>> lexicons) {
        if (lexiconsLiveData != null) lexiconsLiveData.removeObservers(getViewLifecycleOwner());
        lexiconsLiveData = lexicons;
        lexicons.observe(getViewLifecycleOwner(), new Observer<List<LexiconEntity>>() {
            @Override
            public void onChanged(@Nullable List<LexiconEntity> lexiconEntities) {
                itemEntities = lexiconEntities;

                // Hides the clear button when nothing is bookmarked, so the confirmation starts
                // only while a non-empty list is shown.
                if (lexiconEntities != null && lexiconEntities.size() > 0) {
                    binding.imgClearBookmark.setVisibility(View.VISIBLE);
                } else {
                    binding.imgClearBookmark.setVisibility(View.GONE);
                }
                // The count is shown in Khmer digits, so 12 entries become ១២ inside the result
                // string, which is read as HTML.
                binding.tvCount.setText(HomeBaseFragment.fromHtml(String.format(getString(R.string.result), KhmerNumber.convertNum2Kh(lexiconEntities.size() + ""))));
                // The adapter gets the whole list and redraws in full; executePendingBindings
                // applies binding changes at once instead of on the next frame.
                adapter.setItemList(lexiconEntities);
                adapter.notifyDataSetChanged();
                binding.executePendingBindings();
            }
        });
    }

    /**
     * Builds a dialog without a title from a custom layout. Tapping outside or Cancel dismisses
     * it, and OK starts the background clear before dismissing.
     */
    private void dialogConfirmClearBookmark(Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog);
        ((TextView) dialog.findViewById(R.id.tvMsg)).setText(msg);

        MyTextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setText(getString(R.string.dialog_cancel));
        // Clearing the transformation method keeps each label as written, so any all-caps button
        // styling does not change it.
        btnCancel.setTransformationMethod(null);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        MyTextView btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setText(getString(R.string.dialog_ok));
        btnOk.setTransformationMethod(null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entities are prepared on the main thread from the list last shown; only the
                // database write runs in the background.
                new ClearBookmarkAsyncTask(appDatabase, getUpdateLexicons(itemEntities)).execute();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Changes each given entity in place rather than copying it: clears the bookmark flag, nulls
     * created and modified, then collects the entities into a new list. A null or empty input
     * gives an empty list.
     */
    ArrayList<LexiconEntity> getUpdateLexicons(List<LexiconEntity> lexiconEntities) {
        ArrayList<LexiconEntity> updateLexiconEntities = new ArrayList<>();
        if (lexiconEntities != null && lexiconEntities.size() > 0) {
            for (LexiconEntity item : lexiconEntities) {
                item.setIsBookMark(0);
                item.setModified(null);
                item.setCreated(null);
                updateLexiconEntities.add(item);
            }
        }
        DebugUtil.logInfo(new Exception(), "test getUpdateLexicons lexiconEntities=" + updateLexiconEntities.size());
        return updateLexiconEntities;
    }

    /**
     * A non-static inner class, so onPostExecute can reach getView and lexiconListViewModel of the
     * fragment that started it.
     */
    class ClearBookmarkAsyncTask extends AsyncTask<Void, Void, Void> {
        ArrayList<LexiconEntity> lexiconEntities;
        AppDatabase database;

        public ClearBookmarkAsyncTask(AppDatabase database, ArrayList<LexiconEntity> lexiconEntities) {
            this.lexiconEntities = lexiconEntities;
            this.database = database;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            database.lexiconDao().updateLexicons(lexiconEntities);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Re-subscribes to refresh the list, unless the view is gone by now.
            if (getView() != null) subscribeUi(lexiconListViewModel.getLexiconBookMarks());
        }
    }

}

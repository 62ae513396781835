/*
 * Shows the lexicon entries marked as history in a list, with a count in Khmer numerals and a
 * button that clears them. onCreateView makes the binding and the lexicon view model, and
 * onActivityCreated then wires the adapter, the database and two LiveData subscriptions, so it
 * relies on the view already existing. Tapping an entry opens the detail screen with the sector
 * check array. Confirming the clear dialog resets the shown entries and writes them back on a
 * background task. When that task finishes, the fragment subscribes to the history query again so
 * the list refreshes.
 */
package kh.gov.mef.lexicon.ui.history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import kh.gov.mef.lexicon.databinding.FragmentHistoryBinding;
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

/**
 * Acts as the adapter's click callback, so tapping a row calls onClick below.
 */
public class HistoryFragment extends Fragment implements ItemLexiconOnClickCallBack {

    public static String TAG = "HistoryFragment";
    public ItemAdapter adapter;
    public LexiconListViewModel lexiconListViewModel;
    AppDatabase appDatabase;
    FragmentHistoryBinding binding;
    /**
     * Sized to the sector count by subscribeUiSector, with every entry false; it is only read to
     * be passed on to the detail screen.
     */
    boolean[] isCheckedSectors;

    /**
     * Latest list delivered by the history observer; the clear action resets these same objects.
     */
    List<LexiconEntity> itemEntities;
    /**
     * The history LiveData being observed now, kept so the next subscribeUi call can detach it
     * first.
     */
    LiveData<List<LexiconEntity>> lexiconsLiveData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false);
        binding.recycleView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // Scoped to this fragment, so it outlives a recreated view but not the fragment.
        lexiconListViewModel = new ViewModelProvider(this).get(LexiconListViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ItemAdapter(this);
        binding.recycleView.setAdapter(adapter);

        // The cast expects the application class to be MyApplication; the database is handed to
        // the clear task.
        appDatabase = ((MyApplication) getActivity().getApplication()).getDatabase();

        SectorListViewModel viewModel = new ViewModelProvider(this).get(SectorListViewModel.class);
        // The sector list is only used to size isCheckedSectors.
        subscribeUiSector(viewModel.getAllSectors());
        subscribeUi(lexiconListViewModel.getLexiconHistories());

        binding.imgClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirmClearHistory(getActivity(), getString(R.string.msg_confirm_clear_history));
            }
        });

    }

    public void subscribeUiSector(LiveData<List<SectorEntity>> liveData) {
        liveData.observe(getViewLifecycleOwner(), new Observer<List<SectorEntity>>() {
            @Override
            public void onChanged(List<SectorEntity> categoryEntities) {
                // Each delivery makes a new all-false array, so any change to the sector list
                // discards earlier values.
                isCheckedSectors = new boolean[categoryEntities.size()];
            }
        });
    }

    @Override
    public void onClick(LexiconEntity item, int position) {
        DebugUtil.logInfo(new Exception(), "test onClick item.title=" + item.getTitle() + "\t position=" + position);
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra(DetailActivity.KEY_ITEM_LEXICON, item);
        // Still null if the sector list has not been delivered yet.
        intent.putExtra(DetailActivity.KEY_SECTORS, isCheckedSectors);
        // An empty key opens the detail screen with no search term.
        intent.putExtra(DetailActivity.KEY_SEARCH, "");
        startActivity(intent);

    }

    private void subscribeUi(LiveData<List<LexiconEntity>> liveData) {
        // Observed with the view as lifecycle owner; the observer of the previous call, such as
        // the one before history was cleared, is dropped.
        if (lexiconsLiveData != null) lexiconsLiveData.removeObservers(getViewLifecycleOwner());
        lexiconsLiveData = liveData;
        liveData.observe(getViewLifecycleOwner(), new Observer<List<LexiconEntity>>() {
            @Override
            public void onChanged(List<LexiconEntity> myEntities) {
                itemEntities = myEntities;
                // The clear button is shown only when there is at least one entry.
                if (myEntities != null && myEntities.size() > 0) {
                    binding.imgClearHistory.setVisibility(View.VISIBLE);
                } else {
                    binding.imgClearHistory.setVisibility(View.GONE);
                }
                // The size is turned into Khmer digits and formatted into the result string;
                // fromHtml then renders any markup in that string.
                binding.tvCount.setText(HomeBaseFragment.fromHtml(String.format(getString(R.string.result), KhmerNumber.convertNum2Kh("" + myEntities.size()))));
                adapter.setItemList(myEntities);
                adapter.notifyDataSetChanged();
                // Applies pending binding changes now instead of on the next frame.
                binding.executePendingBindings();
            }
        });
    }

    private void dialogConfirmClearHistory(Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        // Touching outside closes the dialog the same way Cancel does, and nothing is cleared.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog);

        TextView tvMsgCustom = dialog.findViewById(R.id.tvMsg);

        tvMsgCustom.setText(msg);

        // Button Cancel
        MyTextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setText(getString(R.string.dialog_cancel));
        // A null transformation keeps the label's letter case as written.
        btnCancel.setTransformationMethod(null);
        btnCancel.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Button OK
        MyTextView btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setText(getString(R.string.dialog_ok));
        btnOk.setTransformationMethod(null);
        btnOk.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset entities are built on the UI thread from the last delivered list and
                // then written in the background.
                new ClearHistoryAsyncTask(appDatabase, getUpdateLexicons(itemEntities)).execute();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Changes each given entity in place (history flag 0, both timestamps null) and returns a new
     * list holding those same objects; null or empty input gives an empty list, which is still
     * passed to the update.
     */
    ArrayList<LexiconEntity> getUpdateLexicons(List<LexiconEntity> items) {
        ArrayList<LexiconEntity> lexiconEntities = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (LexiconEntity item : items) {
                item.setIsHistory(0);
                item.setModified(null);
                item.setCreated(null);
                lexiconEntities.add(item);
            }
        }
        DebugUtil.logInfo(new Exception(), "test getUpdateLexicons lexiconEntities=" + lexiconEntities.size());
        return lexiconEntities;
    }

    /**
     * Runs the DAO update off the main thread; as an inner class it also reaches the fragment's
     * members.
     */
    class ClearHistoryAsyncTask extends AsyncTask<Void, Void, Void> {
        ArrayList<LexiconEntity> lexiconEntities;
        AppDatabase database;

        public ClearHistoryAsyncTask(AppDatabase database, ArrayList<LexiconEntity> lexiconEntities) {
            this.lexiconEntities = lexiconEntities;
            this.database = database;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Writes all the reset entities in a single DAO call.
            database.lexiconDao().updateLexicons(lexiconEntities);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Inner class, so it holds the fragment and calls back into it after the update, unless
            // its view is gone by now.
            if (getView() != null) subscribeUi(lexiconListViewModel.getLexiconHistories());
        }
    }
}

/*
 * Shared base for list screens that search lexicon entries and filter them by sector. Sector
 * LiveData fills the title and check arrays. The multi-choice dialog edits a check array, and on
 * Done getFilterBySector turns the checks into a quoted id list, builds raw SQL with getQuery and
 * runs it through the lexicon view model. Query-text changes follow the same path. Each result
 * reaches subscribeUi once, which updates the count and adapter, scrolls to the selected entry and
 * then detaches; adapter and lexiconListViewModel must be set before any of this runs.
 */
package kh.gov.mef.lexicon.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.regex.Pattern;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.db.entity.SectorEntity;
import kh.gov.mef.lexicon.tools.DebugUtil;
import kh.gov.mef.lexicon.tools.KhmerNumber;
import kh.gov.mef.lexicon.viewmodel.LexiconListViewModel;
import kh.gov.mef.lexicon.viewmodel.SectorListViewModel;

public class HomeBaseFragment extends Fragment {


    /**
     * Position 0 of the sector list is the "all" choice, and the same 0 also makes up the
     * no-filter id string "'0'".
     */
    private final int INDEX_ALL = 0;
    public ItemAdapter adapter;
    public String[] listSectors;
    public LexiconListViewModel lexiconListViewModel;
    public SectorListViewModel sectorListViewModel;
    public List<LexiconEntity> entityLists;
    public LexiconEntity entitySelected;
    public int cateId = 0;
    public String search = "";
    /**
     * Comma-separated sector ids, each single-quoted, such as "'5', '7'"; both "'0'" and an empty
     * string mean no sector filter in getQuery.
     */
    public String checkedIdSectors = "";
    public RecyclerView recyclerView;
    public List<SectorEntity> categoryEntities;
    public List<LexiconEntity> itemEntities;
    public String checkedTitleSectors;
    public boolean[] isCheckedSectors;

    public void subscribeUi(LiveData<List<LexiconEntity>> liveData, TextView tvCount) {
        // The observer is tied to the activity's lifecycle, not to the fragment's view.
        liveData.observe(getActivity(), new Observer<List<LexiconEntity>>() {
            @Override
            public void onChanged(List<LexiconEntity> myEntities) {
                // Any exception during the update is caught and dropped, so the observer removal
                // below still runs.
                try {
                    entityLists = myEntities;
                    tvCount.setText(HomeBaseFragment.fromHtml(String.format(getString(R.string.result), KhmerNumber.convertNum2Kh("" + myEntities.size()))));
                    adapter.setItemList(myEntities);
                    adapter.notifyDataSetChanged();
                    if (recyclerView != null) {
                        // Keeps the previously selected entry in view; with no selection, or no
                        // match, the list scrolls to the top.
                        int index = getIndexSelected(entitySelected, entityLists);
                        DebugUtil.logInfo(new Exception(), "test index=" + index);
                        recyclerView.scrollToPosition(index);
                    }
                } catch (Exception ex) {

                }
                // Removes every activity-owned observer of this LiveData after the first delivery,
                // so each query updates the list once and a new search subscribes again.
                liveData.removeObservers(getActivity());
            }
        });
    }


    /**
     * Linear search by id; returns 0 when the item is null, when the list is null or empty, or
     * when no id matches.
     */
    private int getIndexSelected(LexiconEntity itemSelected, List<LexiconEntity> items) {
        if (itemSelected != null && items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                LexiconEntity item = items.get(i);
                if (itemSelected.getId() == item.getId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * -----subscribe UI change data from sector --------
     */
    public void subscribeUiSector(LiveData<List<SectorEntity>> liveData) {
        liveData.observe(getActivity(), new Observer<List<SectorEntity>>() {
            @Override
            public void onChanged(List<SectorEntity> categoryEntities) {
                HomeBaseFragment.this.categoryEntities = categoryEntities;
                getOrgItems(categoryEntities);
            }
        });
    }

    /**
     * ---------build sector titles and reset all checks ---------
     */
    public void getOrgItems(List<SectorEntity> categoryEntities) {
        if (categoryEntities != null) {
            // Titles and checks keep the order of the sector list, so index i in each array refers
            // to the same sector.
            listSectors = new String[categoryEntities.size()];
            isCheckedSectors = new boolean[listSectors.length];
            for (int i = 0; i < categoryEntities.size(); i++) {
                listSectors[i] = categoryEntities.get(i).getTitle();
                isCheckedSectors[i] = false;
            }
        } else {
            // A null list clears both arrays.
            listSectors = null;
            isCheckedSectors = null;
        }
    }


    /***** --------end subscribe UI from view Model ---------*/


    /***** filter section-----*/
    public void alertDialogSectorCheckBox(final TextView tvCates, TextView tvCount, Context context, final String[] listItems, boolean[] checkedTemp) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        mBuilder.setMultiChoiceItems(listItems, checkedTemp, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                // Each change is written straight into the caller's array; Done only adopts that
                // array.
                checkedTemp[position] = isChecked;
                if (isChecked) {
                    // Checking "all" unchecks every other sector, and checking any other sector
                    // unchecks "all"; unchecking only records false. Example: with "all" checked,
                    // tapping item 2 leaves only item 2 checked.
                    if (position == INDEX_ALL) {
                        for (int i = 1; i < listItems.length; i++) {
                            checkedTemp[i] = false;
                            ((AlertDialog) dialogInterface).getListView().setItemChecked(i, false);
                        }
                    } else {
                        if (checkedTemp[INDEX_ALL]) {// check all =true
                            checkedTemp[INDEX_ALL] = false;
                            ((AlertDialog) dialogInterface).getListView().setItemChecked(INDEX_ALL, false);
                        }
                    }
                }
            }
        });

        mBuilder.setPositiveButton(getText(R.string.filter_done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Keeps the dialog's own array, not a copy, as the current checks.
                isCheckedSectors = checkedTemp;
                getFilterBySector(tvCates, tvCount, context, listItems);
                dialog.dismiss();
            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }


    public void getFilterBySector(TextView tvCates, TextView tvCount, Context context, String[] listItems) {
        checkedTitleSectors = getSector(listItems, isCheckedSectors);
        // When no title is picked, the label shows the "all" text and the id string becomes "'0'",
        // which getQuery treats as no sector filter.
        if (checkedTitleSectors == null || checkedTitleSectors.trim().length() == 0) {
            tvCates.setText(getText(R.string.filter_all));// set filter is all
            tvCates.setTextColor(ContextCompat.getColor(context, R.color.black_b6));
            checkedIdSectors = "'" + INDEX_ALL + "'";
        } else {
            // If "all" is checked, this returns only the first sector's quoted id, because
            // getSectorCheckedId stops at index 0.
            checkedIdSectors = getSectorCheckedId(categoryEntities, isCheckedSectors);
            tvCates.setTextColor(ContextCompat.getColor(context, R.color.black));
            tvCates.setText(checkedTitleSectors);
        }
        subscribeUi(lexiconListViewModel.getSearchAllLexicons(getQuery(checkedIdSectors, search)), tvCount);
    }


    /**
     * The search box listener of the home list and the entry menu: each change runs the search again.
     */
    public SearchView.OnQueryTextListener getOnQueryTextListener(TextView tvCount) {
        return new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // The new text replaces the key and clears the selection, so the next result
                // scrolls to the top.
                search = newText;
                entitySelected = null;
                // Text matched by isContainsEn shows a zero count and an empty list without
                // running a query.
                if (isContainsEn(search)) {
                    tvCount.setText(fromHtml(String.format(getString(R.string.result), KhmerNumber.convertNum2Kh("0"))));
                    adapter.setItemList(null);
                    adapter.notifyDataSetChanged();
                } else
                    subscribeUi(lexiconListViewModel.getSearchAllLexicons(getQuery(checkedIdSectors, search)), tvCount);

                // Returning false lets the SearchView carry on with its own handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        };
    }

    public boolean isContainsEn(String str) {
        // Matches the whole string: one Latin letter, digit or brace, then any number of those or
        // spaces. "ab 1" matches; " ab", an empty string and text with other characters do not.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9{}]{1}[a-zA-Z0-9{}\\ ]*");
        return pattern.matcher(str).matches();
    }

    /**
     * ------ get query search ------------
     */
    public String getQuery(String checkedIds, String searchKey) {
        // escape quotes so the key stays inside its SQL string literal
        searchKey = searchKey.trim().replace("'", "''");

        // Only the id and title columns come back.
        String sqlSelect = "SELECT id, title FROM lexicons WHERE ";
        // Matches the key anywhere in the title or description; with an empty key the patterns
        // become '%' and '%%', so every row with a non-null title matches.
        String query = sqlSelect + "( title LIKE '" + searchKey + "%' OR title LIKE '%" + searchKey + "%' OR description LIKE '%" + searchKey + "%') ";
        // Adds the sector subquery only for a non-empty id list other than "'0'"; for example
        // "'5', '7'" keeps entries linked to sector 5 or sector 7.
        if (checkedIds != null && checkedIds.trim().length() > 0 && !checkedIds.equalsIgnoreCase("'" + INDEX_ALL + "'")) {
            query += " AND id IN (SELECT lexiconId FROM lexiconSectors WHERE sectorId IN (" + checkedIds + "))";
        }
        // order: title starts with key > title contains key > description starts with key > description contains key

        if (searchKey != null && searchKey.trim().length() > 0) {
            // Each CASE gives 1 or 2, so rows sort by the first test they pass. For the key "ab",
            // a title "abc" comes before "cab", which comes before a row matched only in its
            // description.
            query += " ORDER BY " +
                    "   CASE WHEN title LIKE '" + searchKey + "%' THEN 1 ELSE 2  END ASC," +
                    "   CASE WHEN title LIKE '%" + searchKey + "%' THEN 1 ELSE 2  END ASC," +
                    "   CASE WHEN description LIKE '" + searchKey + "%' THEN 1 ELSE 2  END ASC," +
                    "   CASE WHEN description LIKE '%" + searchKey + "%'  THEN 1 ELSE 2  END ASC";

        } else { // no search key
            // With no key, results are alphabetical by title.
            query += " ORDER BY title ASC";
        }
        DebugUtil.logInfo(new Exception(), "test getQuery query=" + query);

        return query;
    }


    /**
     * Joins the titles of checked entries with ", ", but returns only the "all" title when index 0
     * is checked. Example: titles {All, A, B} with checks {false, true, true} give "A, B".
     * checkedItems must be at least as long as listItems.
     */
    private String getSector(String[] listItems, boolean[] checkedItems) {
        String allFilter = "";
        for (int i = 0; i < listItems.length; i++) {
            if (checkedItems[i]) {
                if (i == INDEX_ALL) { // all
                    allFilter = listItems[i];
                    break;
                } else {
                    if (allFilter.trim().length() == 0) {
                        allFilter = listItems[i];
                    } else {
                        allFilter += ", " + listItems[i];
                    }
                }
            }
        }
        return allFilter;
    }

    /**
     * Same walk as getSector, but over sector ids, each single-quoted: ids 1, 5, 7 with checks
     * {false, true, true} give "'5', '7'".
     */
    private String getSectorCheckedId(List<SectorEntity> categoryEntities, boolean[] checkedItems) {
        String allFilter = "";
        for (int i = 0; i < categoryEntities.size(); i++) {
            if (checkedItems[i]) {
                if (i == INDEX_ALL) { //all
                    allFilter = "'" + categoryEntities.get(i).getId() + "'";
                    break;
                } else { //create filter id
                    if (allFilter.trim().length() == 0) {
                        allFilter = "'" + categoryEntities.get(i).getId() + "'";
                    } else {
                        allFilter += ", '" + categoryEntities.get(i).getId() + "'";
                    }

                }

            }
        }

        return allFilter;
    }

    /**
     * --------------support version < android N--------------
     */
    public static Spanned fromHtml(String strHtml) {
        Spanned result;
        // API 24 and later use the overload with flags in legacy mode; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(strHtml, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(strHtml);
        }
        return result;
    }

    private void setSearchviewTextSize(SearchView searchView, int fontSize) {
        try {
            DebugUtil.logInfo(new Exception(), "test setSearchviewTextSize fontSize= " + fontSize);
            // Looks up the inner text field by resource name at runtime.
            int container = searchView.getContext().getResources().getIdentifier("app:id/search_src_text", null, null);
            AutoCompleteTextView mSearchTextView = searchView.findViewById(container);
            if (mSearchTextView != null) {
                // The size is in scaled pixels, so it follows the user's font scale.
                mSearchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            } else {
                // fall back to walking the SearchView's child layouts
                LinearLayout search_edit_frame = (LinearLayout) searchView.getChildAt(0);
                LinearLayout search_plate = (LinearLayout) search_edit_frame.getChildAt(2);
                LinearLayout submit_area = (LinearLayout) search_plate.getChildAt(1);
                AutoCompleteTextView searchTextView = (AutoCompleteTextView) submit_area.getChildAt(0);
                searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }

        } catch (Exception e) {
            // The catch block repeats the same walk, so an exception thrown here propagates to the
            // caller.
            LinearLayout search_edit_frame = (LinearLayout) searchView.getChildAt(0);
            LinearLayout search_plate = (LinearLayout) search_edit_frame.getChildAt(2);
            LinearLayout submit_area = (LinearLayout) search_plate.getChildAt(1);
            AutoCompleteTextView searchTextView = (AutoCompleteTextView) submit_area.getChildAt(0);
            searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }
}

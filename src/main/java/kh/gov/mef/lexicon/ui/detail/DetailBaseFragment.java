/*
 * Shows one lexicon entry in full and lets the user share, bookmark, zoom and follow its
 * references. onCreateView inflates the binding. onActivityCreated then wires the buttons and
 * starts DataAccessAsyncTask, which reloads the entry by id, stamps it as history and saves it.
 * Its onPostExecute renders the entry's JSON description into definition rows and reference rows
 * inside layoutDetail. The rendered TextViews are kept in tvDefs, tvRefs and tvViewWord so that
 * setTextFontSize can resize them. The book and sector lists arrive through LiveData observers and
 * are cached in fields for the share, link and reopen paths. The current entry is shared with the
 * host through activity.itemLexicon.
 */
package kh.gov.mef.lexicon.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import kh.gov.mef.lexicon.MyApplication;
import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.callback.ModeSearchEvent;
import kh.gov.mef.lexicon.databinding.FragmentDetailPortraiteBinding;
import kh.gov.mef.lexicon.db.AppDatabase;
import kh.gov.mef.lexicon.db.entity.BookEntity;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.db.entity.SectorEntity;
import kh.gov.mef.lexicon.model.DivChild;
import kh.gov.mef.lexicon.model.MeReference;
import kh.gov.mef.lexicon.tools.DateTimeUtil;
import kh.gov.mef.lexicon.tools.DebugUtil;
import kh.gov.mef.lexicon.ui.home.HomeFragment;
import kh.gov.mef.lexicon.viewmodel.BookListViewModel;
import kh.gov.mef.lexicon.viewmodel.LexiconListViewModel;
import kh.gov.mef.lexicon.viewmodel.SectorListViewModel;
import kh.gov.mef.lexicon.widget.MyTextView;

/**
 * Base detail screen. It expects to be hosted by DetailActivity, because onActivityCreated casts
 * getActivity() to that type and a different host would throw ClassCastException.
 */
public class DetailBaseFragment extends Fragment {
    public FragmentDetailPortraiteBinding binding;
    public FragmentManager manager;
    public DetailActivity activity;
    AppDatabase appDatabase;
    /**
     * Text sizes in sp read from resource arrays. setTextFontSize indexes sizes2 by zoom level.
     */
    int sizes1[], sizes2[];
    public LexiconListViewModel lexiconListViewModel;
    public BookListViewModel bookListViewModel;
    SectorListViewModel sectorListViewModel;
    Gson gson;
    String SINGLE_NEW_LINE = "\n";
    String DOUBLE_NEW_LINE = "\n\n";
    /**
     * Block class names compared case-insensitively against DivChild._class. Index 2 is a
     * definition (no bullet), 3 is a reference block and 4 is an explain block; any other class is
     * rendered with a bullet.
     */
    final String[] CLASSES = new String[]{"Keyword", "Sector", "Definition", "Reference", "Explain"};
    /**
     * Used as a marker value for the br argument of addDefinitionView, where it adds top padding;
     * it is not inserted into the displayed text.
     */
    final String NEW_LINE = "<br>";
    /**
     * A block or reference containing either marker is treated as a cross-reference to another
     * word rather than a book reference.
     */
    private final String VIEW_WORD_1 = "ច.ម.ព.";
    private final String VIEW_WORD_2 = "ច.ម.ព";
    /**
     * Escaped because String.split takes a regular expression and a bare ")" is not a valid
     * pattern. splitWord2 is a plain character, used both to cut the word out and to end it again
     * when displayed.
     */
    String splitWord = "\\)";
    String splitWord2 = "។";
    ArrayList<String> references;
    ArrayList<TextView> tvDefs, tvRefs;
    TextView tvViewWord;
    ModeSearchEvent modeSearchEventListener;
    /**
     * Format pattern with two positional arguments: the book's url segment first, then the page
     * number.
     */
    String BOOK_BASE_URL = "https://books.example/%1$s/viewer.html?page=%2$s";
    List<BookEntity> bookEntities;
    /**
     * One flag per sector, reset to false on each sector emission and passed to a newly opened
     * DetailActivity.
     */
    boolean isCheckedSectors[];
    List<SectorEntity> categoryEntities;
    /**
     * Zoom levels run from MIN_LEVEL 0 to MAX_LEVEL 4. Each render of the entry resets
     * currentLevel to the default of 2.
     */
    final int DEFAULT_LEVEL = 2;
    int currentLevel = DEFAULT_LEVEL;
    final int MIN_LEVEL = 0;
    final int MAX_LEVEL = 4;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before onActivityCreated, because initialView and the render
        // paths all reach views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail_portraite, container, false);
        sectorListViewModel = new ViewModelProvider(this).get(SectorListViewModel.class);
        return binding.getRoot();
    }

    public void setParam(ModeSearchEvent modeSearchEventListener) {
        this.modeSearchEventListener = modeSearchEventListener;
    }

    /**
     * Runs after onCreateView, so the binding is ready. gson is created before getData starts the
     * task whose onPostExecute parses the description. Book and sector observers are tied to the
     * view lifecycle, so bookEntities and isCheckedSectors stay null until their first emission.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        activity = (DetailActivity) getActivity();
        manager = getActivity().getSupportFragmentManager();
        appDatabase = ((MyApplication) getActivity().getApplication()).getDatabase();
        sizes1 = getActivity().getResources().getIntArray(R.array.array_text_sizes_3);
        sizes2 = getActivity().getResources().getIntArray(R.array.array_text_sizes_2);

        lexiconListViewModel = new ViewModelProvider(this).get(LexiconListViewModel.class);
        bookListViewModel = new ViewModelProvider(this).get(BookListViewModel.class);
        subscribeUiBook(bookListViewModel.getAllBooks());
        initialView();
        // Reloads the entry the activity was opened with. Only its id is used, because refresh
        // mode replaces it with a fresh row from the database.
        getData(activity.itemLexicon);
        subscribeUiSector(sectorListViewModel.getAllSectors());
    }

    /**
     * Wraps every occurrence of search (case-sensitive, since String.replace replaces all matches)
     * in bold red markup. For example, detail "tax base" with search "tax" becomes the bold red
     * "tax" followed by " base". Line breaks are stripped only when there is a match. A null
     * search or no match returns detail unchanged.
     */
    private String getDetailHtml(String detail, String search) {
        if (search != null && detail.contains(search)) {
            final String QUERY = "<b><font color=\"#e10c2f\">" + search + "</font></b>";
            return removeNewLine(detail.replace(search, QUERY));
        } else {
            return detail;
        }
    }

    /**
     * Removes every carriage return and line feed character; the regex matches one character per
     * hit.
     */
    public String removeNewLine(String input) {
        return input.replaceAll("(\\r|\\n)", "");
    }

    /**
     * Slides a window of searchStr's length over str and tests each start position. For example,
     * with "Budget" and "dge", len is 3 and max is 3, and the match is found at i = 2. An empty
     * searchStr matches at i = 0. A searchStr longer than str makes max negative, so the loop is
     * skipped and the result is false.
     */
    public static boolean containsIgnoreCase(CharSequence str, CharSequence searchStr) {
        if (str == null || searchStr == null) return false;
        int len = searchStr.length();
        int max = str.length() - len;
        for (int i = 0; i <= max; i++) {
            if (regionMatches(str, true, i, searchStr, 0, len)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses String.regionMatches when both arguments are Strings. Otherwise it compares char by
     * char. Negative offsets or length, or a region running past either sequence, give false.
     * Checking both upper and lower case covers characters whose case mapping only matches in one
     * direction.
     */
    static boolean regionMatches(CharSequence thisStr, boolean ignoreCase, int thisStart, CharSequence str, int start, int length) {
        if (thisStr instanceof String && str instanceof String) {
            return ((String) thisStr).regionMatches(ignoreCase, thisStart, (String) str, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;
        int srcLen = thisStr.length() - thisStart;
        int otherLen = str.length() - start;
        if (thisStart < 0 || start < 0 || length < 0) {
            return false;
        }
        if (srcLen < length || otherLen < length) {
            return false;
        }
        while (tmpLen-- > 0) {
            char c1 = thisStr.charAt(index1++);
            char c2 = str.charAt(index2++);
            if (c1 == c2) {
                continue;
            }
            if (!ignoreCase) {
                return false;
            }
            if (Character.toUpperCase(c1) != Character.toUpperCase(c2) && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * If the left-side text is empty, returns the right-side text alone; otherwise it returns left
     * followed by right. An IndexOutOfBoundsException from either call yields an empty string.
     */
    public static String getReferenceText(String paragraph, int freq) {
        try {
            String start = getTextDirection(paragraph, freq, false);
            if (start.equals("")) {
                start = getTextDirection(paragraph, freq, true);
                return start;
            } else {
                return start + getTextDirection(paragraph, freq, true);
            }
        } catch (IndexOutOfBoundsException ex) {
            return "";
        }
    }

    /**
     * Mutates the given entity and returns the same object. It sets the history flag to 1, keeps
     * an existing created stamp or fills it with the current time, and always refreshes modified.
     */
    private LexiconEntity getHistory(LexiconEntity itemLexicon) {
        itemLexicon.setIsHistory(1);
        String created = (itemLexicon.created() == null) ? DateTimeUtil.getTimeNow(DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss) : itemLexicon.created();
        itemLexicon.setCreated(created);
        itemLexicon.setModified(DateTimeUtil.getTimeNow(DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss));
        return itemLexicon;
    }

    /**
     * Toggles the flag in place: 0 becomes 1, and any non-zero value becomes 0. The caller must
     * persist the change.
     */
    private LexiconEntity getBookmark(LexiconEntity itemLexicon) {
        int isBookMark = (itemLexicon.isBookMark() == 0) ? 1 : 0;
        itemLexicon.setIsBookMark(isBookMark);
        return itemLexicon;
    }

    private void setBookmarkView(LexiconEntity itemLexicon) {
        if (itemLexicon.isBookMark() == 0) {
            binding.layoutDetail.layoutBottom.imgBookmark.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bookmark_unfill));
        } else {
            binding.layoutDetail.layoutBottom.imgBookmark.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bookmark_fill));
        }
    }

    /**
     * Builds the title line, then the sector in parentheses followed by a blank line, then the
     * body from the description. A null entity gives an empty message.
     */
    private String getShareMsg(LexiconEntity itemLexicon) {
        if (itemLexicon != null) {
            String shareMsg = itemLexicon.getTitle() + SINGLE_NEW_LINE;
            shareMsg += "(" + itemLexicon.getSectorTitle() + ")" + DOUBLE_NEW_LINE;
            return shareMsg + getShareMessage(itemLexicon.getDescription());
        } else {
            return "";
        }
    }

    /**
     * Parses the description as a JSON array of DivChild blocks and joins them into plain text.
     * Before a text block, the separator is one newline after text and two newlines after a
     * reference. A reference block gets one newline unless it comes first. For example, Definition
     * "A", Keyword "B", then a reference gives A, newline, bullet B, newline, then the expanded
     * references. An exception in a block is logged, that block is skipped, and isFirst is still
     * cleared.
     */
    private String getShareMessage(String html) {
        String shareMsg = "";
        if (html != null) {
            ArrayList<DivChild> divChildren = gson.fromJson(html, new TypeToken<List<DivChild>>() {
            }.getType());
            int lastType = 0; //1 = html, 2 = reference
            boolean isFirst = true;
            if (divChildren != null) {
                for (DivChild divChild : divChildren) {
                    try {
                        if (divChild._class.equalsIgnoreCase(CLASSES[3])) { // reference
                            if (!isFirst) {
                                if (lastType == 2) {
                                    shareMsg += SINGLE_NEW_LINE;
                                } else {
                                    shareMsg += SINGLE_NEW_LINE;
                                }
                            }
                            lastType = 2;
                            shareMsg += getFullReferences(getActivity(), bookEntities, MeReference.getReferences(divChild.html));
                        } else {
                            DebugUtil.logDebug(new Exception(), "test divChild.tag=" + divChild.tag + "\t divChild.class=" + divChild._class + "\t divChild.html=" + divChild.html);
                            // A non-reference block holding the read-word marker returns at once
                            // with just the read-word line, so text built from earlier blocks and
                            // any later blocks are not included.
                            if (isViewWord(divChild.html)) {
                                return getString(R.string.read_word) + " " + getRefReadWord(divChild.html);
                            } else {
                                if (!isFirst) {
                                    if (lastType == 1) {
                                        shareMsg += SINGLE_NEW_LINE;
                                    } else {
                                        shareMsg += DOUBLE_NEW_LINE;
                                    }
                                }
                                lastType = 1;
                                if (!divChild._class.equalsIgnoreCase(CLASSES[2])) {
                                    shareMsg += getString(R.string.text_with_bullet) + divChild.html;
                                } else {
                                    shareMsg += divChild.html;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        DebugUtil.logDebug(new Exception(), "test ex=" + ex.getMessage());
                    }
                    isFirst = false;
                }
            }
        }
        return shareMsg;
    }

    /**
     * Sends plain text through ACTION_SEND wrapped in a chooser with no chooser title. The subject
     * carries the app name passed in by the share button.
     */
    private void shareIntent(String title, String msg) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, null));
    }

    /**
     * Caches the latest book list. Until the first emission, bookEntities is null, so getFullName
     * returns "" and getBook returns null.
     */
    public void subscribeUiBook(LiveData<List<BookEntity>> liveData) {
        liveData.observe(getViewLifecycleOwner(), new Observer<List<BookEntity>>() {
            @Override
            public void onChanged(@Nullable List<BookEntity> books) {
                bookEntities = books;
            }
        });
    }

    /**
     * Expands raw reference strings into readable lines. A reference whose file short name matches
     * the immediately preceding one is collapsed to ", page" appended to the text so far. For
     * example, X p1, X p3, Y p2 gives the full text for X p1, then ", " and the page string of X
     * p3, then a newline and the full text for Y p2. Only the previous item is compared, so X, Y,
     * X produces three separate entries.
     */
    String getFullReferences(Context context, List<BookEntity> bookEntities, ArrayList<String> references) {
        String text = "";
        if (references != null) {
            MeReference ref0 = null;
            for (String reference : references) {
                MeReference ref1 = MeReference.getReference(reference);
                if (ref0 != null && ref0.getFile_short_name().equalsIgnoreCase(ref1.getFile_short_name())) {
                    text += ", " + ref1.getPageNumStr();
                } else {
                    if (text != null && text.trim().length() > 0) {
                        text += SINGLE_NEW_LINE;
                    }
                    text += getFullName(context, bookEntities, ref1);
                }
                ref0 = ref1;
            }
        }
        return text;
    }

    /**
     * Finds the first book whose short name equals the reference's file short name, ignoring case.
     * It builds the label, full name, a tab, the page label and page string, then a newline and
     * the link line filled from BOOK_BASE_URL. It returns "" when the book list has not loaded,
     * the reference is null, or no book matches. The read-word check runs only once the book list
     * is present.
     */
    String getFullName(Context context, List<BookEntity> bookEntities, MeReference reference) {
        if (bookEntities != null && reference != null) {
            if (isViewWord(reference.getFile_short_name())) {
                return getString(R.string.read_word) + " " + getRefReadWord(reference.getFile_short_name());
            }
            for (BookEntity bookEntity : bookEntities) {
                if (bookEntity.getShortName().equalsIgnoreCase(reference.getFile_short_name())) {
                    return getString(R.string.share_msg_reference) + " " + bookEntity.getFullName()
                            + "\t "
                            + context.getString(R.string.page_number)
                            + reference.getPageNumStr()
                            + "\n"
                            + getString(R.string.share_link) + " " + String.format(BOOK_BASE_URL, bookEntity.getUrl(), "" + reference.getPageNum());
                }
            }
        }
        return "";
    }

    /**
     * Linear search for the first book with a case-insensitively equal short name. It returns null
     * when there is no list, no reference or no match.
     */
    BookEntity getBook(List<BookEntity> bookEntities, MeReference reference) {
        if (bookEntities != null && reference != null) {
            for (BookEntity bookEntity : bookEntities) {
                if (bookEntity.getShortName().equalsIgnoreCase(reference.getFile_short_name())) {
                    return bookEntity;
                }
            }
        }
        return null;
    }


    /**
     * Puts both zoom buttons back to the enabled state and enabled tint before the fragment goes
     * away.
     */
    @Override
    public void onDestroy() {
        setEnableImgBtn(getActivity(), binding.layoutDetail.layoutBottom.imgZoomIn, true);
        setEnableImgBtn(getActivity(), binding.layoutDetail.layoutBottom.imgZoomOut, true);
        super.onDestroy();
    }

    public void initialView() {
        // A TextView's marquee ellipsizing only animates while the view is selected.
        binding.layoutDetail.tvTitle.setSelected(true);
        binding.layoutDetail.layoutBottom.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        binding.layoutDetail.layoutBottom.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIntent(getString(R.string.app_name), getShareMsg(activity.itemLexicon));
            }
        });
        binding.layoutDetail.layoutBottom.imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag on the shared entity, then saves it with isRefresh false, so
                // the entity is written as is. onPostExecute then updates the bookmark icon and
                // re-renders, which also resets the zoom level.
                activity.itemLexicon = getBookmark(activity.itemLexicon);
                new DataAccessAsyncTask(appDatabase, false, activity.itemLexicon).execute();
            }
        });
        binding.layoutDetail.layoutBottom.imgZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bounds are checked here before the level changes. setTextFontSize then disables
                // the button that reached its limit.
                if (currentLevel < MAX_LEVEL) {
                    currentLevel++;
                    setTextFontSize(currentLevel);
                }
            }
        });
        binding.layoutDetail.layoutBottom.imgZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentLevel > MIN_LEVEL) {
                    currentLevel--;
                    setTextFontSize(currentLevel);
                }
            }
        });
    }

    /**
     * When the view is focused, the selection bounds are ordered and clamped, because the
     * selection can run backwards and is -1 when absent. For example, start 7 and end 3 give the
     * range 3 to 7, and a missing selection gives 0 to 0, so the result is "". An unfocused view
     * returns its whole text. The result is trimmed.
     */
    public static String getTextSelected(TextView tv) {
        int min = 0;
        int max = tv.getText().length();
        if (tv.isFocused()) {
            final int selStart = tv.getSelectionStart();
            final int selEnd = tv.getSelectionEnd();

            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }
        final CharSequence selectedText = tv.getText().subSequence(min, max);
        DebugUtil.logDebug(new Exception(), "test onActionItemClicked selectedText=" + selectedText);
        return selectedText.toString().trim();
    }

    public void getData(LexiconEntity lexiconEntity) {
        new DataAccessAsyncTask(appDatabase, true, lexiconEntity).execute();
    }

    /**
     * Each emission replaces activity.itemLexicon. Only non-null entities are rendered, using the
     * global search term for highlighting.
     */
    public void subscribeUiLexiconById(LiveData<LexiconEntity> liveData) {
        liveData.observe(getViewLifecycleOwner(), new Observer<LexiconEntity>() {
            @Override
            public void onChanged(@Nullable LexiconEntity itemLexicon) {
                activity.itemLexicon = itemLexicon;
                if (activity.itemLexicon != null) {
                    setContentView(activity.itemLexicon, HomeFragment.search_global);
                }
            }
        });
    }

    /**
     * Sets title and sector, then rebuilds the body from the JSON description, highlighting query
     * where it occurs.
     */
    private void setContentView(LexiconEntity itemLexicon, String query) {
        DebugUtil.logInfo(new Exception(), "test setContentView itemLexicon.getTitle()=" + itemLexicon.getTitle() + "\t itemLexicon.getSectorTitle()=" + itemLexicon.getSectorTitle());
        binding.layoutDetail.tvTitle.setText(itemLexicon.getTitle());
        binding.layoutDetail.tvCategory.setLineSpacing(getActivity().getResources().getDimension(R.dimen.text_space_line), 1.0f);
        binding.layoutDetail.tvCategory.setText(itemLexicon.getSectorTitle());

        setDetailView(binding.layoutDetail.layoutDetail, itemLexicon.getDescription(), query);
    }

    /**
     * Clears the layout and the tracking lists on each render, so later font changes only touch
     * the views shown now. Blocks are added in array order. A marker block is shown as a reference
     * row instead of a definition. After the loop, the zoom level returns to the default.
     */
    private void setDetailView(LinearLayout layout, String html, String query) {
        layout.removeAllViews();
        tvDefs = new ArrayList<>();
        tvRefs = new ArrayList<>();
        tvViewWord = null;
        // br is set right after a reference block and cleared after any other block
        String br = "";
        if (html != null) {
            ArrayList<DivChild> divChildren = gson.fromJson(html, new TypeToken<List<DivChild>>() {
            }.getType());
            if (divChildren != null) {
                for (DivChild divChild : divChildren) {
                    try {
                        if (divChild._class.equalsIgnoreCase(CLASSES[3])) { // reference
                            addReferenceView(layout, divChild.html);
                            br = NEW_LINE;
                        } else {
                            if (isViewWord(divChild.html)) {
                                addReferenceView(layout, divChild.html);
                                br = "";
                                continue;
                            }
                            addDefinitionView(layout, divChild, query, br);
                            br = "";
                        }
                    } catch (Exception ex) {
                        DebugUtil.logDebug(new Exception(), "test ex=" + ex.getMessage());
                    }
                }
            }
        }
        // currentLevel is set before setTextFontSize, because the zoom button state is computed
        // from the field rather than the argument.
        currentLevel = DEFAULT_LEVEL;
        setTextFontSize(DEFAULT_LEVEL);
    }

    /**
     * Applies one LeadingMarginSpan over the whole text. marginFirstLine indents the first line
     * and marginNextLines indents the lines after it; both are in pixels.
     */
    static SpannableString createIndentedText(String text, int marginFirstLine, int marginNextLines) {
        SpannableString result = new SpannableString(text);
        result.setSpan(new LeadingMarginSpan.Standard(marginFirstLine, marginNextLines), 0, text.length(), 0);
        return result;
    }

    /**
     * Adds one definition row and records it in tvDefs for zooming. Top padding is added only when
     * the previous block was a reference. An Explain block shows the pointer image and indents its
     * first line, and its text is set as plain text, so no query highlight is applied. A
     * non-Definition block gets a bullet and left padding. A Definition block is shown as
     * highlighted HTML only.
     */
    private void addDefinitionView(LinearLayout layout, DivChild divChild, String query, String br) {
        if (divChild != null) {
            View view = getLayoutInflater().inflate(R.layout.layout_definition, null, false);
            layout.addView(view);
            TextView tvDefinition = view.findViewById(R.id.tvDefinition);
            int topPadding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_20);
            if (br != null && br.equalsIgnoreCase(NEW_LINE)) {
                tvDefinition.setPadding(0, topPadding, 0, 0);
            }
            tvDefs.add(tvDefinition);
            String html = divChild.html;
            if (divChild._class.equalsIgnoreCase(CLASSES[4])) { // Explain
                ImageView imgPointer = view.findViewById(R.id.imgPointer);
                imgPointer.setVisibility(View.VISIBLE);
                tvDefinition.setText(createIndentedText(html, (int) getResources().getDimension(R.dimen.height_name), 0));
            } else if (!divChild._class.equalsIgnoreCase(CLASSES[2])) {
                tvDefinition.setPadding((int) getResources().getDimension(R.dimen.padding_20), 0, 0, 0);
                tvDefinition.setText(Html.fromHtml(getDetailHtml(getString(R.string.text_with_bullet) + html, query)));
            } else {
                tvDefinition.setText(Html.fromHtml(getDetailHtml(html, query)));
            }
            tvDefinition.setLineSpacing(getActivity().getResources().getDimension(R.dimen.text_space_line), 1.0f);
            // Replaces the text selection menu with the app's menu, which contains a search
            // action, and relabels copy, share and select all. The try block lets the menu still
            // open when one of those platform items is not present.
            tvDefinition.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
                    try {
                        menu.removeItem(android.R.id.addToDictionary);
                        menu.findItem(android.R.id.copy).setTitle(getString(R.string.action_mode_copy));
                        menu.findItem(android.R.id.shareText).setTitle(getString(R.string.action_mode_share));
                        menu.findItem(android.R.id.selectAll).setTitle(getString(R.string.action_mode_selected_all));
                    } catch (Exception ex) {
                    }
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    boolean handled = true;
                    switch (item.getItemId()) {
                        case R.id.action_search:
                            final String selectedSearch = getTextSelected(tvDefinition);
                            // Passes the selected text to the listener given through setParam,
                            // then closes the selection mode.
                            modeSearchEventListener.actionModeSearch(selectedSearch);
                            DebugUtil.logInfo(new Exception(), "test onActionItemClicked selectedSearch=" + selectedSearch);
                            mode.finish();
                            break;

                        default:
                            handled = false;
                            break;
                    }
                    return handled;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
    }

    /**
     * Adds one reference row for each non-blank entry parsed from html, and keeps the parsed list
     * in the references field. A marker entry shows the read label in tvReference0, the extracted
     * word followed by splitWord2, and the reference icon; tvViewWord keeps the last such label.
     * The raw entry is stored as the view tag, so the click handler can re-parse it. A marker
     * entry looks up the word; any other entry opens the book page.
     */
    private void addReferenceView(LinearLayout layout, String html) {
        if (html == null) {
            return;
        }
        references = MeReference.getReferences(html);
        if (references == null) {
            return;
        }
        for (int i = 0; i < references.size(); i++) {
            if (references.get(i) == null || references.get(i).trim().length() == 0) {
                continue;
            }
            View view = getLayoutInflater().inflate(R.layout.layout_reference, null, false);
            layout.addView(view);
            TextView tvReference0 = view.findViewById(R.id.tvReference0);
            TextView tvReference = view.findViewById(R.id.tvReference);
            tvReference0.setLineSpacing(getActivity().getResources().getDimension(R.dimen.text_space_line_2), 1.0f);
            tvReference.setLineSpacing(getActivity().getResources().getDimension(R.dimen.text_space_line_2), 1.0f);
            String text = references.get(i);
            if (isViewWord(text)) {
                tvViewWord = tvReference0;
                tvReference0.setVisibility(View.VISIBLE);
                tvReference0.setText(getString(R.string.read_word));
                text = getRefReadWord(text) + splitWord2;
                int leftPadding = 0;
                tvReference.setCompoundDrawablePadding(leftPadding);
                Drawable drawableLeft = ContextCompat.getDrawable(getContext(), R.drawable.ic_reference);
                tvReference.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            } else {
                tvReference0.setVisibility(View.GONE);
            }
            SpannableString underlineText = new SpannableString(text);
            underlineText.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            tvReference.setText(underlineText);
            tvReference.setTag(references.get(i));
            tvReference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String reference = v.getTag().toString();
                    if (isViewWord(reference)) {
                        new ViewWordAsyncTask(appDatabase, getRefReadWord(reference)).execute();
                    } else {
                        final MeReference ref = MeReference.getReference(reference);
                        openBook(ref);
                    }
                }
            });
            tvRefs.add(tvReference);
        }
    }

    /**
     * True when the text contains either marker. The text must be non-null, because contains is
     * called on it directly.
     */
    boolean isViewWord(String text) {
        return text.contains(VIEW_WORD_1) || text.contains(VIEW_WORD_2);
    }

    /**
     * Takes the text after the first ")" and cuts it at the first splitWord2. For example, "A)
     * word", followed by splitWord2 and more text, gives "word". Text with no ")", or nothing
     * after it, returns "".
     */
    private String getRefReadWord(String reference) {
        String[] words = reference.split(splitWord);
        if (words != null && words.length > 1) {
            return words[1].trim().split(splitWord2)[0].trim();
        }
        return "";
    }

    public static String getTextDirection(String paragraph, int freq, boolean isLeft) {
        return "";
    }

    /**
     * On each emission, caches the sector list and allocates a fresh all-false flag array of the
     * same size. A null emission leaves the previous flags in place.
     */
    private void subscribeUiSector(LiveData<List<SectorEntity>> liveData) {
        liveData.observe(getViewLifecycleOwner(), new Observer<List<SectorEntity>>() {
            @Override
            public void onChanged(@Nullable List<SectorEntity> categoryEntities) {
                DetailBaseFragment.this.categoryEntities = categoryEntities;
                if (DetailBaseFragment.this.categoryEntities != null) {
                    isCheckedSectors = new boolean[DetailBaseFragment.this.categoryEntities.size()];
                    for (int i = 0; i < DetailBaseFragment.this.categoryEntities.size(); i++) {
                        isCheckedSectors[i] = false;
                    }
                }
            }
        });
    }

    /**
     * In refresh mode, the background step reloads the full entry by id, marks it as history and
     * saves it. Otherwise it saves the given entity unchanged. onPostExecute runs on the main
     * thread, publishes the entity to the activity, and refreshes the bookmark icon and content.
     */
    class DataAccessAsyncTask extends AsyncTask<Void, Void, Void> {
        LexiconEntity lexiconEntity;
        AppDatabase database;
        boolean isRefresh;

        public DataAccessAsyncTask(AppDatabase database, boolean isRefresh, LexiconEntity lexiconEntity) {
            this.lexiconEntity = lexiconEntity;
            this.database = database;
            this.isRefresh = isRefresh;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (isRefresh) {
                DebugUtil.logDebug(new Exception(), "test DataAccessAsyncTask doInBackground lexiconEntity getId=" + lexiconEntity.getId());
                lexiconEntity = database.lexiconDao().loadLexiconByIdDetail(lexiconEntity.getId());
                DebugUtil.logDebug(new Exception(), "test DataAccessAsyncTask doInBackground lexiconEntity getSectorTitle=" + lexiconEntity.getSectorTitle());
                lexiconEntity = getHistory(lexiconEntity);
            }
            database.lexiconDao().updateLexicon(lexiconEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            activity.itemLexicon = lexiconEntity;
            setBookmarkView(lexiconEntity);
            setContentView(lexiconEntity, HomeFragment.search_global);
        }
    }

    /**
     * Looks up an entry by exact title on a background thread. When found, it stamps the entry as
     * history and saves it before the main thread opens it. When not found, it shows a dialog with
     * the word formatted into the message.
     */
    class ViewWordAsyncTask extends AsyncTask<Void, Void, Void> {
        LexiconEntity lexiconEntity;
        AppDatabase database;
        String word;

        public ViewWordAsyncTask(AppDatabase database, String word) {
            this.database = database;
            this.word = word;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DebugUtil.logDebug(new Exception(), " test doInBackground word=" + word);
            lexiconEntity = database.lexiconDao().loadLexiconByTitle(word);
            if (lexiconEntity != null) {
                lexiconEntity = getHistory(lexiconEntity);
                database.lexiconDao().updateLexicon(lexiconEntity);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (lexiconEntity != null) {
                activity.itemLexicon = lexiconEntity;
                openDetail(lexiconEntity);
            } else {
                dialogNotFound(getContext(), String.format(getString(R.string.msg_not_found_word), word));
            }
        }
    }

    /**
     * Finishes the current activity before starting a new DetailActivity. The new activity
     * receives the entry, the sector flags (null if sectors have not loaded) and an empty search
     * term, so no highlight carries over.
     */
    private void openDetail(LexiconEntity itemLexicon) {
        getActivity().finish();
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra(DetailActivity.KEY_ITEM_LEXICON, itemLexicon);
        intent.putExtra(DetailActivity.KEY_SECTORS, isCheckedSectors);
        intent.putExtra(DetailActivity.KEY_SEARCH, "");
        startActivity(intent);
    }

    private String getQuery(String word) {
        String strQuery = "SELECT * FROM lexicons WHERE title = '" + word + "'";
        DebugUtil.logDebug(new Exception(), " test getQuery query=" + strQuery);
        return strQuery;
    }

    /**
     * Shows a title-less error dialog that closes when touched outside. The message is rendered as
     * HTML. A null transformation method shows the button label exactly as set, with no caps
     * transform.
     */
    private void dialogNotFound(Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog_error);
        ((TextView) dialog.findViewById(R.id.tvMsg)).setText(Html.fromHtml(msg));

        MyTextView btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setText(getString(R.string.close));
        btnOk.setTransformationMethod(null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses the reference and formats the confirmation text from six arguments: short name,
     * series, content, paragraph, page string and numeric page. OK dismisses the dialog before
     * opening the book; Cancel only dismisses.
     */
    public void dialogConfirm(Context context, String reference) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog);

        final MeReference meReference = MeReference.getReference(reference);
        String errorMsg = String.format(context.getString(R.string.msg_confirm_reference), meReference.getFile_short_name(), meReference.getSeries(), meReference.getContent(), meReference.getParagraph(), meReference.getPageNumStr(), meReference.getPageNum() + "");
        ((TextView) dialog.findViewById(R.id.tvMsg)).setText(Html.fromHtml(errorMsg));

        MyTextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setTransformationMethod(null);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        MyTextView btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setTransformationMethod(null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openBook(meReference);
            }
        });
        dialog.show();
    }

    /**
     * Opens the matching book page in WebViewActivity, with the title and a URL built from
     * BOOK_BASE_URL. Nothing happens when the book list has not loaded or no book matches.
     */
    private void openBook(MeReference meReference) {
        final BookEntity bookEntity = getBook(bookEntities, meReference);
        if (bookEntity != null) {
            Intent i = new Intent(getContext(), WebViewActivity.class);
            i.putExtra("ARG_TITLE", bookEntity.getFullName());
            i.putExtra("ARG_URL", String.format(BOOK_BASE_URL, bookEntity.getUrl(), meReference.getPageNum() + ""));
            startActivity(i);
        }
    }

    public void setTextFontSize(int level) {
        // The level indexes sizes2 directly, so the array must hold at least MAX_LEVEL + 1
        // entries. That means indexes 0 to 4.
        binding.layoutDetail.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes2[level]);
        // Title, category, definitions, references and the read-word label all share one size,
        // taken from sizes2 at the given level.
        binding.layoutDetail.tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes2[level]);
        if (tvDefs != null) {
            for (TextView tv : tvDefs) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes2[level]);
            }
        }
        if (tvRefs != null) {
            for (TextView tv : tvRefs) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes2[level]);
            }
        }
        if (tvViewWord != null) {
            tvViewWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes2[level]);
        }
        // Enables a button only while a further step in its direction exists. For example, at
        // level 4 zoom-in is disabled and zoom-out is enabled.
        setEnableImgBtn(getActivity(), binding.layoutDetail.layoutBottom.imgZoomIn, (currentLevel < MAX_LEVEL));
        setEnableImgBtn(getActivity(), binding.layoutDetail.layoutBottom.imgZoomOut, (currentLevel > MIN_LEVEL));
    }

    /**
     * Sets the enabled state and tints the button's current drawable dark when enabled and light
     * when disabled. The button must already have a drawable for the tint to apply.
     */
    public void setEnableImgBtn(Context context, ImageView imageView, boolean isEnable) {
        imageView.setEnabled(isEnable);
        Drawable drawable = imageView.getDrawable();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, (isEnable) ? R.color.black_75 : R.color.black_b6));
    }
}

/*
 * Opens the PDF asset named by the KEY_BOOK extra with PdfRenderer and shows one page at a time as
 * a bitmap, starting at the KEY_PAGE_NUMBER extra, or 0 if that extra is absent. The previous and
 * next buttons step one page from pageNumber, and the title follows AboutUsFragment.getTitle for
 * the page shown. The renderer is the shared state: onCreate opens it, showPage reads it and
 * onDestroy closes it.
 */
package kh.gov.mef.lexicon.ui.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.ui.info.AboutUsFragment;

/**
 * Shows one page of a PDF asset at a time, titled with the section of the page shown.
 */
public class InfoActivity extends AppCompatActivity {

    public static final String KEY_BOOK = "KEY_BOOK";
    public static final String KEY_PAGE_NUMBER = "KEY_PAGE_NUMBER";

    public static String[] TITLES;
    public static int[] START_PAGES;

    PdfRenderer renderer;
    ImageView imgPage;
    /**
     * Zero-based index of the page on screen; the buttons step from it.
     */
    int pageNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        imgPage = findViewById(R.id.imgPage);
        try {
            // If the asset can't be opened, the screen finishes at once. The return keeps the
            // button listeners and showPage from using a null renderer.
            renderer = new PdfRenderer(openAsset(getIntent().getStringExtra(KEY_BOOK)));
        } catch (IOException e) {
            finish();
            return;
        }
        findViewById(R.id.btnPrevious).setOnClickListener(v -> showPage(pageNumber - 1));
        findViewById(R.id.btnNext).setOnClickListener(v -> showPage(pageNumber + 1));
        showPage(getIntent().getIntExtra(KEY_PAGE_NUMBER, 0));
    }

    /**
     * PdfRenderer needs a seekable descriptor, so the asset is copied to a file first.
     */
    private ParcelFileDescriptor openAsset(String name) throws IOException {
        // The cache file takes only the last part of the asset path, so docs/a.pdf becomes a.pdf
        // in the cache directory, and every open rewrites it.
        File file = new File(getCacheDir(), new File(name).getName());
        try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the copy loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private void showPage(int index) {
        // Out-of-range indexes are ignored and pageNumber keeps its value, so Previous on the
        // first page and Next on the last do nothing.
        if (index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        pageNumber = index;
        PdfRenderer.Page page = renderer.openPage(index);
        // The bitmap takes the page size in points at one pixel per point; an A4 page of 595 by
        // 842 points gives a 595 by 842 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // PdfRenderer draws no background, so the bitmap is filled white first to keep the page
        // from showing through as transparent.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows one open page at a time, so the page is closed before a later
        // showPage can open another.
        page.close();
        imgPage.setImageBitmap(bitmap);
        // The title is looked up by page index, so stepping to another page can change the
        // heading.
        setTitle(AboutUsFragment.getTitle(index));
    }

    @Override
    protected void onDestroy() {
        // renderer stays null when opening the asset failed in onCreate.
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }
}

// Stand-in for Android's PDF renderer under Robolectric (test runs only; see README).
package kh.gov.mef.lexicon.stubs;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Renderer stand-in for Robolectric (the real one needs pdfium): counts the "/Type /Page" objects of the
 * PDF, takes the page size from the first /MediaBox (default US Letter), render() leaves the bitmap as is.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");   // not /Pages
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    @RealObject private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private int pageCount, width = 612, height = 792;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;   // like the real renderer, take ownership: close() closes it
        // stream not closed here: that would close the descriptor
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        for (Matcher m = PAGE.matcher(pdf); m.find(); ) pageCount++;
        Matcher box = BOX.matcher(pdf);
        if (box.find()) {
            width = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            height = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        }
    }

    @Implementation protected int getPageCount() { return pageCount; }

    @Implementation
    protected void close() {
        try { input.close(); } catch (IOException ignored) { }
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // PdfRenderer also throws IllegalStateException when a page is still open or the renderer
        // is closed. This stub only checks the index.
        if (index < 0 || index >= pageCount) throw new IllegalArgumentException("Invalid page index");
        // Page is a final inner class with a private constructor Page(PdfRenderer this$0, int index)
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, from(PdfRenderer.class, realRenderer), from(int.class, index));
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer doc;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {   // replaces the pdfium-backed body
            this.doc = Shadow.extract(renderer);
            this.index = index;
        }

        @Implementation protected int getIndex() { return index; }
        @Implementation protected int getWidth() { return doc.width; }
        @Implementation protected int getHeight() { return doc.height; }
        @Implementation protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {}
        @Implementation protected void close() {}
    }
}

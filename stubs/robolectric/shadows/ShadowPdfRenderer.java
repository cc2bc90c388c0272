/*
 * Stand-in for the host, not the app's own code: Robolectric has no PDF engine, so in the
 * Robolectric runs only (registered in robolectric.properties) this shadow takes the place of
 * android.graphics.pdf.PdfRenderer. It reads the page count and the page size from the PDF's own
 * bytes and renders every page as a plain white page.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX =
            Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");

    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private int pageCount;
    private int pageWidth;
    private int pageHeight;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        String document = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(),
                StandardCharsets.ISO_8859_1);
        Matcher pages = PAGE.matcher(document);
        while (pages.find()) {
            pageCount++;
        }
        Matcher box = MEDIA_BOX.matcher(document);
        if (!box.find()) {
            throw new IOException("no page size in the document");
        }
        pageWidth = (int) (Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1)));
        pageHeight = (int) (Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)));
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                from(PdfRenderer.class, realRenderer), from(int.class, index));
    }

    @Implementation
    protected void close() {
        try {
            input.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer document;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            document = Shadow.extract(renderer);
        }

        @Implementation
        protected int getWidth() {
            return document.pageWidth;
        }

        @Implementation
        protected int getHeight() {
            return document.pageHeight;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Only fills the bitmap white, so every page comes out blank; the platform PdfRenderer
            // draws the page content into it, using destClip and transform.
            destination.eraseColor(Color.WHITE);
        }

        /**
         * Does nothing here. The platform Page.close releases the page, and its openPage throws
         * IllegalStateException while another page is still open, which this shadow never checks.
         */
        @Implementation
        protected void close() {
        }
    }
}

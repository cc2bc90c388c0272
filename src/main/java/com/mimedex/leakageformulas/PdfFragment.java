/*
 * Copies the bundled PDF into the cache directory whenever the view is created and opens it with a
 * PdfRenderer that stays open until onDestroyView. It lists one ImageView per page, rendered when
 * the list binds that row. showPage stores the wanted page and selects it at once if the list
 * exists; otherwise onCreateView selects it when the list is built.
 */
package com.mimedex.leakageformulas;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Documentation tab: the pages of the documentation PDF in a scrolling list, each rendered
 * with PdfRenderer when it comes into view.
 */
public class PdfFragment extends BaseFormulaFragment {
    private static final String DOCUMENT = "documentation.pdf";

    private PdfRenderer renderer;
    private ListView pageList;
    /**
     * The page to show, counted from 1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PdfRenderer needs a seekable file, so the asset is copied out of the package first.
        File file = new File(getActivity().getCacheDir(), DOCUMENT);
        try (InputStream in = getActivity().getAssets().open(DOCUMENT);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the asset, which ends the copy; each chunk is at most
            // 8192 bytes.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            // The renderer takes the descriptor, and renderer.close() in onDestroyView releases
            // both.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        pageList = new ListView(getActivity());
        pageList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return renderer.getPageCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView pageView = convertView == null ? new ImageView(getActivity()) : (ImageView) convertView;
                pageView.setAdjustViewBounds(true);
                PdfRenderer.Page pdfPage = renderer.openPage(position);
                // Renders at twice the page size, so a 595 x 842 page becomes a 1190 x 1684
                // bitmap. A new bitmap is made on every bind, even when the view is reused.
                Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth() * 2, pdfPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
                // render does not clear the bitmap, so it is filled white first.
                bitmap.eraseColor(Color.WHITE);
                pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so the page is closed before
                // the list binds another row.
                pdfPage.close();
                pageView.setImageBitmap(bitmap);
                return pageView;
            }
        });
        // Applies a page that showPage stored before the view existed; for example, page 8 selects
        // position 7.
        pageList.setSelection(page - 1);
        return pageList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        renderer.close();
        // With the list gone, showPage only stores the page for the next onCreateView.
        pageList = null;
    }

    /**
     * Brings the given page, counted from 1, into view.
     */
    public void showPage(int page) {
        this.page = page;
        if (pageList != null) {
            pageList.setSelection(page - 1);
        }
    }
}

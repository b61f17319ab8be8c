// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served). The asset is
// copied to the cache and opened with android.graphics.pdf.PdfRenderer; the pages are drawn one
// below the other from the top, each scaled by the fit policy. No gestures: the zoom levels are kept
// only. Where the platform renderer can't open the file (a JVM host such as Robolectric has no
// native PDF library), the page count and page size are read from the file itself and each page is
// drawn as a plain white page. A document that can't be opened either way is logged and draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private float midZoom = 1.75f;
    private float maxZoom = 3f;
    private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private final List<Bitmap> pages = new ArrayList<>();
    private int renderedWidth;
    private int renderedHeight;
    /** Read from the file when the platform renderer can't open it: page count, width and height. */
    private int plainPageCount;
    private float plainPageWidth;
    private float plainPageHeight;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMidZoom(float midZoom) {
        this.midZoom = midZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getMidZoom() {
        return midZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getPageCount() {
        return renderer == null ? plainPageCount : renderer.getPageCount();
    }

    /**
     * Copying, opening and page counting all run synchronously on the calling thread, whereas the
     * library decodes the document in a background task; here only the load callback is posted to
     * the main thread.
     */
    private void open(String assetName, FitPolicy fitPolicy, final OnLoadCompleteListener onLoad) {
        recycle();
        pageFitPolicy = fitPolicy;
        try {
            File file = new File(getContext().getCacheDir(), "pdfview-" + assetName.replace('/', '_'));
            try (InputStream in = getContext().getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            try {
                renderer = new PdfRenderer(descriptor);
            } catch (RuntimeException | LinkageError e) {
                // A failing PdfRenderer has closed the descriptor itself.
                descriptor = null;
                Log.w("PDFView", "PdfRenderer can't open the pdf; drawing plain pages", e);
                readPlainPages(file);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("PDFView", "load pdf error", e);
            recycle();
            return;
        }
        final int pageCount = getPageCount();
        invalidate();
        if (onLoad != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onLoad.loadComplete(pageCount);
                }
            });
        }
    }

    /** The page count from the /Type /Page objects, the page size from the first /MediaBox. */
    private void readPlainPages(File file) throws IOException {
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        int count = 0;
        for (Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(pdf); page.find(); ) {
            count++;
        }
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*]").matcher(pdf);
        if (count == 0 || !box.find()) {
            throw new IOException("no pages found in " + file);
        }
        plainPageWidth = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
        plainPageHeight = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        plainPageCount = count;
    }

    private void recycle() {
        plainPageCount = 0;
        for (Bitmap page : pages) {
            if (page != null) {
                page.recycle();
            }
        }
        pages.clear();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
            descriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (renderer == null) {
            drawPlainPages(canvas);
            return;
        }
        if (renderedWidth != getWidth() || renderedHeight != getHeight()) {
            for (Bitmap page : pages) {
                if (page != null) {
                    page.recycle();
                }
            }
            pages.clear();
            renderedWidth = getWidth();
            renderedHeight = getHeight();
        }
        // Pages are rendered on the UI thread inside onDraw and cached as whole bitmaps, unlike
        // the library, which renders page parts on a background thread; with no scroll offset,
        // pages that start below the view's bottom edge are never drawn.
        int top = 0;
        for (int i = 0; i < renderer.getPageCount() && top < getHeight(); i++) {
            while (pages.size() <= i) {
                pages.add(null);
            }
            Bitmap bitmap = pages.get(i);
            if (bitmap == null) {
                bitmap = renderPage(i);
                pages.set(i, bitmap);
            }
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, top, null);
            top += bitmap.getHeight();
        }
    }

    private void drawPlainPages(Canvas canvas) {
        if (plainPageCount == 0) {
            return;
        }
        float pageWidth = Math.max(1, plainPageWidth);
        float pageHeight = Math.max(1, plainPageHeight);
        float scale = scale(pageWidth, pageHeight);
        float width = pageWidth * scale;
        float height = pageHeight * scale;
        float left = (getWidth() - width) / 2f;
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        Paint edge = new Paint();
        edge.setColor(Color.GRAY);
        edge.setStyle(Paint.Style.STROKE);
        float top = 0;
        for (int i = 0; i < plainPageCount && top < getHeight(); i++) {
            canvas.drawRect(left, top, left + width, top + height, paper);
            canvas.drawRect(left, top, left + width, top + height, edge);
            top += height;
        }
    }

    private float scale(float pageWidth, float pageHeight) {
        if (pageFitPolicy == FitPolicy.HEIGHT) {
            return getHeight() / pageHeight;
        } else if (pageFitPolicy == FitPolicy.BOTH) {
            return Math.min(getWidth() / pageWidth, getHeight() / pageHeight);
        }
        return getWidth() / pageWidth;
    }

    private Bitmap renderPage(int index) {
        try (PdfRenderer.Page page = renderer.openPage(index)) {
            float pageWidth = Math.max(1, page.getWidth());
            float pageHeight = Math.max(1, page.getHeight());
            float scale = scale(pageWidth, pageHeight);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(pageWidth * scale)),
                    Math.max(1, Math.round(pageHeight * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }

    /** Stand-in for PDFView.Configurator: collects the load options, then opens the document. */
    public class Configurator {
        private final String assetName;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public void load() {
            open(assetName, pageFitPolicy, onLoadCompleteListener);
        }
    }
}

// Stand-in for Sharp (com.pixplicity.sharp.Sharp): hands the SVG parsing and drawing to AndroidSVG. The SVG is
// drawn into a bitmap through a Canvas that first shows each shape (a Path, id null) and a copy of its Paint
// to the OnSvgElementListener, so the listener's colour changes are what gets drawn. into(ImageView) sets the
// picture as the image, into(View) as the background. Failures come out as RuntimeException.
package com.pixplicity.sharp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Sharp {
    private static final int DEFAULT_SIZE_DP = 24;

    private final File file;
    private OnSvgElementListener listener;

    private Sharp(File file) {
        this.file = file;
    }

    public static Sharp loadFile(File file) {
        return new Sharp(file);
    }

    public Sharp setOnElementListener(OnSvgElementListener listener) {
        this.listener = listener;
        return this;
    }

    public void into(View view) {
        // The picture is a bitmap fixed at the SVG's own size times the screen density, unlike
        // Sharp, whose drawable stays vector and scales to the view.
        BitmapDrawable picture = new BitmapDrawable(view.getResources(), draw(view.getResources().getDisplayMetrics().density));
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(picture);
        } else {
            view.setBackground(picture);
        }
    }

    private Bitmap draw(float density) {
        SVG svg;
        try (InputStream in = new FileInputStream(file)) {
            svg = SVG.getFromInputStream(in);
        } catch (IOException | SVGParseException e) {
            throw new RuntimeException("SVG " + file + ": " + e.getMessage(), e);
        }
        RectF viewBox = svg.getDocumentViewBox();
        float width = svg.getDocumentWidth() > 0 ? svg.getDocumentWidth() : viewBox != null ? viewBox.width() : DEFAULT_SIZE_DP;
        float height = svg.getDocumentHeight() > 0 ? svg.getDocumentHeight() : viewBox != null ? viewBox.height() : DEFAULT_SIZE_DP;
        int w = Math.max(1, Math.round(width * density));
        int h = Math.max(1, Math.round(height * density));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        RectF bounds = new RectF(0, 0, w, h);
        ElementCanvas canvas = new ElementCanvas(bitmap, bounds);
        if (listener != null) {
            listener.onSvgStart(canvas, bounds);
        }
        svg.renderToCanvas(canvas, RenderOptions.create().viewPort(0, 0, w, h));
        if (listener != null) {
            listener.onSvgEnd(canvas, bounds);
        }
        return bitmap;
    }

    private class ElementCanvas extends Canvas {
        private final RectF canvasBounds;

        ElementCanvas(Bitmap bitmap, RectF canvasBounds) {
            super(bitmap);
            this.canvasBounds = canvasBounds;
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            if (listener == null) {
                super.drawPath(path, paint);
                return;
            }
            Paint own = new Paint(paint);
            RectF elementBounds = new RectF();
            path.computeBounds(elementBounds, true);
            // The id passed is always null here, while Sharp passes each element's SVG id, and
            // only shapes drawn as a Path ever reach the listener.
            Path element = listener.onSvgElement(null, path, elementBounds, this, canvasBounds, own);
            if (element != null) {
                super.drawPath(element, own);
                listener.onSvgElementDrawn(null, element, this, own);
            }
        }
    }
}

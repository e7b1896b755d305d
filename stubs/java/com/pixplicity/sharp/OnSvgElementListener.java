// Stand-in for Sharp (com.pixplicity.sharp.OnSvgElementListener): told of the drawing and of each element
// (a Path) before and after it is drawn, with the Paint it is drawn with, which the listener may change.
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface OnSvgElementListener {
    void onSvgStart(Canvas canvas, RectF bounds);

    void onSvgEnd(Canvas canvas, RectF bounds);

    /** Returns the element to draw (null: not drawn). */
    <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint);

    <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint);
}

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator):
// a rounded line under the selected title, lineWidth wide in MODE_EXACTLY (else as wide as the title), its left
// edge moving to the next title by the start interpolator and its right edge by the end interpolator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    /**
     * Both sizes start at 0 here, so no line shows until they are set, unlike MagicIndicator,
     * which starts with a few dp.
     */
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors = {Color.BLACK};
    private ViewGroup titles;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        this.startInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        this.endInterpolator = interpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position >= titles.getChildCount()) {
            return;
        }
        float[] from = edges(titles.getChildAt(position));
        float[] to = position + 1 < titles.getChildCount() ? edges(titles.getChildAt(position + 1)) : from;
        float left = from[0] + (to[0] - from[0]) * startInterpolator.getInterpolation(positionOffset);
        float right = from[1] + (to[1] - from[1]) * endInterpolator.getInterpolation(positionOffset);
        // One colour per position is used without blending, while MagicIndicator blends the
        // current and next colours by positionOffset.
        paint.setColor(colors[position % colors.length]);
        canvas.drawRoundRect(new RectF(left, getHeight() - lineHeight, right, getHeight()), roundRadius, roundRadius, paint);
    }

    private float[] edges(View title) {
        float centre = titles.getLeft() + title.getLeft() + title.getWidth() / 2f;
        // Every mode other than MODE_EXACTLY takes the whole title width, so a wrap-content mode
        // is not told apart here.
        float half = (mode == MODE_EXACTLY ? lineWidth : title.getWidth()) / 2f;
        return new float[]{centre - half, centre + half};
    }
}

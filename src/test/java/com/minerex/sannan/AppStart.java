/*
 * Starts the launcher HomeActivity under Robolectric with writable mounted storage, waits until
 * the first tab's icon is a BitmapDrawable, prints every visible non-empty text of the window,
 * then lays the window out at 1080 by 1920 pixels and saves it as target/start-screen.png. When
 * the robolectric.graphicsMode property is NATIVE the Android canvas draws the picture; otherwise
 * sketch walks the view tree and paints it with AWT. Both print and sketch skip a view that is not
 * VISIBLE, together with its whole subtree.
 */
package com.minerex.sannan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * The README's start command: MainApplication and the launcher HomeActivity under Robolectric,
 * against the backend stand-in; prints the texts on the first screen and saves its picture once
 * the theme has recoloured the tabs and their downloaded icons show. Robolectric's native graphics
 * draw the picture where this Robolectric has them (the pom turns them on for x86-64); elsewhere the
 * screen is sketched from its views: backgrounds, texts and image frames.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // A device with mounted storage that lets the app write there, so the themed tab icons download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // tabs exist before the wait reads them.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Await.until idles the main looper between checks, so replies posted there run, and fails
        // with an AssertionError after 15000 ms if the icon never becomes a bitmap.
        Await.until(() -> ((ImageView) activity.tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_img))
                .getDrawable() instanceof BitmapDrawable);
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getString(R.string.app_name) + " — first screen ===");
        print(root);
        // The exact 1080 by 1920 measure and layout pass must come before drawing or sketching:
        // both read view widths, heights and window locations, and the bitmap and image below are
        // that same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            BufferedImage image = new BufferedImage(1080, 1920, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setColor(java.awt.Color.WHITE);
            graphics.fillRect(0, 0, 1080, 1920);
            sketch(root, graphics, font("fonts/NotoSansCJK-Regular.ttc"), font("fonts/NotoSansTibetan-Regular.ttf"));
            ImageIO.write(image, "png", new File("target/start-screen.png"));
        }
        System.out.println("=== picture: target/start-screen.png ===");
    }

    /**
     * Paints each view before its children, in child order, so children cover their parents as in
     * normal drawing; getLocationInWindow gives window coordinates, so no offset is carried down
     * the recursion.
     */
    private static void sketch(View view, Graphics2D graphics, Font han, Font tibetan) {
        if (view.getVisibility() != View.VISIBLE) return;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Drawable background = view.getBackground();
        // Only a ColorDrawable's colour or a GradientDrawable's colour state list default gives a
        // fill; any other background, or a GradientDrawable with no colour set, leaves fill null
        // and nothing is painted.
        Integer fill = background instanceof ColorDrawable ? (Integer) ((ColorDrawable) background).getColor()
                : background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null
                ? (Integer) ((GradientDrawable) background).getColor().getDefaultColor() : null;
        // Android colour ints and java.awt.Color with hasAlpha true share the ARGB layout, so the
        // value passes straight across; alpha 0 is skipped.
        if (fill != null && Color.alpha(fill) > 0) {
            graphics.setColor(new java.awt.Color(fill, true));
            graphics.fillRect(location[0], location[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            graphics.setColor(java.awt.Color.LIGHT_GRAY);
            graphics.fillRoundRect(location[0], location[1], view.getWidth(), view.getHeight(), 12, 12);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            String line = text.getText().toString();
            // The font is chosen by the first code point only, Tibetan for U+0F00 to U+0FFF and
            // CJK otherwise; the text size in pixels becomes the AWT font size.
            graphics.setFont((line.codePointAt(0) >= 0x0F00 && line.codePointAt(0) <= 0x0FFF ? tibetan : han)
                    .deriveFont(text.getTextSize()));
            graphics.setColor(new java.awt.Color(text.getCurrentTextColor(), true));
            int width = graphics.getFontMetrics().stringWidth(line);
            // Centred text starts at half the spare width, e.g. a 200-pixel view with 80-pixel
            // text starts 60 pixels in; any other horizontal gravity starts at the left padding.
            int x = (text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                    ? location[0] + (view.getWidth() - width) / 2 : location[0] + text.getPaddingLeft();
            // The baseline sits at (height + ascent) / 2, centring the ascent: a 100-pixel view
            // with ascent 30 gets its baseline 65 pixels down; the whole text is drawn as one
            // line.
            graphics.drawString(line, x, location[1] + (view.getHeight() + graphics.getFontMetrics().getAscent()) / 2);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sketch(((ViewGroup) view).getChildAt(i), graphics, han, tibetan);
        }
    }

    /** The fonts that come with Robolectric's native runtime artifact. */
    private static Font font(String resource) throws Exception {
        try (InputStream in = AppStart.class.getClassLoader().getResourceAsStream(resource)) {
            return Font.createFont(Font.TRUETYPE_FONT, in);
        }
    }

    /**
     * Prints depth-first in child order, so texts appear in view-tree order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

package com.minerex.sannan.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Working the lists of the catalogue and search screens, for their tests. */
final class CatalogueUi {
    private CatalogueUi() {
    }

    /** Lets animations and smooth scrolls run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps the view with this id in the list's row, scrolling the row into view first. */
    static void tapRow(RecyclerView list, int position, int id) {
        Screens.tapItem(list, position, id);
        settle();
    }

    /** The views with this id under root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root, id)) texts.add(((TextView) view).getText().toString());
        return texts;
    }
}

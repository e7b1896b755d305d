/*
 * Adds a ZixunFragment by hand over HomeActivity's content view, once HomeActivity's toValue has
 * arrived, and reads the fragment's reply list, its counts for the tapped period and the consult
 * page it opens. The first test logs in and checks the five answered rows, the counts for a day
 * and for a year, and that the consult page receives the session token. The second test pushes a
 * blank fragment over it, pops back, and checks that the list loads again for the fragment's new
 * view.
 */
package com.minerex.sannan.main;

import static com.minerex.sannan.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.utils.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZixunFragmentTest {
    @After
    public void endAppThreads() {
        Screens.endAppThreads();
    }

    @Test
    public void showsTheAnsweredQuestionsTheCountsOfTheTappedPeriodAndOpensTheConsultPage() throws Exception {
        Session.newProcess();
        Session.login("13800000000", "Abc12345");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // As in Screens.openTab, the fragment is added only after HomeActivity's toValue is set.
        Await.until(() -> home.toValue() != null);
        ZixunFragment fragment = new ZixunFragment();
        // commitNow attaches the fragment at once, so getView on the next line already returns its
        // view.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        RecyclerView replies = root.findViewById(R.id.rcv_reply);
        // The reply list fills asynchronously, so the test waits for both the adapter and five
        // child rows before reading row 1.
        Await.until(() -> replies.getAdapter() != null && replies.getChildCount() == 5);
        assertEquals("投诉", text(replies.getChildAt(1), R.id.tv_type));
        assertEquals("市城管局：已转交城管部门处理。", text(replies.getChildAt(1), R.id.tv_content));

        root.findViewById(R.id.ll_day).performClick();
        // Only jyNum is waited on; the other five counts are then read at once. The day's values
        // (1 0 1 0 0) and the year's (2 2 2 1 1) differ, so the year check can only pass on the
        // second tap's reply.
        Await.until(() -> "1".equals(text(root, R.id.jyNum)));
        assertEquals("1 0 1 0 0", text(root, R.id.zxNum) + " " + text(root, R.id.tsNum) + " "
                + text(root, R.id.zxReplyNum) + " " + text(root, R.id.jyReplyNum) + " " + text(root, R.id.tsReplyNum));
        root.findViewById(R.id.ll_year).performClick();
        Await.until(() -> "2".equals(text(root, R.id.jyNum)));
        assertEquals("2 2 2 1 1", text(root, R.id.zxNum) + " " + text(root, R.id.tsNum) + " "
                + text(root, R.id.zxReplyNum) + " " + text(root, R.id.jyReplyNum) + " " + text(root, R.id.tsReplyNum));

        // Cleared so the next started intent is the consult page and not one that HomeActivity
        // started.
        shadowOf(home).clearNextStartedActivities();
        root.findViewById(R.id.rl_wyzx).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("pages/zixun/consult/addconsult?action=redirect", page.getStringExtra("path"));
        // Makes sure the token is not empty, so the check below cannot pass by comparing two empty
        // strings.
        assertTrue(Constants.Authorization.length() > 0);
        assertEquals(Constants.Authorization, new JSONObject(page.getStringExtra("args")).getString("token"));
    }

    @Test
    public void backFromAScreenOpenedOverItTheAnsweredQuestionsShowAgain() {
        Session.newProcess();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Await.until(() -> home.toValue() != null);
        ZixunFragment fragment = new ZixunFragment();
        FragmentManager fragments = home.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow();
        // replace with addToBackStack destroys the fragment's view but keeps the fragment, which
        // the null view below confirms.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        assertNull(fragment.getView());

        fragments.popBackStackImmediate();
        // Popping gives the fragment a new view, whose list must load again. The wait times out if
        // the replies were loaded only for the first view.
        RecyclerView replies = fragment.getView().findViewById(R.id.rcv_reply);
        Await.until(() -> replies.getAdapter() != null && replies.getChildCount() == 5);
    }
}

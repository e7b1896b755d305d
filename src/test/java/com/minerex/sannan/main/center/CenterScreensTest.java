/*
 * Robolectric tests for the personal-center screens: settings, the message list and the add-card
 * page. The settings test writes a 2048-byte file under the app cache, then drives SettingActivity
 * through its switches, cache clearing and the safe-phone chain. At each hop, next checks which
 * screen the click started and hands that intent to the next screen being built. Settings are read
 * back from the shared preference file named shannan_setting, so a second SettingActivity sees
 * what the first one stored.
 */
package com.minerex.sannan.main.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.main.center.card.AddCardActivity;
import com.minerex.sannan.main.center.safephone.ChangePhoneActivity;
import com.minerex.sannan.main.center.safephone.SafePhoneActivity;
import com.minerex.sannan.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CenterScreensTest {

    @Test
    public void settingsShowTheStoredSwitchesMeasureAndClearTheCacheAndOpenTheSafePhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 2048 bytes is 2048 / 1024 = 2 KB, which the settings page is expected to show as 2.00KB;
        // the parent folder is made first so the write cannot fail for a missing directory.
        File cached = new File(app.getCacheDir(), "pages/page.html");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // the 通知 switch turned on: the page opened again shows it on
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.bt_ts).performClick();
        // A fresh activity built after the first one's click can only show the switch on if that
        // click was persisted.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((ToggleButton) setting.findViewById(R.id.bt_ts)).isChecked());
        TextView size = setting.findViewById(R.id.clean_text);
        assertEquals("2.00KB", size.getText().toString());

        setting.findViewById(R.id.ll_clear).performClick();
        // Confirms the clear dialog; idling the main looper lets work queued on the main thread
        // finish before the file and the label are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals("0.0MB", size.getText().toString());

        setting.findViewById(R.id.bt_ss).performClick();
        // Opens the preference file so the static SPUtils.get reads from it; the other switch must
        // be stored under isSS as true.
        SPUtils.getInstance(setting, "shannan_setting");
        assertEquals(true, SPUtils.get("isSS", false));

        setting.findViewById(R.id.safe_phone).performClick();
        // Each screen is built from the intent the previous click started, and the change entry
        // must start ChangePhoneActivity for a result with request code 500.
        Activity safe = Robolectric.buildActivity(SafePhoneActivity.class, next(setting, SafePhoneActivity.class)).setup().get();
        safe.findViewById(R.id.ll_change).performClick();
        assertEquals(500, shadowOf(safe).peekNextStartedActivityForResult().requestCode);
        Activity change = Robolectric.buildActivity(ChangePhoneActivity.class, next(safe, ChangePhoneActivity.class)).setup().get();
        change.findViewById(R.id.ll_next).performClick();
        assertEquals("下一步", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesListTheThreeSystemMessages() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_message);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("智慧山南App新版本发布啦！", title.getText().toString());
        // one under the other, as a list reads
        assertEquals(list.getChildAt(0).getLeft(), list.getChildAt(1).getLeft());
        assertTrue(list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
    }

    @Test
    public void addCardAnswersHelpAndAdd() {
        // Each button is checked only by the toast it shows: help, then add.
        AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        activity.findViewById(R.id.iv_bangzhu).performClick();
        assertEquals("帮助", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_next).performClick();
        assertEquals("添加", ShadowToast.getTextOfLatestToast());
    }

    /** The screen the activity started next, checked to be the given one. */
    private static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

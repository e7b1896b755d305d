/*
 * Robolectric tests of the gov-net account flow reached from HomeActivity's second tab: login, the
 * first-login face check, and the three registration steps (codes and identity, ID dates and
 * photo, password). Each test begins as a new process, reaches a screen by clicking in the one
 * before, takes the intent that click started and builds the next activity from it. Results go
 * back by hand with receiveResult. Replies come from a backend whose state is shared across tests,
 * so Await.until polls for toasts, finishing or new starts. The home and loginIntent fields carry
 * the open HomeActivity and its login intent between the helpers.
 */
package com.minerex.sannan.main.workLogin;

import static com.minerex.sannan.main.Screens.text;
import static com.minerex.sannan.main.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TabHost;

import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.main.Screens;
import com.minerex.sannan.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import stubs.backend.BackendStarter;

/** The gov-net login from the 办事 tab's gate, and the three registration steps. */
@RunWith(RobolectricTestRunner.class)
public class GovAccountTest {
    /**
     * A well-formed 18-character identity number ending in its check character; the registration
     * steps type it and identityNumberRules accepts it.
     */
    private static final String ID = "11010519491231002X";
    /**
     * Set by openGovLogin and tapWorkTab; backHome needs both to forward the login's result to the
     * screen that started it.
     */
    private HomeActivity home;
    private Intent loginIntent;

    @Before
    public void setUp() {
        Session.newProcess();
    }

    @After
    public void closeSteps() {
        // Finishes every screen held by ActivityCollector and stops the app's threads, so nothing
        // from this test runs into the next.
        ActivityCollector.finishAll();
        Screens.endAppThreads();
    }

    @Test
    public void govLoginStoresTheSessionAndOpensTheTab() {
        // The app user logs in first; the gov login then offers that user's phone number in
        // et_phone.
        Session.login("13900000001", "Test@2024");
        WorkLoginActivity login = openGovLogin();
        assertEquals("13900000001", text(login, R.id.et_phone));
        // A wrong gov password must leave the login open with the backend's error toast, while the
        // right one below must finish it.
        commit(login, "Gov@00000");
        Await.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        commit(login, "Gov@12345");
        Await.until(login::isFinishing);
        backHome(login);
        SPUtils.getInstance(home, "shannan_setting");
        assertEquals("13900000001", SPUtils.get("workName", ""));
        String stored = (String) SPUtils.get("workPwd", "");
        assertTrue(stored, !stored.isEmpty() && !stored.contains("Gov@12345")); // kept, but not in plain (entering the tab sends it again)
    }

    @Test
    public void firstGovLoginChecksTheFace() {
        // This user's first gov login needs a face check, so the login starts
        // FirstLoginFaceActivity with the user's name, certificate number and login name instead
        // of finishing.
        Session.login("13700000002", "Test@2024");
        WorkLoginActivity login = openGovLogin();
        commit(login, "Gov@12345");
        Await.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent check = shadowOf(login).getNextStartedActivity();
        assertEquals("次仁", check.getStringExtra("userName"));
        assertEquals("540223199211033016", check.getStringExtra("certNo"));
        assertEquals("13700000002", check.getStringExtra("loginUserName"));
        FirstLoginFaceActivity face = Robolectric.buildActivity(FirstLoginFaceActivity.class, check).setup().get();
        face.findViewById(R.id.bt_commit).performClick();
        // Without the agreement box ticked, commit only shows the consent toast.
        assertEquals("请先同意政务服务使用我所提交的信息用于快捷登录", ShadowToast.getTextOfLatestToast());

        ((CheckBox) face.findViewById(R.id.cb_xy)).setChecked(true);
        // The permission is granted and a camera app offered so commit can start the capture
        // intent; its result carries a 48 by 48 bitmap in the data extra, the thumbnail form
        // ACTION_IMAGE_CAPTURE returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        offer(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        face.findViewById(R.id.bt_commit).performClick();
        Intent camera = shadowOf(face).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        Await.until(face::isFinishing);
        // Robolectric does not pass results between activities by itself, so each finished
        // screen's result is handed back by hand, from face to login to home.
        shadowOf(login).receiveResult(check, shadowOf(face).getResultCode(), null);
        Await.until(login::isFinishing);   // without a gov-net session: the user logs in again
        shadowOf(home).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Home stays on tab 0 since no gov session was kept; tapping the tab again opens a new
        // login, which this time finishes and shows tab 1.
        assertEquals(0, ((TabHost) home.findViewById(R.id.tab_host)).getCurrentTab());
        WorkLoginActivity again = tapWorkTab();
        commit(again, "Gov@12345");
        Await.until(again::isFinishing);
        backHome(again);
    }

    @Test
    public void registrationStepOneChecksCodesAndIdentity() throws Exception {
        WorkRegisterActivity registration = openRegistration();
        // A wrong picture code makes the SMS request fail: the button resets to its retry label
        // and the backend's toast shows.
        type(registration, R.id.et_imgcode, "00000");
        registration.findViewById(R.id.tv_code).performClick();
        Await.until(() -> "重新获取".equals(text(registration, R.id.tv_code)));
        assertEquals("图形验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        type(registration, R.id.et_name, "格桑");
        // Differs from ID only in its last character, so the check fails and commit stops at the
        // ID toast without leaving step 1.
        type(registration, R.id.et_idcard, "110105194912310021");
        ((CheckBox) registration.findViewById(R.id.cb_xy)).setChecked(true);
        registration.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入正确的身份证号码！", ShadowToast.getTextOfLatestToast());

        CheckFaceActivity face = stepOne(registration);
        // Step 2 shows the name and ID typed in step 1.
        assertEquals("格桑", text(face, R.id.tv_name));
        assertEquals(ID, text(face, R.id.tv_idcard));
    }

    @Test
    public void registrationStepsTwoAndThreeSendThePhotoAndThePassword() throws Exception {
        WorkRegisterActivity registration = openRegistration();
        CheckFaceActivity face = stepOne(registration);
        ((CheckBox) face.findViewById(R.id.cb_xy)).setChecked(true);
        face.findViewById(R.id.bt_commit).performClick();
        // Commit first demands the ID start date.
        assertEquals("请选择身份证开始时间！", ShadowToast.getTextOfLatestToast());
        // updateDate takes a zero-based month, so (2020, 0, 1) is 1 January 2020 and shows as
        // 2020-01-01.
        pickDate(face, R.id.md_kssj, 2020);
        pickDate(face, R.id.md_jssj, 2040);
        assertEquals("2020-01-01", text(face, R.id.md_kssj));
        // The validity dialog's positive button keeps its preselected choice, which shows as 5年.
        face.findViewById(R.id.tv_time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5年", text(face, R.id.tv_time));

        // Storage and camera permissions are granted so commit opens the photo popup; choosing the
        // album starts ACTION_PICK, which offer made resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        offer(new Intent(Intent.ACTION_PICK).setType("image/*"));
        face.findViewById(R.id.bt_commit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent gallery = shadowOf(face).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked photo must be a real JPEG file; the crop intent then targets that Uri and
        // names its output file in EXTRA_OUTPUT, which the test fills with another JPEG before
        // returning OK, as a crop app would.
        Uri photo = Uri.fromFile(jpeg(new File(face.getCacheDir(), "face.jpg")));
        shadowOf(face).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(face).getNextStartedActivity();
        assertEquals(photo, crop.getData());
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(face).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The test waits until step 3 has been started after the photo is sent.
        Await.until(() -> shadowOf(face).peekNextStartedActivity() != null);
        WorkRegisterSuccessActivity done = Robolectric.buildActivity(WorkRegisterSuccessActivity.class,
                shadowOf(face).getNextStartedActivity()).setup().get();

        String phone = text(done, R.id.et_phone);
        type(done, R.id.et_pwd, "Gov@54321");
        // Gov@54312 swaps the last two digits, so the fields differ and commit stops at the
        // mismatch toast.
        type(done, R.id.et_pwd_two, "Gov@54312");
        done.findViewById(R.id.bt_commit).performClick();
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        type(done, R.id.et_pwd_two, "Gov@54321");
        done.findViewById(R.id.bt_commit).performClick();
        // Success must finish all three registration screens.
        Await.until(() -> registration.isFinishing() && face.isFinishing() && done.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows the account exists.
        Session.govLogin("Gov@54321");
    }

    @Test
    public void identityNumberRules() {
        // Only a number of 18 characters, with digits in the first seventeen places and a matching
        // check character, passes.
        assertTrue(WorkRegisterActivity.isLegalId(ID));
        assertFalse(WorkRegisterActivity.isLegalId("110105194912310021"));   // wrong check character
        assertFalse(WorkRegisterActivity.isLegalId("11010519491231002"));   // not 18 long
        assertFalse(WorkRegisterActivity.isLegalId("1101051949123A002X"));   // not digits
    }

    /** HomeActivity's 办事 tab opens the gov-net login for a user without a gov-net session. */
    private WorkLoginActivity openGovLogin() {
        // Home is built fresh on each call, replacing the field; its tab at index 1 is the gov
        // tab.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return tapWorkTab();
    }

    private WorkLoginActivity tapWorkTab() {
        ((TabHost) home.findViewById(R.id.tab_host)).getTabWidget().getChildAt(1).performClick();
        // The start is taken off the queue and kept in loginIntent, the intent backHome answers.
        loginIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        return Robolectric.buildActivity(WorkLoginActivity.class, loginIntent).setup().get();
    }

    private void commit(WorkLoginActivity login, String password) {
        type(login, R.id.et_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_xy)).setChecked(true);
        login.findViewById(R.id.bt_commit).performClick();
    }

    /** The login's result reaches HomeActivity, which shows the 办事 tab for a stored gov session. */
    private void backHome(WorkLoginActivity login) {
        // The result is returned under the same intent home started, as a result from
        // startActivityForResult would be.
        shadowOf(home).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(1, ((TabHost) home.findViewById(R.id.tab_host)).getCurrentTab());
    }

    /** A new app user (server state is shared) on the gov-net login, then on registration step 1. */
    private WorkRegisterActivity openRegistration() {
        // nextInt(90000000) plus 10000000 lies in 10000000 to 99999999, so the phone always has 11
        // digits; a draw of 0 gives 13510000000. A new number per run keeps registration clear of
        // accounts already on the shared server.
        String phone = "135" + (10000000 + new Random().nextInt(90000000));
        Session.register(phone, "Reg@2024");
        Session.login(phone, "Reg@2024");
        WorkLoginActivity login = openGovLogin();
        login.findViewById(R.id.tv_register).performClick();
        WorkRegisterActivity registration = Robolectric.buildActivity(WorkRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(phone, text(registration, R.id.tv_phone));
        ImageView picture = registration.findViewById(R.id.img_code);
        // The placeholder's ConstantState is compared by identity; any other state means a
        // different image has been set.
        Drawable.ConstantState blank = registration.getResources().getDrawable(R.mipmap.temp_news).getConstantState();
        // The picture code shows once the app's own one has been issued.
        Await.until(() -> "下一步".equals(text(registration, R.id.tv_commit)) && picture.getDrawable() != null
                && picture.getDrawable().getConstantState() != blank);
        return registration;
    }

    /** The picture code shown and the SMS code sent (read as the user reads them), name and ID, then 下一步. */
    private CheckFaceActivity stepOne(WorkRegisterActivity registration) {
        String phone = text(registration, R.id.tv_phone);
        // issuedCode reads from the backend stub the code it issued for this phone: the picture
        // code under img, the SMS code under gov.
        type(registration, R.id.et_imgcode, BackendStarter.issuedCode("img", phone));
        registration.findViewById(R.id.tv_code).performClick();
        Await.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful request turns the button into a countdown ending in 秒.
        assertTrue(text(registration, R.id.tv_code).endsWith("秒"));
        type(registration, R.id.et_code, BackendStarter.issuedCode("gov", phone));
        type(registration, R.id.et_name, "格桑");
        type(registration, R.id.et_idcard, ID);
        ((CheckBox) registration.findViewById(R.id.cb_xy)).setChecked(true);
        registration.findViewById(R.id.bt_commit).performClick();
        Await.until(() -> shadowOf(registration).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CheckFaceActivity.class, shadowOf(registration).getNextStartedActivity()).setup().get();
    }

    private static void pickDate(Activity activity, int field, int year) {
        activity.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // find searches the dialog's view tree for its DatePicker.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, 0, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A gallery or camera app on the device for this intent. */
    private static void offer(Intent intent) {
        // A fake app in the device.photos package is registered with the shadow package manager
        // for this intent, so queries for the intent find an activity that can handle it.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.packageName = app.activityInfo.applicationInfo.packageName = "device.photos";
        app.activityInfo.name = "device.photos.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 32 by 32 all-black image written with the desktop ImageIO; TYPE_INT_RGB is used
        // because JPEG has no alpha channel.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself, then each child in order; returns the first match, or null
        // when none is found.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}

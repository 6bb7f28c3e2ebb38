/*
 * Drives UnityPlayerActivity under Robolectric through the calls the game makes. These cover
 * permission prompts, the timed splash and banner, item codes, rewarded videos, the exit dialog,
 * shop links and lifecycle forwarding. Before each test the package is installed with a fixed
 * signing certificate. Results are checked through started intents, dialogs, toasts and log lines.
 * Ad expectations depend on isAdDay, so one test can assert different outcomes on different days.
 * Timer-driven tests sleep in real time, because the app's Timer threads do not run on the looper.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Raw certificate bytes; the code 24 test compares the reply against the MD5 hex of exactly
     * these bytes.
     */
    private static final byte[] CERTIFICATE = {0x30, (byte) 0x82, 0x01, 0x0a, 0x02, 0x01};

    private Application app;

    @Before
    public void installWithCertificate() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every started activity sees this single certificate on its
        // package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(CERTIFICATE)};
    }

    private ActivityController<UnityPlayerActivity> start() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** Idles the main looper until the condition holds, while the app's Timer threads run for real. */
    private static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each round sleeps 50 ms so the real threads can progress, then runs all due
            // main-looper tasks so their posts land. The method returns false once the deadline
            // passes with the condition still false.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    private static long logCount(String tag, String prefix) {
        // Counts this tag's log lines that start with the prefix, across everything logged so far
        // in the test.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(prefix)).count();
    }

    private static boolean isAdDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the MARCH constant is compared instead of a plain
        // number.
        return calendar.get(Calendar.MONTH) == Calendar.MARCH
                && (calendar.get(Calendar.DAY_OF_MONTH) == 8 || calendar.get(Calendar.DAY_OF_MONTH) == 9);
    }

    private static String md5Hex(byte[] bytes) throws Exception {
        // %032x pads with leading zeros, so a digest whose first byte is zero still gives 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** Answers the permission prompt as the system's permission controller does. */
    private static void answerPermission(UnityPlayerActivity activity, String permission, int result) {
        ShadowActivity shadow = shadowOf(activity);
        // A requestPermissions call shows up as a started activity, and the answer is fed back as
        // that activity's result, using the extras for permission names and results.
        Intent prompt = shadow.getNextStartedActivity();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadow.receiveResult(prompt, Activity.RESULT_OK, answer);
    }

    @Test
    public void startHostsThePlayerAndAsksPermissionsOneAfterAnother() {
        UnityPlayerActivity activity = start().get();
        assertSame(activity, UnityPlayerActivity._instance);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);

        String[] steps = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Each answer triggers the next request, whose request code equals its step index.
        // Granting the first two and denying storage ends with the toast, the settings intent and
        // finish.
        for (int code = 0; code < steps.length; code++) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(code, request.requestCode);
            assertEquals(steps[code], request.requestedPermissions[0]);
            answerPermission(activity, steps[code], code < 2 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        }
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.unity3d.player", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsAreSkipped() {
        // With the first two already granted, the first request made is for storage with code 2.
        // So the code follows the position in the list, not the number of requests made.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(start().get()).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
    }

    @Test
    public void timersOpenTheSplashThenTheBannerWhichAnInterstitialHides() throws Exception {
        UnityPlayerActivity activity = start().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent[] splash = new Intent[1];
        // The permission prompt is started first.
        assertTrue(waitUntil(() -> (splash[0] = shadow.getNextStartedActivity()) != null && splash[0].getComponent() != null, 5000));
        assertEquals(LandSplashActivity.class.getName(), splash[0].getComponent().getClassName());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // A second child in the content view means the banner was added. On ad days it never is,
        // and the test stops there.
        boolean bannerShown = waitUntil(() -> content.getChildCount() == 2, 9000);
        assertEquals(!isAdDay(), bannerShown);
        if (!bannerShown) {
            return;
        }
        ViewGroup banner = (ViewGroup) content.getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());

        // Code 1 hides the banner; after three more simulated seconds it must be visible again.
        activity.UnitySendToAndroidWithItemInfo(1);
        assertTrue(waitUntil(() -> banner.getVisibility() == View.INVISIBLE, 3000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void codeZeroShowsTheAgreementWithItsTwoTextsAndRemembersTheConsent() throws Exception {
        UnityPlayerActivity activity = start().get();
        activity.UnitySendToAndroidWithItemInfo(0);
        // getLatestDialog returns the most recently shown dialog, so the cast fails if code 0
        // shows some other dialog last.
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        // The content text must carry exactly two QMUITouchableSpan instances.
        assertEquals(2, text.getSpans(0, text.length(), QMUITouchableSpan.class).length);

        // Clicking the link views opens alert dialogs through the agreement dialog's listener;
        // each dialog's title and the start of its text are checked.
        dialog.findViewById(R.id.tv_xieyi).performClick();
        AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户许可协议", ((TextView) licence.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) licence.findViewById(R.id.tv_content)).getText().toString().startsWith("天线宝宝躲猫猫 用户许可协议"));
        dialog.findViewById(R.id.tv_yinsi).performClick();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.tv_content)).getText().toString().startsWith("天线宝宝躲猫猫 隐私政策"));

        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        // After agreeing, showyszcDialog shows a new dialog only on ad days. Comparing against the
        // dialog shown before the call tells whether a new one appeared.
        Dialog latest = ShadowDialog.getLatestDialog();
        activity.showyszcDialog();
        assertEquals(isAdDay(), ShadowDialog.getLatestDialog() != latest);

        // Code 0 also asks for the controlled interstitial.
        assertEquals(!isAdDay(), waitUntil(() -> logCount("VivoInterstitialAd", "interstitial request") == 1, 3000));
    }

    @Test
    public void controlledInterstitialFollowsAdsTypeCountAndCode25() throws Exception {
        UnityPlayerActivity activity = start().get();
        activity.UnitySendToAndroidWithItemInfo(7);
        activity.UnitySendToAndroidWithItemInfo(2);
        activity.UnitySendToAndroidWithItemInfo(25);
        activity.UnitySendToAndroidWithItemInfo(3);
        // Interstitial requests can come from the app's Timer threads, so the test sleeps in real
        // time before counting.
        Thread.sleep(1500);
        // Code 7 always shows one. Out of 8 and 9 March code 2 shows one and code 3, after code
        // 25, none; on those days AdsTypeCount "2" holds back both.
        assertEquals(isAdDay() ? 1 : 2, logCount("VivoInterstitialAd", "interstitial request"));

        activity.UnitySendToAndroidWithStringInfo("102");
        activity.UnitySendToAndroidWithItemInfo(4);
        Thread.sleep(1500);
        // Still none after code 25; on 8 and 9 March "102" lets code 4 show one.
        assertEquals(2, logCount("VivoInterstitialAd", "interstitial request"));
    }

    @Test
    public void rewardedVideosGrantTheirRewardsOrTellThereIsNone() {
        UnityPlayerActivity activity = start().get();
        // Codes 16, 17 and 18 each log one UnitySendMessage line naming the target object, method
        // and reward.
        activity.UnitySendToAndroidWithItemInfo(16);
        activity.UnitySendToAndroidWithItemInfo(17);
        activity.UnitySendToAndroidWithItemInfo(18);
        assertEquals(1, logCount("UnityPlayer", "UnitySendMessage RechargeWnd.MenuAddGoods(1)"));
        assertEquals(1, logCount("UnityPlayer", "UnitySendMessage SkinTrialWnd.TrialBtnSuccess(20)"));
        assertEquals(1, logCount("UnityPlayer", "UnitySendMessage GameEndWnd.GameOverDouble(20)"));

        // Blanking video_position_id makes a newly started activity show the no-video toast and
        // skip the reward, so the RechargeWnd count stays at one.
        app.getSharedPreferences(SettingSp.NAME, Context.MODE_PRIVATE).edit().putString("video_position_id", "").commit();
        UnityPlayerActivity noVideo = start().get();
        noVideo.UnitySendToAndroidWithItemInfo(16);
        assertEquals("暂时没有视频资源，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logCount("UnityPlayer", "UnitySendMessage RechargeWnd"));
    }

    @Test
    public void exitDialogFinishesOnlyOnConfirm() {
        UnityPlayerActivity activity = start().get();
        activity.UnitySendToAndroidWithItemInfo(23);
        // The negative button leaves the activity running; back then opens the dialog again and
        // the positive button finishes the activity. Idling runs anything the click posted before
        // isFinishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void code24SendsTheSigningMd5() throws Exception {
        start().get().UnitySendToAndroidWithItemInfo(24);
        // The digest is computed over all of CERTIFICATE's bytes, so the reply matches only if the
        // app hashes the whole signature.
        assertEquals(1, logCount("UnityPlayer", "UnitySendMessage ConfirmTool.OnReceiveConfirmMSG(" + md5Hex(CERTIFICATE) + ")"));
    }

    @Test
    public void linksOpenInTheShopAppWhenItIsInstalled() {
        UnityPlayerActivity activity = start().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivity(); // the permission prompt
        String goods = "https://mobile.yangkeduo.com/goods.html?goods_id=12345678901&refer=game";
        // Without the shop package installed, the link is opened exactly as given.
        activity.OpenPinDuoDuo(goods);
        assertEquals(goods, shadow.getNextStartedActivity().getDataString());
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.xunmeng.pinduoduo";
        // Once the package is installed, goods_id is taken from the link's query and put into the
        // app's own scheme; other parameters, such as refer, are dropped.
        shadowOf(app.getPackageManager()).installPackage(shop);
        activity.OpenPinDuoDuo(goods);
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=12345678901",
                shadow.getNextStartedActivity().getDataString());

        // The other link helpers start a plain ACTION_VIEW on the URL as given.
        activity.OpenTaobao("https://item.taobao.com/item.htm?id=1");
        Intent taobao = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=1", taobao.getDataString());
        activity.OpenWebLink("https://example.com/game");
        assertEquals("https://example.com/game", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void newAdsLoadTheUnifiedInterstitial() {
        start().get().showNewAds();
        // A successful load shows this toast and logs exactly one request for the position ID.
        assertEquals("广告加载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logCount("UnifiedInterstitialAd", "unified interstitial video request: positionId=YOUR_NEW_INTERSTITIAL_VIDEO_POSITION_ID"));
    }

    @Test
    public void lifecycleReachesThePlayer() {
        ActivityController<UnityPlayerActivity> controller = start();
        // Setup already resumed the activity once, so pause followed by resume gives one pause and
        // two resumes.
        controller.pause().resume();
        // UI_HIDDEN must not reach the player as low memory, while RUNNING_CRITICAL must, exactly
        // once.
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(0, logCount("UnityPlayer", "lowMemory"));
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // newIntent replaces the activity's intent, which getIntent returns after the activity is
        // destroyed.
        controller.newIntent(new Intent("deep.link")).destroy();
        assertEquals(1, logCount("UnityPlayer", "pause"));
        assertEquals(2, logCount("UnityPlayer", "resume"));
        assertEquals(1, logCount("UnityPlayer", "lowMemory"));
        assertEquals(1, logCount("UnityPlayer", "newIntent Intent { act=deep.link }"));
        assertEquals(1, logCount("UnityPlayer", "destroy"));
        assertEquals("deep.link", controller.get().getIntent().getAction());
    }

    @Test
    public void md5AndStreamHelpers() throws Exception {
        byte[] abc = "abc".getBytes(StandardCharsets.UTF_8);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UnityPlayerActivity.encryptionMD5(abc));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UnityPlayerActivity.stringToMD5("abc"));
        // getString turns CRLF into LF and ends every line with a newline, the last line included.
        assertEquals("a\nb\n", UnityPlayerActivity.getString(new ByteArrayInputStream("a\r\nb".getBytes(StandardCharsets.UTF_8))));
        // A missing asset gives null instead of throwing.
        assertNull(start().get().initAssets("missing.txt"));
    }
}

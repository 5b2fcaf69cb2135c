/*
 * An HttpServer answers every path with the current version text, or with a 404 while that text is
 * empty, and each test drives the launcher through one outcome. The update check runs on a real
 * background thread, so the helpers idle the main looper in a loop until a dialog appears or the
 * service stops.
 */
package com.norratro.ticket.rpkdata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.norratro.utils.android.PreferenceUtil;
import com.norratro.vividruntime.gg_875.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.function.Supplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * Runs the loader against a stand-in update server on 127.0.0.1:8875.
 */
@RunWith(RobolectricTestRunner.class)
public final class TicketLoaderActivityTest
{
    private static final String NEWER_APK = "apk_version=2\napk_url=http://localhost/new.apk";
    private HttpServer server;
    /**
     * It is volatile because the server thread reads it while the test thread changes it between
     * steps.
     */
    private volatile String version = "";

    @Before
    public void startServer() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8875), 0);
        server.createContext("/", exchange ->
        {
            // A 404 makes openStream throw, so the loader's check ends in its catch block.
            exchange.sendResponseHeaders(version.isEmpty() ? 404 : 200, 0);
            // A response length of 0 tells HttpServer to send a chunked body of any length.
            exchange.getResponseBody().write(version.getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    private static <T> T await(Supplier<T> probe) throws Exception
    {
        T value = null;
        // The loop makes up to 250 tries, 20 ms apart, which is about five seconds, and idles the
        // main looper each time so that posted messages run.
        for (int i = 0; value == null && i < 250; i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            value = probe.get();
        }
        assertNotNull(value);
        return value;
    }

    private static AlertDialog awaitDialog(AlertDialog previous, int text) throws Exception
    {
        AlertDialog dialog = await(() ->
        {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // WaitDialog is an AlertDialog too, so it is filtered out along with the dialog
            // already seen.
            return latest == previous || latest instanceof WaitDialog ? null : latest;
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(text), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static boolean check(Intent start) throws Exception
    {
        // Right after startCommand, isStoppedBySelf is true when the date test skipped the work;
        // the helper then waits until the service has stopped itself.
        var service = Robolectric.buildService(GameDataRPKUpdateCheckService.class, start).create().startCommand(0, 1).get();
        boolean skipped = shadowOf(service).isStoppedBySelf();
        await(() -> shadowOf(service).isStoppedBySelf() ? service : null);
        return skipped;
    }

    @Test
    public void newerApkOpensTheMarketPageAndFinishes() throws Exception
    {
        version = NEWER_APK;
        TicketLoaderActivity activity = Robolectric.setupActivity(TicketLoaderActivity.class);
        AlertDialog dialog = awaitDialog(null, R.string.ggee_ticket_apk_error);
        // The spinner is the first dialog shown and must be closed once the answer arrives.
        assertFalse(((WaitDialog)ShadowDialog.getShownDialogs().get(0)).isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected URL is AppConfig's market prefix followed by this package name.
        assertEquals("market://details?id=com.norratro.vividruntime.gg_875", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingVersionFileShowsTheNetworkError() throws Exception
    {
        Robolectric.setupActivity(TicketLoaderActivity.class);
        awaitDialog(null, R.string.ggee_ticket_network_error);
    }

    @Test
    public void staleRpkIsRemovedAloneThenAllOnRequest() throws Exception
    {
        File rpk = RpkDataLoader.rpkFile(RuntimeEnvironment.getApplication());
        File other = new File(rpk.getParentFile(), "other.rpk");
        assertTrue(rpk.createNewFile() && other.createNewFile());
        // An rpk_time one second later than the file's modification time makes rpkUpdate true, so
        // only this package's file is removed.
        version = "rpk_time=" + (rpk.lastModified() + 1000);
        TicketLoaderActivity activity = Robolectric.setupActivity(TicketLoaderActivity.class);
        AlertDialog single = awaitDialog(null, R.string.ggee_ticket_rpk_uninstall_complete);
        assertFalse(rpk.exists());
        assertTrue(other.exists());
        // uninstall(true) widens the deletion to every .rpk file, so other.rpk goes too.
        activity.loader.uninstall(true);
        awaitDialog(single, R.string.ggee_ticket_rpk_all_uninstall_complete);
        assertFalse(other.exists());
    }

    @Test
    public void noUpdateStartsTheDailyCheckWhichNotifiesTheLoader() throws Exception
    {
        version = "apk_version=1";
        TicketLoaderActivity activity = Robolectric.setupActivity(TicketLoaderActivity.class);
        AlertDialog none = awaitDialog(null, R.string.ggee_ticket_noupdate);
        var start = await(() -> shadowOf(activity).getNextStartedService());
        assertEquals(GameDataRPKUpdateCheckService.class.getName(), start.getComponent().getClassName());
        // The first daily check gets a 404, and the test only waits for it to stop.
        version = "";
        check(start);
        // The newer APK served to the next check must reach the loader as the APK dialog.
        version = NEWER_APK;
        check(start);
        awaitDialog(none, R.string.ggee_ticket_apk_error);
        assertEquals("http://localhost/new.apk", PreferenceUtil.getString(activity, "apk_url", "ggee_ticket"));
        // A third start the same day must find today's date stored and stop at once.
        assertTrue(check(start));
    }
}

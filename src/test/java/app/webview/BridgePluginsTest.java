/*
 * Runs the web screen's JavaScript bridge from start to finish. Each test calls the bridge object
 * the screen registered on its WebView, then polls for the reply script the bridge evaluates back
 * into the page. Permission requests are answered through the activity's pending result. The
 * calendar is backed by an in-memory content provider, and video saving by an output stream
 * registered on the content resolver. Callback ids are numbered in order, so each reply is matched
 * to its own call.
 */
package app.webview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.bridge.media.MediaSaver;
import app.webview.bridge.JsBridge;

/** Each job goes through the web screen's bridge as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class BridgePluginsTest {

    /**
     * Extra keys of Android's permission request intent, holding the requested names and the
     * granted results. The test reads and fills them itself.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private WebActivity activity;
    private WebView webView;
    private JsBridge bridge;
    /**
     * Counter behind the callback ids. JUnit makes a new instance per test method, so numbering
     * restarts at cb1 in each test.
     */
    private int calls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.EXTRA_URL, "http://127.0.0.1/page.html")).setup().get();
        // The WebView is the first child of the content frame. Its registered JavaScript interface
        // is the bridge a page would call.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.NAME);
    }

    @Test
    public void permissionPluginsAnswerStatusAndAndroidsAnswer() throws Exception {
        assertEquals("http://127.0.0.1/page.html", webView.getUrl());
        // openCamera sends no reply within the polling window, which reply returns as null.
        assertNull(reply(send("cameraPlugin", "openCamera", "{}")));
        assertEquals("0", status(call("albumPlugin", "getAuthStatus", "{}")));
        // Parameters that cannot be parsed still get a status, but with code 1.
        JSONObject bad = call("albumPlugin", "getAuthStatus", "not json");
        assertEquals("1 0", bad.getInt("code") + " " + status(bad));
        assertFalse(answer("albumPlugin", permission.WRITE_EXTERNAL_STORAGE, false).getBoolean("data"));
        assertTrue(answer("albumPlugin", permission.WRITE_EXTERNAL_STORAGE, true).getBoolean("data"));
        // The status is read again after the permission was granted above.
        assertEquals("3", status(call("albumPlugin", "getAuthStatus", "{\"sectionId\":7}")));
        // the other plugins differ only in the permission they ask for (answer checks it)
        String[][] plugins = {{"cameraPlugin", permission.CAMERA},
                {"locationPlugin", permission.ACCESS_FINE_LOCATION}, {"calendarPlugin", permission.WRITE_CALENDAR}};
        for (String[] p : plugins) {
            assertTrue(answer(p[0], p[1], true).getBoolean("data"));
        }
    }

    @Test
    public void calendarAddsEventsWithRemindersAndDeletesThem() throws Exception {
        // Registers the in-memory provider under the calendar authority, so the plugin's inserts
        // and deletes land in its map and list.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // Two start times give two events, each ending 600 after its start and carrying one
        // reminder per alarm value. Event 2 therefore spans 5000 to 5600 in calendar 5, with
        // reminders at 10 and 30.
        JSONObject added = call("calendarPlugin", "addCalendar",
                "{\"title\":\"T\",\"startTimestamp\":\"1000, 5000\",\"remindDuration\":600,\"alarmBeforeTime\":\"10,30\"}");
        assertEquals(0, added.getInt("code"));
        JSONArray ids = added.getJSONObject("data").getJSONArray("idList");
        assertEquals("[\"1\",\"2\"]", ids.toString());
        ContentValues second = calendar.events.get(2L);
        assertEquals("5 5000 5600", second.getAsLong(Events.CALENDAR_ID) + " "
                + second.getAsLong(Events.DTSTART) + " " + second.getAsLong(Events.DTEND));
        // Reminders are kept as eventId:minutes in insert order, so both reminders of event 1 come
        // before those of event 2.
        assertEquals("[1:10, 1:30, 2:10, 2:30]", calendar.reminders.toString());

        // Without a start time the call fails with code -1 and adds no event.
        assertEquals(-1, call("calendarPlugin", "addCalendar", "{\"title\":\"no time\"}").getInt("code"));
        assertEquals(2, calendar.events.size());

        // Deleting both returned ids empties the provider, since each delete removes one row.
        assertTrue(success(call("calendarPlugin", "deleteCalendar", ids.toString())));
        assertTrue(calendar.events.isEmpty());
        // nothing left to delete: the whole result is false
        assertFalse(success(call("calendarPlugin", "deleteCalendar", "[\"1\",\"x\"]")));
        // an empty list answers at once
        String id = send("calendarPlugin", "deleteCalendar", "[]");
        // Even before any looper idling, the reply for this id is already the last evaluated
        // script.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains(id));
        assertTrue(success(reply(id)));
    }

    @Test
    public void noticeReportsOpensSettingsAndRequests() throws Exception {
        // With notifications turned off, the notice plugin reports status "0".
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("0", status(call("noticePlugin", "getAuthStatus", null)));

        // changeNoticeStatus answers code 0 and opens the notification settings page for this
        // app's package.
        assertEquals(0, call("noticePlugin", "changeNoticeStatus", null).getInt("code"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        assertTrue(answer("noticePlugin", permission.POST_NOTIFICATIONS, true).getBoolean("data"));
    }

    @Test
    public void nativeToastShowsTextAndAnswers() throws Exception {
        // The toast plugin takes its text as the parameter and needs no method name.
        assertEquals(0, call("nativeToast", null, "已保存").getInt("code"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveVideoCopiesIntoMoviesAndReportsErrors() throws Exception {
        // A short byte payload written to the cache. The assertion below checks that the saved
        // copy matches it byte for byte.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        File video = new File(activity.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), bytes);
        // the media store's row for the copy and the file behind it
        ShadowContentResolver media = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // The copy's bytes are captured at row id 1 of the video collection, the uri the first
        // media insert returns.
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), album);

        JSONObject saved = call("saveVideoToPhotosAlbum", null, new JSONObject().put("filePath", video.getPath()).toString());
        assertEquals(0, saved.getInt("code"));
        assertArrayEquals(bytes, album.toByteArray());
        // The copy is inserted into Movies under its original file name, then updated with
        // IS_PENDING 0 once written.
        ContentValues row = media.getInsertStatements().get(0).getContentValues();
        assertEquals("clip.mp4 " + Environment.DIRECTORY_MOVIES, row.getAsString(MediaStore.Video.Media.DISPLAY_NAME)
                + " " + row.getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        assertEquals(Integer.valueOf(0), media.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Video.Media.IS_PENDING));

        // A missing filePath answers 5002, while a path to a file that does not exist answers the
        // saver's not-found code.
        assertEquals(5002, call("saveVideoToPhotosAlbum", null, "{}").getInt("code"));
        String missing = new JSONObject().put("filePath", new File(activity.getCacheDir(), "gone.mp4").getPath()).toString();
        assertEquals(MediaSaver.CODE_FILE_NOT_FOUND, call("saveVideoToPhotosAlbum", null, missing).getInt("code"));
    }

    /**
     * Sends one bridge call with a fresh id and returns that id without waiting for a reply.
     */
    private String send(String plugin, String method, String param) {
        String id = "cb" + (++calls);
        bridge.call(plugin, method, param, id);
        return id;
    }

    /** The reply that reaches window.onBridgeCallback for this id, or null when none comes. */
    private JSONObject reply(String id) throws Exception {
        // Polls up to 300 times, about three seconds, idling the main looper each round so that
        // posted replies run.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.startsWith("window.onBridgeCallback(\"" + id + "\",")) {
                // The text between the outer parentheses is parsed as a JSON array. Its second
                // element is the reply object as a string, which is parsed once more.
                return new JSONObject(new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(1));
            }
            Thread.sleep(10);
        }
        return null;
    }

    private JSONObject call(String plugin, String method, String param) throws Exception {
        return reply(send(plugin, method, param));
    }

    /** requestOpenAuth: Android is asked for the permission and gives the screen its answer. */
    private JSONObject answer(String plugin, String permission, boolean grant) throws Exception {
        // Idling lets the plugin start its permission request before the test looks for it.
        String id = send(plugin, "requestOpenAuth", "{}");
        shadowOf(getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{permission}, request.getStringArrayExtra(NAMES));
        if (grant) {
            // Granting on the application makes the plugin's later permission checks pass, in
            // addition to the result delivered below.
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Delivers the permission result as the system would, with both the names and the results
        // extras filled in.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, new String[]{permission}).putExtra(RESULTS, new int[]{result}));
        return reply(id);
    }

    private static String status(JSONObject reply) throws Exception {
        return reply.getJSONObject("data").getString("status");
    }

    private static boolean success(JSONObject reply) throws Exception {
        return reply.getJSONObject("data").getBoolean("success");
    }

    /** The device's calendar provider: one calendar (id 5), events and reminders in memory. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Events keyed by the ids that insert hands out, starting at 1.
         */
        final Map<Long, ContentValues> events = new TreeMap<>();
        final List<String> reminders = new ArrayList<>();
        private long nextId;

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{5L});
            return cursor;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // Reminder inserts are recognised by the uri path; every other insert is treated as an
            // event.
            if (uri.getPath().startsWith("/reminders")) {
                reminders.add(values.getAsLong(Reminders.EVENT_ID) + ":" + values.getAsInteger(Reminders.MINUTES));
                // A reminder's uri carries its position in the list, not an event id.
                return ContentUris.withAppendedId(uri, reminders.size());
            }
            events.put(++nextId, values);
            return ContentUris.withAppendedId(uri, nextId);
        }

        @Override
        public synchronized int delete(Uri uri, String s, String[] a) {
            // Answers 1 when an event with the uri's id existed and 0 otherwise.
            return events.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}

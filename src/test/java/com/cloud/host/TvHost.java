package com.cloud.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Gallery;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cloud.activity.ChannelActivity;
import com.cloud.db.DbHelper;
import com.cloud.fragment.PostFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.alipay.android.app.AlixPayService;
import com.alipay.android.app.IAlixPay;
import com.dorrarix.sdk.utils.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import stub.backend.BackendServer;

/**
 * The Android system's part, which Robolectric leaves to the test: the device's id, the backend
 * stand-in on port 80, and the starting of the activities and services that the app asks for.
 * One TvHost is one device, where a process of the app runs.
 */
public final class TvHost {
    /** Every device's id starts so; the rest tells the devices (one a TvHost) apart. */
    public static final String DEVICE_ID = "a1b2c3d4e5";
    private static BackendServer backend;
    private static int devices;

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The intents for other apps (a browser, the package installer, a player), in order. */
    public final List<Intent> outside = new ArrayList<>();
    private int serviceStarts;
    private final Set<SurfaceHolder> surfaces = new HashSet<>();
    /** The address and title of the page in each web view that the web engine has loaded. */
    private final Map<WebView, String[]> pages = new WeakHashMap<>();
    /** The address and the data that each web view was last given to load. */
    private final Map<WebView, Object[]> loads = new WeakHashMap<>();
    /** The activities that were started for a result, with the request code of the one that started them. */
    private final Map<Activity, Integer> resultRequests = new HashMap<>();

    public TvHost() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                DEVICE_ID + String.format("%06d", ++devices));
        ShadowMediaPlayer.setMediaInfoProvider(TvHost::media);
        // A TV has no touch screen: its windows take the remote's keys from the start.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // A new process opens the database of this run's application.
        Field db = DbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // The system creates a service of the app when the app first binds it, and hands its
        // binder to the app's connection; the last unbind destroys it.
        System.setProperty("robolectric.bindRealServices", "true");
        TvContext.STARTED.clear();
        // The device has the Alipay app, whose payment service answers binds by its action.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(IAlixPay.class.getName()),
                new ComponentName("com.alipay.android.app", AlixPayService.class.getName()),
                Robolectric.buildService(AlixPayService.class).create().get().onBind(null));
    }

    /**
     * Starts the app on a device of its own, as a viewer who has seen this version's intro, and
     * takes it past the backend's notice to the home screen.
     */
    public static TvHost atHome() throws Exception {
        backend();
        TvHost host = new TvHost();
        DorraRixApplication.getInstance().saveVersionName();
        host.start();
        host.clickDialog(DialogInterface.BUTTON_NEGATIVE);
        return host;
    }

    /** Opens the home screen's category at that place of its gallery; gives the channel grid. */
    public PostFragment category(int position) {
        ((Gallery) front().findViewById(R.id.menu_gallery)).performItemClick(null, position, position);
        settle();
        return (PostFragment) ((ChannelActivity) front()).getSupportFragmentManager().findFragmentById(R.id.post_fragment);
    }

    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(80);
        }
        return backend;
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(ComponentName name) throws ClassNotFoundException {
        ServiceController<? extends Service> service = services.get(name.getClassName());
        if (service == null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
            service = Robolectric.buildService(type).create();
            services.put(name.getClassName(), service);
        }
        return service;
    }

    /**
     * What the device's decoder finds at a player's address: a stream that plays for hours where
     * the address answers (within a few seconds, as a player buffers), else an error at once.
     */
    private static MediaInfo media(DataSource source) {
        String address;
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            address = (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MediaInfo media = new MediaInfo(6 * 3600 * 1000, 0);
        if (!playable(address)) {
            // (an event at 0 would never come: the decoder fires those after the start)
            media.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        return media;
    }

    private static boolean playable(String address) {
        if (!address.startsWith("http")) {
            return new File(address.replaceFirst("^file://", "")).isFile();
        }
        for (int tries = 0; tries < 30; tries++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setReadTimeout(2000);
                boolean answered = connection.getResponseCode() == 200 && connection.getInputStream().read() != -1;
                connection.disconnect();
                if (answered) {
                    return true;
                }
                Thread.sleep(100);
            } catch (IOException | InterruptedException e) {
                // not yet there
            }
        }
        return false;
    }

    /** Starts the app as the launcher does, and lets it run until it rests. */
    public Activity start() {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity launch(Intent intent) {
        open(intent);
        settle();
        return front();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * The dialogs that show now, the last one in front. A dialog belongs to its activity's window:
     * one of an activity behind the front one neither shows nor takes keys.
     */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && (owner == front() || !(owner instanceof Activity))) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /**
     * Runs the main looper (moving its clock on) and gives the app's worker threads real time,
     * starting what the app asks for, until nothing has changed for a while.
     */
    public void settle() {
        run(() -> false, 60, true);
    }

    /** Runs the app as settle does, until the condition holds or the seconds are over. */
    public boolean waitFor(BooleanSupplier condition, int seconds) {
        return run(condition, seconds, false);
    }

    private boolean run(BooleanSupplier condition, int seconds, boolean untilQuiet) {
        String last = "";
        int quiet = 0;
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!(untilQuiet && quiet >= 15) && System.currentTimeMillis() < end) {
            runMainLooper(100);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            TvCamera.run();
            boolean busy = fireAlarms() | followActivities() | deliverServices() | createSurfaces() | browse() | workersBusy();
            String state = front() + "/" + dialogs().size() + "/" + texts();
            quiet = busy || !state.equals(last) ? 0 : quiet + 1;
            last = state;
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper's tasks for the next milliseconds of its clock. A view that posts
     * itself again at once (a list's fling, say) gets a bounded number of turns, then the clock
     * moves on, as frames do on a device.
     */
    private static void runMainLooper(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long target = SystemClock.uptimeMillis() + millis;
        for (int task = 0; task < 2000; task++) {
            Duration next = main.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > target) {
                break;
            }
            main.runOneTask();
        }
        if (SystemClock.uptimeMillis() < target) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(target - SystemClock.uptimeMillis()));
        }
    }

    /** Whether the app's HTTP client or its executor has work in hand. */
    private boolean workersBusy() {
        try {
            Field pool = ApiClient.class.getDeclaredField("pool");
            pool.setAccessible(true);
            ThreadPoolExecutor http = (ThreadPoolExecutor) pool.get(null);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) DorraRixApplication.getInstance().executor;
            return http.getActiveCount() + executor.getActiveCount() + executor.getQueue().size() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean followActivities() {
        boolean changed = false;
        if (ShadowProcess.wasKilled(Process.myPid()) && !stack.isEmpty()) {
            // the app killed its own process: its screens are gone at once
            stack.clear();
            return true;
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = front() == null ? null : shadowOf(front()).getNextStartedActivityForResult();
            int requestCode = forResult == null ? -1 : forResult.requestCode;
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                if (requestCode >= 0) {
                    resultRequests.put(front(), requestCode);
                }
            } else {
                outside.add(next);
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.remove(i);
                if (i == stack.size() && !stack.isEmpty()) {
                    Integer requestCode = resultRequests.remove(finished.get());
                    if (requestCode != null) {
                        // the system hands the result to the activity that asked for it
                        shadowOf(front()).callOnActivityResult(requestCode, shadowOf(finished.get()).getResultCode(),
                                shadowOf(finished.get()).getResultIntent());
                    }
                    stack.get(stack.size() - 1).start().resume();
                }
                finished.pause().stop().destroy();
                changed = true;
            }
        }
        return changed;
    }

    /** The system gives each SurfaceView that shows its surface. */
    private boolean createSurfaces() {
        boolean created = false;
        for (SurfaceView view : shown(SurfaceView.class)) {
            SurfaceHolder holder = view.getHolder();
            if (view.isShown() && surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
                created = true;
            }
        }
        return created;
    }

    /**
     * The web engine: when the app loads an address into a web view of the front screen, it fetches
     * the page and calls the app's WebViewClient as a browser does; data that the app loads is a
     * page too, at its data: address.
     */
    private boolean browse() {
        boolean loaded = false;
        for (WebView view : shown(WebView.class)) {
            String url = shadowOf(view).getLastLoadedUrl();
            ShadowWebView.LoadData data = shadowOf(view).getLastLoadData();
            Object[] last = loads.put(view, new Object[] { url, data });
            WebViewClient client = shadowOf(view).getWebViewClient();
            client = client == null ? new WebViewClient() : client;
            if (data != null && (last == null || last[1] != data)) {
                String address = "data:" + data.mimeType + "," + data.data;
                client.onPageStarted(view, address, null);
                pages.put(view, new String[] { "(data)", title(data.data) });
                client.onPageFinished(view, address);
                loaded = true;
                continue;
            }
            if (url == null || last != null && url.equals(last[0])) {
                continue;
            }
            String[] page = { url, "" };
            pages.put(view, page);
            client.onPageStarted(view, url, null);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                String location = connection.getHeaderField("Location");
                if (connection.getResponseCode() / 100 == 3 && location != null) {
                    String next = new URL(new URL(url), location).toString();
                    if (!client.shouldOverrideUrlLoading(view, next)) {
                        view.loadUrl(next);
                    }
                    continue;
                }
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                page[1] = title(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
            client.onPageFinished(view, url);
            loaded = true;
        }
        return loaded;
    }

    private static String title(String html) {
        Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        return title.find() ? title.group(1).trim() : "";
    }

    /** The address and title of each page that the front screen's web views show. */
    public List<String> pages() {
        List<String> shown = new ArrayList<>();
        for (WebView view : shown(WebView.class)) {
            if (pages.containsKey(view)) {
                shown.add(pages.get(view)[0] + " \"" + pages.get(view)[1] + "\"");
            }
        }
        return shown;
    }

    /** The views of a type in the front screen's windows. */
    private <T> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View window : windows()) {
            find(window, type, found);
        }
        return found;
    }

    private static <T> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * The alarm service: sends each of the app's alarms that is due, an RTC one by the real clock
     * (which the app's code reads), and sets a repeating one again for its next time.
     */
    private boolean fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean fired = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean rtc = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
            if (alarm.getTriggerAtMs() <= (rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
                fired = true;
            }
        }
        return fired;
    }

    /** The system creates a service that the app starts (once) and hands it each start's intent. */
    private boolean deliverServices() {
        boolean started = false;
        Intent next;
        while ((next = TvContext.STARTED.poll()) != null) {
            try {
                service(next.getComponent()).withIntent(next).startCommand(0, ++serviceStarts);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            started = true;
        }
        return started;
    }

    /**
     * A key of the remote control, by its name without "KEYCODE_" (e.g. DPAD_RIGHT), into the input
     * of the window in front, which moves the focus as a device does. With the prefix "LONG_" (e.g.
     * LONG_DPAD_CENTER) the button is held past the system's long-press time, as the system repeats it.
     */
    public void press(String key) {
        boolean held = key.startsWith("LONG_");
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.replaceFirst("^LONG_", ""));
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        if (!window.hasWindowFocus()) {
            window.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long down = SystemClock.uptimeMillis();
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        if (held) {
            // the system repeats a held key after its repeat timeout, at its repeat delay (the first
            // repeat marked as a long press); the button is let go at the repeat after the long-press time
            runMainLooper(ViewConfiguration.getKeyRepeatTimeout());
            for (int repeat = 1; SystemClock.uptimeMillis() <= down + ViewConfiguration.getLongPressTimeout(); repeat++) {
                window.getViewRootImpl().dispatchInputEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN,
                        code, repeat, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, repeat == 1 ? KeyEvent.FLAG_LONG_PRESS : 0,
                        InputDevice.SOURCE_KEYBOARD));
                runMainLooper(ViewConfiguration.getKeyRepeatDelay());
            }
        }
        long now = SystemClock.uptimeMillis();
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(down, now, KeyEvent.ACTION_UP, code, 0));
        settle();
    }

    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (front() != null) {
            windows.add(front().getWindow().getDecorView());
        }
        for (Dialog dialog : dialogs()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        return windows;
    }

    /** Presses a button (e.g. DialogInterface.BUTTON_NEGATIVE) of the dialog in front. */
    public void clickDialog(int which) {
        List<Dialog> dialogs = dialogs();
        ((AlertDialog) dialogs.get(dialogs.size() - 1)).getButton(which).performClick();
        settle();
    }

    /** The texts that show on the screen, window by window. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collect(window, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A picture of the screen: the activity's window with the dialogs over it. */
    public void screenshot(File file) throws IOException {
        View screen = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

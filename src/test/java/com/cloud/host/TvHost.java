package com.cloud.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cloud.activity.ChannelActivity;
import com.cloud.db.DbHelper;
import com.cloud.fragment.PostFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.sdk.utils.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSystemClock;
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
        // The system binds the app's services, named or by their actions: each bind gets the
        // service's own binder.
        for (ServiceInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            ComponentName name = new ComponentName(app, info.name);
            IBinder binder = service(name).get().onBind(new Intent().setComponent(name));
            List<Intent> binds = new ArrayList<>();
            binds.add(new Intent().setComponent(name));
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(name)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    binds.add(new Intent(filter.getAction(i)));
                    binds.add(new Intent(filter.getAction(i)).setPackage(app.getPackageName()));
                }
            }
            for (Intent bind : binds) {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
            }
        }
    }

    /** Starts the app on a device of its own and takes it past the backend's notice to the home screen. */
    public static TvHost atHome() throws Exception {
        backend();
        TvHost host = new TvHost();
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
            media.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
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

    /** The dialogs that show now, the last one in front. */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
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
            boolean busy = followActivities() | deliverServices() | createSurfaces() | workersBusy();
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
        List<SurfaceView> views = new ArrayList<>();
        if (front() != null) {
            find(front().getWindow().getDecorView(), SurfaceView.class, views);
        }
        boolean created = false;
        for (SurfaceView view : views) {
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

    private boolean deliverServices() {
        boolean started = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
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
     * of the window in front, which moves the focus as a device does.
     */
    public void press(String key) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        if (!window.hasWindowFocus()) {
            window.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = SystemClock.uptimeMillis();
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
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

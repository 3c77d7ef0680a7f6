/*
 * Drives the app under Robolectric the way Android would. The constructor starts ApiServer on the
 * catalogue file, routes the JVM's HTTP proxy to its port, mounts external storage and gives every
 * MediaPlayer source media info. After launch builds LoadScreen, each until or idle call repeats
 * step. Each step idles the main looper, turns the activity and service starts and stops recorded
 * by the shadow application into built controllers, and tears down finished ones. The activities
 * list and services map are the host's only record of what is live, so find, service and close all
 * read them; close ends everything and stops the server.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.belretra.singlebook.ui.LoadScreen;
import stub.ApiServer;

/**
 * Plays the Android host's part under Robolectric: starts the server stand-in and points the JVM's
 * proxy at it, mounts external storage, gives MediaPlayer media info for any source, launches
 * LoadScreen, then builds each activity and service the app asks for from its recorded intent,
 * idling the main looper.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	public final ApiServer server;
	/** Started intents that name no activity of the app (links, the share chooser). */
	public final List<Intent> outside = new ArrayList<Intent>();
	/**
	 * Every built activity, in the order it was built; find scans from the end so the newest match
	 * wins, and step drops entries once they are finishing.
	 */
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * One controller per service class, so a second start of the same service reuses its instance
	 * and only delivers another startCommand.
	 */
	private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<Class<?>, ServiceController<? extends Service>>();
	private final boolean print;
	/**
	 * Pre-incremented in step, so the first startCommand gets id 1 and each later one a larger id.
	 */
	private int startId;

	public Host(boolean print) throws Exception {
		this.print = print;
		server = new ApiServer("stubs/server/catalogue.json");
		// Together with the port below, JDK HTTP connections that honour these properties go to
		// ApiServer's local port instead of the host named in their URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source the app sets gets a duration of 600000 ms and no preparation delay, so
		// the shadow MediaPlayer can prepare any source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	public LoadScreen launch() {
		// setup runs create, start, postCreate, resume and visible, so LoadScreen's onCreate has
		// already started its splash thread when this returns.
		ActivityController<LoadScreen> controller = Robolectric.buildActivity(LoadScreen.class).setup();
		activities.add(controller);
		show(controller.get());
		return controller.get();
	}

	/** Runs the app for a while, the way the host would. */
	public void idle(long millis) {
		// A condition that never holds keeps until stepping until the whole time has run out.
		until(() -> false, millis);
	}

	/** Runs the app until the condition holds; false if it did not within the time. */
	public boolean until(BooleanSupplier condition, long millis) {
		// The deadline is wall-clock time, while each step advances the main looper by 50 ms.
		long end = System.currentTimeMillis() + millis;
		// do-while, so at least one step runs and the condition is checked once even when millis
		// is 0 or negative.
		do {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// The sleep gives the app's own threads real time to post their results before the
				// next step runs them on the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt counts as the condition not being met.
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** The live activity of this class, after running the app until there is one (null if none came). */
	public <T extends Activity> T await(Class<T> type) {
		// Waits up to 10000 ms of wall clock; until only reports whether the activity came, so the
		// activity is looked up again here.
		until(() -> find(type) != null, 10000);
		return find(type);
	}

	/** The newest live activity of this class, or null. */
	public <T extends Activity> T find(Class<T> type) {
		// Walking from the end returns the newest match: with [MainScreen, SpecialScreen,
		// MainScreen] it returns the second MainScreen.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (type.isInstance(activities.get(i).get())) {
				return type.cast(activities.get(i).get());
			}
		}
		return null;
	}

	public <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type);
		// The map is keyed by the class named in the intent, so asking for a superclass finds
		// nothing and returns null.
		return controller == null ? null : type.cast(controller.get());
	}

	private void step() {
		// Posts due within the next 50 ms run first, so any intents they start are picked up in
		// this same step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Intent intent;
		// Drains every recorded start, including ones made during a setup inside this loop;
		// ParentActivity, for example, opens its first screen from onCreate.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			Class<? extends Activity> type = appClass(intent, Activity.class);
			// Implicit intents and classes not on the classpath are kept in outside and never
			// built.
			if (type == null) {
				outside.add(intent);
				continue;
			}
			// Building with the recorded intent keeps its extras, so ParentActivity still sees the
			// special flag and MainScreen still sees bookID.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			activities.add(controller);
			show(controller.get());
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> type = appClass(intent, Service.class);
			ServiceController<? extends Service> controller = services.get(type);
			// Only the first start creates the service; later starts go to the same instance.
			if (controller == null) {
				controller = Robolectric.buildService(type, intent).create();
				services.put(type, controller);
			}
			// withIntent sets this start's intent, so onStartCommand sees its action and extras,
			// such as the stop action sent by ParentActivity.stopPlayback.
			controller.withIntent(intent).startCommand(0, ++startId);
		}
		// stopService calls are handled after this step's starts, so a start and a stop in the
		// same step end with the service destroyed.
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			stop(appClass(intent, Service.class));
		}
		// Iterates a copy because stop removes entries from the map inside the loop.
		for (Class<?> type : new ArrayList<Class<?>>(services.keySet())) {
			// Services that called stopSelf are found through the shadow's flag and are ended the
			// same way.
			if (shadowOf(services.get(type).get()).isStoppedBySelf()) {
				stop(type);
			}
		}
		// Copy again because finishing activities are removed in the loop; each goes through
		// pause, stop and destroy, so its onDestroy runs (BaseActivity unregisters from
		// ParentActivity there).
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(activities)) {
			if (controller.get().isFinishing()) {
				activities.remove(controller);
				controller.pause().stop().destroy();
			}
		}
	}

	private void stop(Class<?> type) {
		// remove returns null for a class that was never built or has already stopped, so stopping
		// twice does nothing.
		ServiceController<? extends Service> controller = services.remove(type);
		if (controller != null) {
			controller.destroy();
		}
	}

	private <T> Class<? extends T> appClass(Intent intent, Class<T> kind) {
		// No component means an implicit intent, such as ACTION_VIEW on a link; the null result
		// makes the caller treat it as outside the app.
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			// Only a missing class becomes null; a named class of the wrong kind makes asSubclass
			// throw ClassCastException.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Ends every activity and service the host built, and the server stand-in. */
	public void close() {
		// Finished activities were already removed by step, so only the ones still listed are
		// taken down here.
		for (ActivityController<? extends Activity> controller : activities) {
			controller.pause().stop().destroy();
		}
		for (ServiceController<? extends Service> controller : services.values()) {
			controller.destroy();
		}
		server.stop();
	}

	/** Prints the activity's visible texts under its name, if this host prints. */
	public void show(Activity activity) {
		if (print) {
			System.out.println("== " + activity.getClass().getSimpleName());
			for (String text : texts(activity)) {
				System.out.println("   " + text);
			}
		}
	}

	/** The texts the activity shows, in view order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		// Starts at the decor view, so texts from the whole window are gathered in depth-first
		// pre-order.
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree, so the children of a GONE or
		// INVISIBLE container are skipped; a visible view is still listed if it is scrolled off
		// screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped; the check also catches TextView subclasses such as Button and
		// EditText.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

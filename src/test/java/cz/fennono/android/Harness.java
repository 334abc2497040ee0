package cz.fennono.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import leagueapi.LeagueApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's screens against the API stand-in: one server per sandbox, tasks run inline. */
public final class Harness {
	private static LeagueApiServer server;
	/**
	 * The stand-in keeps today's matches within the day; a zone in which it is now about noon keeps
	 * them there (finished, live, upcoming) whenever the tests run.
	 */
	private static final TimeZone NOON = TimeZone.getTimeZone(
			String.format("GMT%+d", 12 - (int) (System.currentTimeMillis() / 3600000L % 24)));

	/** Starts the stand-in once and points the app at it; call before any parser class loads. */
	public static LeagueApiServer api() {
		TimeZone.setDefault(NOON);
		if (server == null) {
			try {
				server = LeagueApiServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("league.api.url", server.url());
		}
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		return server;
	}

	/** Holds the tasks started from now on, not yet run, as a screen sees a load still under way. */
	public static List<Runnable> hold() {
		final List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held tasks (a cancelled one does nothing) and the tasks after them inline again. */
	public static void release(List<Runnable> held) {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		for (Runnable task : held) {
			task.run();
		}
		settle();
	}

	/** Runs the step with the API out of reach, then starts the stand-in again at its address. */
	public static void offline(Runnable step) {
		int port = server.port();
		server.stop();
		try {
			step.run();
		} finally {
			try {
				server = LeagueApiServer.start(port);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static void storeClub(int id) {
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("club_id", id).commit();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts the activity that the given one started last, as the system would. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return start(cls, next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the started services of the given class, the way Android would run an IntentService. */
	public static int runServices(Class<? extends IntentService> cls) {
		int count = 0;
		List<Intent> others = new ArrayList<Intent>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (!intent.getComponent().getClassName().equals(cls.getName())) {
				others.add(intent);
				continue;
			}
			try {
				IntentService service = Robolectric.buildIntentService(cls, intent).create().get();
				Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(service, intent);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			count++;
		}
		for (Intent other : others) {
			RuntimeEnvironment.getApplication().startService(other);
		}
		settle();
		return count;
	}

	/** The texts of the visible TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		collect(view, result);
		return result;
	}

	private static void collect(View view, List<String> result) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				result.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), result);
			}
		}
	}

	/** The texts of the TextViews under the view that are VISIBLE with all their parents, empty ones too; no window needed. */
	public static List<String> shown(View view) {
		List<String> result = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				result.add(((TextView) view).getText().toString());
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				result.addAll(shown(((ViewGroup) view).getChildAt(i)));
			}
		}
		return result;
	}

	/** The first view of the class under the view, depth first. */
	public static ViewGroup find(View view, Class<? extends ViewGroup> cls) {
		if (cls.isInstance(view)) {
			return (ViewGroup) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewGroup found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

/*
 * Robolectric test that walks through the app's screens one after another. It starts a local
 * StandInServer, sends http traffic to it through the JVM proxy properties, builds the first
 * activity, and then follows each activity the app starts, up to five. Between screens it sleeps
 * in real time and advances the main looper in 200 ms steps, so background threads and the
 * callbacks they post both make progress. For each screen it prints the visible texts and saves a
 * PNG snapshot.
 */
package com.zalnotor.kbkidss_fr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Starts the app the way its host would, under Robolectric: the stand-in server answers the
 * app's http URLs, the manifest's launcher activity (or -Dactivity=NAME with -Dextras=k=v,k=v)
 * starts in landscape as the manifest asks, the app's log goes to the console, and each screen
 * reached is printed (class and visible texts) and saved as target/screen-N-Name.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class AppStart {

	@Test
	public void start() throws Exception {
		// Sends android.util.Log output to the console.
		ShadowLog.stream = System.out;
		StandInServer server = StandInServer.start(0);
		// HttpURLConnection honours these JVM properties, so the app's plain http URLs reach the
		// local server; they do not cover https.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		String name = System.getProperty("activity");
		if (name == null) {
			// Uses the manifest's launcher activity; if there is none the intent is null and the
			// loop below does nothing.
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent = new Intent().setClassName(app, name);
			// E.g. -Dextras=a=1,b=x=y gives string extras a="1" and b="x=y", split at the first
			// '='; pairs without '=' are skipped.
			for (String pair : System.getProperty("extras", "").split(",")) {
				if (pair.contains("=")) {
					intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				}
			}
		}
		// At most five screens, stopping early once an activity starts nothing inside the app.
		for (int screen = 1; intent != null && screen <= 5; screen++) {
			System.out.println("start: " + intent);
			// Intents reaching here name a component, since those without one are only printed
			// below.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup drives the activity through create, start, resume and visible.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			idle(1000);
			show(activity, screen);
			intent = null;
			// Polls for up to 6 seconds, 30 steps of 200 ms each, for the next activity started.
			for (int waited = 0; intent == null && waited < 6000; waited += 200) {
				idle(200);
				Intent next = shadowOf(app).getNextStartedActivity();
				// An intent with no component, such as a request for the installer or a browser,
				// cannot be built as an activity here, so it is only logged and polling goes on.
				if (next != null && next.getComponent() == null) {
					System.out.println("start (outside the app): " + next);
				} else {
					intent = next;
				}
			}
			// Earlier activities are not destroyed, so this shows whether the app itself finished
			// the activity.
			System.out.println(activity.getClass().getSimpleName() + " finished: " + activity.isFinishing());
		}
		server.stop();
	}

	/** Runs the main looper while background threads work in real time. */
	private static void idle(long millis) throws InterruptedException {
		// Sleeping first gives worker threads real time to run; idleFor then runs the main-looper
		// tasks they posted, such as SdkManager callbacks, and moves the looper's clock forward.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void show(Activity activity, int screen) throws Exception {
		System.out.println("screen " + screen + ": " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Before layout the decor view can measure 0, so each side is at least 1 to keep
		// createBitmap from throwing.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + file.getPath());
	}

	private static void printTexts(View view) {
		// isShown also checks ancestors, so hidden subtrees are skipped as a whole.
		if (!view.isShown()) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their labels are printed as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

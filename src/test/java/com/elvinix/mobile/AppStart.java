package com.elvinix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.dorsara.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app as Android starts it (the Application, then the manifest's launcher) against the back-end
 * stand-in, twice (a first start and a later one), follows the screens it opens and saves a picture of each under
 * target/screens/. Run alone by the README's start command; its name keeps it out of a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {
	private final Application app = RuntimeEnvironment.getApplication();
	private final File dir = new File("target/screens");
	private int shots;

	@Test
	public void start() throws Exception {
		dir.mkdirs();
		StubServer.start();
		try {
			System.out.println("== first start");
			ActivityController<?> first = launch();
			follow(first.get(), 2);
			first.pause().stop().destroy();
			System.out.println("== later start");
			follow(launch().get(), 15);
		} finally {
			StubServer.stop();
		}
		System.out.println("== pictures in " + dir.getAbsolutePath());
	}

	/** The launcher activity of the manifest, started as the home screen starts it. */
	private ActivityController<?> launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup();
	}

	/** Shows the screen, then each screen it opens by itself within wait seconds; then the main screen's tabs. */
	private void follow(Activity activity, int wait) throws Exception {
		while (true) {
			run(1500);
			snap(activity);
			Intent next = null;
			for (int i = 0; i < wait * 10 && next == null; i++) {
				run(100);
				next = shadowOf(app).getNextStartedActivity();
			}
			if (next == null) {
				if (activity instanceof TabActivity) {
					tabs((TabActivity) activity);
				}
				return;
			}
			if (next.getComponent() == null) {
				System.out.println("   asks Android: " + next.getAction() + " " + next.getData());
				snap(activity);
				return;
			}
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
	}

	/** Each tab of the main screen in turn, as a tap on it; a tab that opens another screen is followed. */
	private void tabs(TabActivity main) throws Exception {
		int home = main.getTabHost().getCurrentTab();
		for (int i = 0; i < main.getTabWidget().getChildCount(); i++) {
			if (i != home) {
				main.getTabWidget().getChildAt(i).performClick();
				run(1000);
				Intent next = shadowOf(app).getNextStartedActivity();
				snap(main);
				if (next != null && next.getComponent() != null) {
					follow(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get(), 2);
				}
			}
		}
	}

	/** Lets the app's threads and the main looper run for about ms milliseconds. */
	private static void run(int ms) throws Exception {
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
	}

	/** The screen (and a dialog it shows) drawn into NN-Name.png. */
	private void snap(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View d = dialog.getWindow().getDecorView();
			canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		String name = activity.getClass().getSimpleName();
		if (activity instanceof TabActivity) {
			name += "-" + ((TabActivity) activity).getLocalActivityManager().getCurrentActivity().getClass().getSimpleName();
		}
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   " + name + " -> " + file);
	}
}

package com.dalredex.roc.google;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalredex.roc.google.expansion.downloader.DownloadActivity;
import com.oblarix.proud.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the program on the Robolectric host as a launcher would, with the
 * stand-in entry and game servers on loopback, and writes a PNG of each screen it passes under
 * target/screens. Not part of the test run; `mvn -B test -Dtest=Start` runs it.
 */
@RunWith(HttpClientRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Start {
	@Test
	public void run() throws Exception {
		StandInServer entry = new StandInServer(0);
		StandInServer game = new StandInServer(0);
		entry.start();
		game.start();
		System.out.println("stand-in entry server on 127.0.0.1:" + entry.getPort() + ", game server on 127.0.0.1:" + game.getPort());

		GameHost.reportGles20();
		Activity splash = Robolectric.buildActivity(SplashMinoraxisActivity.class).setup().get();
		screen(splash, "1-splash");
		GameHost.idleFor(2000);
		screen(splash, "2-splash-minoraxis");
		GameHost.idleFor(2000);
		screen(GameHost.startNext(DownloadActivity.class).get(), "3-download");
		RocActivity roc = GameHost.startNext(RocActivity.class).get();

		// What the game does first: join the entry server, then the game server.
		Cocos2dxActivity.connectProudNet("127.0.0.1", entry.getPort(), 0);
		Cocos2dxActivity.connectProudNet("127.0.0.1", game.getPort(), 1);
		GameHost.waitFor(() -> GameHost.gameCalls("onJoinServerComplete(").size() == 2);
		System.out.println("game was handed: " + GameHost.gameCalls("onJoinServerComplete("));
		screen(roc, "4-game");

		Cocos2dxActivity.disconnectProudNet(0);
		Cocos2dxActivity.disconnectProudNet(1);
		entry.close();
		game.close();
	}

	private static void screen(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}

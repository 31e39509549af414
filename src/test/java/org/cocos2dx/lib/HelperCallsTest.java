/*
 * Calls the bridge's static helpers on a freshly launched game. The tests cover saved data in the
 * preferences, device and app facts, language and country, time conversions between the device
 * zone and Seoul, and text formatting and encoding. The default time zone and locale are captured
 * when the test object is built and restored after each test, because two tests change these
 * JVM-wide defaults. Timing checks place each result between two clock readings instead of
 * matching exact values.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.RocActivity;
import com.dalredex.roc.google.utils.Utils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/** The game's helper calls for saved data, device facts, time and text, on the launched program. */
@RunWith(RobolectricTestRunner.class)
public class HelperCallsTest {
	private RocActivity game;
	/**
	 * JUnit builds a new instance for each test, so these hold the defaults in force just before
	 * that test, and restore puts them back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();

	@Before
	public void launch() throws Exception {
		GameHost.resetDatamanager();
		game = GameHost.launch().get();
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	@Test
	public void savedDataIsKeptAsBase64InThePreferences() {
		byte[] data = {1, 2, 3, 4, (byte) 0xff};
		// The bytes go under the given key in the BigFun_Data preferences as Base64 with default
		// flags. Reading decodes them back, and the size is the decoded length, 5.
		Cocos2dxActivity.saveDataPrefer("slot", data, data.length);

		assertEquals(Base64.encodeToString(data, Base64.DEFAULT),
				game.getSharedPreferences("BigFun_Data", Context.MODE_PRIVATE).getString("slot", null));
		assertArrayEquals(data, Cocos2dxActivity.readDataPrefer("slot"));
		assertEquals(5, Cocos2dxActivity.readDataPreferSize("slot"));

		// After deletion, and for a key that was never saved, reading gives null and the size is
		// 0.
		Cocos2dxActivity.deleteDataPrefer("slot");
		assertNull(Cocos2dxActivity.readDataPrefer("slot"));
		assertEquals(0, Cocos2dxActivity.readDataPreferSize("slot"));
		assertNull(Cocos2dxActivity.readDataPrefer("never saved"));
	}

	@Test
	public void deviceAndAppFacts() {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		assertEquals("12:34:56:78:9a:bc", Cocos2dxActivity.getMacAddress());
		// Reading the MAC address also saves it under MAC_ADD.
		assertEquals("12:34:56:78:9a:bc", new String(Cocos2dxActivity.readDataPrefer("MAC_ADD")));
		assertEquals(1, Cocos2dxActivity.getNetworkType());
		assertEquals(1, Cocos2dxActivity.getNetworkState());
		assertEquals("2.9.1.0", Cocos2dxActivity.getAppVersionName());
		assertEquals("2910", Cocos2dxActivity.getAppVersionServerCode());
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "1.0";
		assertEquals("10", Cocos2dxActivity.getAppVersionServerCode());
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), Cocos2dxActivity.getSystemVersion());
		assertEquals(Build.MODEL, Cocos2dxActivity.getDeviceModel());
		assertEquals("a1b2c3", Cocos2dxActivity.getAndroidID());
		assertEquals(game.getString(R.string.app_name), Cocos2dxActivity.getAppName());
		assertEquals("com.dalredex.roc.google", Cocos2dxActivity.getCocos2dxPackageName());
		assertEquals(game.getFilesDir().getPath(), Cocos2dxActivity.getAppFileDir());

		assertEquals("en", Cocos2dxActivity.getCurrentLanguage());
		assertEquals("US", Cocos2dxActivity.getLocaleCountryCode());
		// English maps to language number 0 and Korean to 1, and the country follows the default
		// locale.
		assertEquals(0, Cocos2dxActivity.getDefaultLanguage());
		Locale.setDefault(Locale.KOREA);
		assertEquals("ko", Cocos2dxActivity.getCurrentLanguage());
		assertEquals(1, Cocos2dxActivity.getDefaultLanguage());
		assertEquals("KR", Cocos2dxActivity.getLocaleCountryCode());
	}

	@Test
	public void aSavedGameLanguageSwitchesTheLanguageAndKeepsTheCountry() {
		// A saved GAME_LANGUAGE_TYPE of 1, read at the next launch, sets Korean while the country
		// stays US.
		Utils.saveDataPrefer(game, "GAME_LANGUAGE_TYPE", "1".getBytes(), 1);
		GameHost.launch();
		assertEquals("ko", Cocos2dxActivity.getCurrentLanguage());
		assertEquals("US", Cocos2dxActivity.getLocaleCountryCode());
	}

	@Test
	public void timeHelpersInTheDeviceZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // UTC+5:30, 3:30 behind Seoul
		// at is 03:04:05 UTC, which is 08:34:05 in Kolkata and 12:04 in Seoul. kolkata reads the
		// same digits as a local Kolkata time.
		long at = ZonedDateTime.of(2024, 1, 2, 3, 4, 5, 0, ZoneId.of("UTC")).toInstant().toEpochMilli();
		long kolkata = LocalDateTime.of(2024, 1, 2, 3, 4, 5).atZone(ZoneId.of("Asia/Kolkata")).toEpochSecond();

		// dateToLongLong reads yyyyMMddHHmmss in the device zone and returns epoch seconds.
		assertEquals(kolkata, Cocos2dxActivity.dateToLongLong("20240102030405"));
		assertEquals("2024-01-02 08:34:05", Cocos2dxActivity.longlongToDate("yyyy-MM-dd HH:mm:ss", at));
		assertEquals("{\"hour\":12,\"minute\":4}", Cocos2dxActivity.getTimeZoneTime("Asia/Seoul", at));
		assertEquals("{\"hour\":8,\"minute\":34}", Cocos2dxActivity.getLocalTimeZoneTime(at));

		long before = System.currentTimeMillis();
		long seconds = Cocos2dxActivity.getSystemTime();
		long millis = Cocos2dxActivity.getCurrentTimeMills();
		long now = Cocos2dxActivity.getNowTime();
		long seoulMillis = Cocos2dxActivity.getTimeZoneMillisecond("Asia/Seoul");
		String inTenMinutes = ZonedDateTime.now(ZoneId.of("Asia/Seoul")).plusSeconds(600)
				.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		// A Seoul time 600 seconds ahead gives 599 or 600, because formatting drops the fraction
		// of a second.
		long adjust = Cocos2dxActivity.getAdjustTime(inTenMinutes);
		long offset = Cocos2dxActivity.getDefTimeWithSeoul();
		long after = System.currentTimeMillis();

		assertBetween(before / 1000, seconds, after / 1000);
		assertBetween(before, millis, after);
		// getNowTime is epoch seconds shifted by Seoul's 12600-second lead over Kolkata.
		// getTimeZoneMillisecond is shifted by 12600000 ms, and its lower bound is cut to whole
		// seconds.
		assertBetween(before / 1000 + 12600, now, after / 1000 + 12600);
		assertBetween(before / 1000 * 1000 + 12600000, seoulMillis, after + 12600000);
		assertBetween(599, adjust, 600);
		// The offset is 12600 seconds, with one second of slack on either side.
		assertBetween(12599, offset, 12601);

		// A date that isn't in the 14-digit pattern ends in a NullPointerException.
		assertThrows(NullPointerException.class, () -> Cocos2dxActivity.dateToLongLong("2024-01-02"));
	}

	@Test
	public void textHelpers() {
		// %1$@ takes the first string, %2$d takes the second, and %% becomes a single %.
		assertEquals("It's Bob: 5%", Cocos2dxActivity.getFotmaterString("It's %1$@: %2$d%%", new String[] {"Bob", "5"}, 2));
		assertEquals("abc", Cocos2dxActivity.getShotString("abcdef", 3));
		// getShotString cuts to at most 3 characters and leaves shorter strings as they are.
		assertEquals("ab", Cocos2dxActivity.getShotString("ab", 3));
		// A space becomes +, and & and the Korean character become percent escapes of their UTF-8
		// bytes; decodeString reverses this.
		assertEquals("a+b%26c%ED%95%9C", Cocos2dxActivity.stringByAddingPercentEscapesUsingEncoding("a b&c한"));
		assertEquals("a b&c한", Cocos2dxActivity.decodeString("a+b%26c%ED%95%9C"));
		assertEquals("NTAl", Cocos2dxActivity.getBase64Encode("50%"));
		assertEquals("50％", Cocos2dxActivity.getBase64Decode("NTAl"));
		assertEquals("Hello", Cocos2dxActivity.capitalizedString("hELLO"));
		assertEquals("\\u0061 \\ud55c", Utils.unicodeEncode("a 한"));
		assertEquals("a 한", Utils.uinicodeDecode(Utils.unicodeEncode("a 한")));

		int width = Cocos2dxActivity.getStringWidth("Hello", "sans-serif", 20, 51);
		// The bridge's width equals the Utils width for the same text, font, size and last
		// argument, and it grows with longer text.
		assertEquals(Utils.getStringWidth("Hello", "sans-serif", 20, 51), width);
		assertTrue(width > 0);
		assertTrue(Cocos2dxActivity.getStringWidth("Hello, world", "sans-serif", 20, 51) > width);
	}

	private static void assertBetween(long low, long value, long high) {
		// Fails, with all three values in the message, when value lies outside low to high, both
		// ends included.
		assertTrue(low + " <= " + value + " <= " + high, low <= value && value <= high);
	}
}

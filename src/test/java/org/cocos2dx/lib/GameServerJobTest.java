/*
 * Connects the bridge's two server slots, 0 and 1, to a local server and checks join, message
 * exchange and disconnect as the game sees them through the calls GameHost records. The server
 * starts before each test and closes after it. Answers arrive from the clients' own threads, so
 * the tests wait on call counts and sort any results whose order isn't fixed. The second test also
 * turns on game.debug, which is cleared after every test.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalredex.roc.google.GameHost;
import com.oblarix.proud.ErrorType;
import com.oblarix.proud.StandInServer;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game-server connection through the bridge's static calls, as the native game makes them. */
@RunWith(RobolectricTestRunner.class)
public class GameServerJobTest {
	/**
	 * Built with port 0; the tests read the real port back through getPort after start.
	 */
	private final StandInServer server = new StandInServer(0);

	@Before
	public void freshProcessAndServer() throws Exception {
		GameHost.resetDatamanager();
		server.start();
	}

	@After
	public void stop() throws Exception {
		server.close();
		System.clearProperty("game.debug");
	}

	@Test
	public void bothServersJoinExchangeAMessageAndDisconnect() throws Exception {
		GameHost.launch();
		// No slot is connected before connectProudNet. Each join reports Ok with an empty second
		// field and the slot number last.
		assertFalse(Cocos2dxActivity.hasServerConnection(0));
		assertTrue(Cocos2dxActivity.connectProudNet("127.0.0.1", server.getPort(), 0));
		assertTrue(Cocos2dxActivity.connectProudNet("127.0.0.1", server.getPort(), 1));
		GameHost.waitFor(() -> GameHost.gameCalls("onJoinServerComplete(").size() == 2);
		assertTrue(GameHost.gameCalls("onJoinServerComplete(").toString(), GameHost.gameCalls("onJoinServerComplete(").containsAll(Arrays.asList(
				"onJoinServerComplete(" + ErrorType.Ok.ordinal() + ", , 0)",
				"onJoinServerComplete(" + ErrorType.Ok.ordinal() + ", , 1)")));
		assertTrue(Cocos2dxActivity.hasServerConnection(0));
		assertTrue(Cocos2dxActivity.hasServerConnection(1));

		// A buffer longer than the message, as the game hands it: only pSize bytes go.
		byte[] login = "abc-unused".getBytes(StandardCharsets.UTF_8);
		// With pSize 3 only abc is sent. The server answers with the bytes reversed, so cba and
		// wzyx come back with lengths 3 and 4.
		assertTrue(Cocos2dxActivity.sendProudNet("user.login", login, 3, 0));
		assertTrue(Cocos2dxActivity.sendProudNet("hero.list", "xyzw".getBytes(StandardCharsets.UTF_8), 4, 1));
		GameHost.waitFor(() -> GameHost.gameCalls("onExtensionResponse(").size() == 2);
		// The data array may run past the message; the length handed with it is the message's.
		List<String> replies = GameHost.gameCalls("onExtensionResponse(");
		Collections.sort(replies);
		assertTrue(replies.toString(), replies.get(0).matches("onExtensionResponse\\(hero\\.list, byte\\[\\d+\\] wzyx[^,]*, 4, 1\\)"));
		assertTrue(replies.toString(), replies.get(1).matches("onExtensionResponse\\(user\\.login, byte\\[\\d+\\] cba[^,]*, 3, 0\\)"));
		List<String> received = new ArrayList<String>(server.received);
		Collections.sort(received);
		// Slot 0 sends as an entry message marked Secure, and slot 1 as a game message marked
		// None.
		assertEquals(Arrays.asList("SendEntryMSG user.login Secure", "SendGameMSG hero.list None"), received);

		// A disconnect the game asks for is not reported back to it.
		Cocos2dxActivity.disconnectProudNet(0);
		Cocos2dxActivity.disconnectProudNet(1);
		// The connection flag drops at once. The idle, sleep and second idle give any late leave
		// report time to arrive before the check that there is none.
		assertFalse(Cocos2dxActivity.hasServerConnection(0));
		assertFalse(Cocos2dxActivity.hasServerConnection(1));
		GameHost.idleFor(0);
		Thread.sleep(300);
		GameHost.idleFor(0);
		assertEquals(0, GameHost.gameCalls("onLeaveServer(").size());
	}

	@Test
	public void serverDropIsReportedAndNothingListeningIsNotJoined() throws Exception {
		System.setProperty("game.debug", "true"); // the clients then log each event they get
		GameHost.launch();
		Cocos2dxActivity.connectProudNet("127.0.0.1", server.getPort(), 1);
		GameHost.waitFor(() -> Cocos2dxActivity.hasServerConnection(1));
		// A drop from the server side is reported as DisconnectFromRemote for slot 1 and clears
		// that slot's flag.
		server.closeClients();
		GameHost.waitFor(() -> GameHost.gameCalls("onLeaveServer(").size() == 1);
		assertEquals("onLeaveServer(" + ErrorType.DisconnectFromRemote.ordinal() + ", , 1)", GameHost.gameCalls("onLeaveServer(").get(0));
		assertFalse(Cocos2dxActivity.hasServerConnection(1));

		int closedPort;
		// Binds a free port and closes it at once so that nothing is likely to be listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// connectProudNet returns true even for this port: the failure arrives later as a join
		// callback.
		assertTrue(Cocos2dxActivity.connectProudNet("127.0.0.1", closedPort, 0));
		assertTrue(Cocos2dxActivity.connectProudNet("127.0.0.1", closedPort, 1));
		// A failed join reaches the game with its error, and the client's frame loop stops.
		String failed = "onJoinServerComplete(" + ErrorType.TCPConnectFailure.ordinal() + ", ";
		GameHost.waitFor(() -> GameHost.gameCalls(failed).size() == 2);
		GameHost.waitFor(() -> !Cocos2dxActivity.entryClient.thread.isAlive() && !Cocos2dxActivity.gameClient.thread.isAlive());
		List<String> failedJoins = GameHost.gameCalls(failed);
		assertTrue(failedJoins.toString(), failedJoins.stream().anyMatch(c -> c.endsWith(", 0)")) && failedJoins.stream().anyMatch(c -> c.endsWith(", 1)")));
		assertFalse(Cocos2dxActivity.hasServerConnection(0));
		// One earlier join plus these two failures makes 3. A failed join adds no leave, so that
		// count stays at 1.
		assertEquals(3, GameHost.gameCalls("onJoinServerComplete(").size());
		assertEquals(1, GameHost.gameCalls("onLeaveServer(").size());
	}
}

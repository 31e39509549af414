/*
 * Drives PN_EntryClient and PN_GameClient against a StandInServer on loopback. It records what
 * each client posts to a main-looper Handler: what 11 is a join, with arg1 the server type or obj
 * an ErrorInfo on failure; 17 is a reply, with obj {command, bytes, length}; 12 is a leave. Tests
 * poll with GameHost.waitFor until the expected messages arrive, then compare them with the
 * server's received log of command and encryption. One test wraps the client's event sink to see
 * join results before they are posted.
 */
package com.dalredex.roc.google.proudnet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.datamanager.DataConstants;
import com.oblarix.proud.ErrorInfo;
import com.oblarix.proud.ErrorType;
import com.oblarix.proud.Guid;
import com.oblarix.proud.INetClientEvent;
import com.oblarix.proud.StandInServer;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game-server connection through PN_EntryClient and PN_GameClient, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProudNetClientTest
{
	/**
	 * Port 0 lets the OS pick a free port, which getPort reports.
	 */
	private final StandInServer server = new StandInServer(0);
	private final List<Message> posted = new ArrayList<Message>();
	/**
	 * Written by the event sink and read by the waiting test, hence a synchronized list.
	 */
	private final List<ErrorType> joinResults = Collections.synchronizedList(new ArrayList<ErrorType>());
	/**
	 * The looper recycles each Message after dispatch, so a copy is kept through Message.obtain.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> posted.add(Message.obtain(msg)));

	@Before
	public void startServer() throws Exception
	{
		server.start();
	}

	@After
	public void stopServer() throws Exception
	{
		server.close();
	}

	@Test
	public void entryClientJoinsAndGetsTheServersReply() throws Exception
	{
		PN_EntryClient entry = new PN_EntryClient(handler);
		assertTrue(entry.connect("127.0.0.1", server.getPort()));
		GameHost.waitFor(() -> posted(11).size() == 1);
		// arg1 is the ordinal of the server type the client joined.
		assertEquals(DataConstants.ServerType.SERVER_ENTRY.ordinal(), posted(11).get(0).arg1);
		assertTrue(entry.hasServerConnection());

		assertTrue(entry.send("user.login", new byte[] {1, 2, 3}, 3));
		GameHost.waitFor(() -> posted(17).size() == 1);
		Object[] reply = (Object[]) posted(17).get(0).obj;
		assertEquals("user.login", reply[0]);
		// The server replies with the bytes in reverse, {1,2,3} becomes {3,2,1}. Only the first
		// reply[2] bytes are valid, so the array is cut to that length.
		assertArrayEquals(new byte[] {3, 2, 1}, Arrays.copyOf((byte[]) reply[1], (Integer) reply[2]));
		// Commands from the entry client are all logged as sent Secure.
		assertEquals(Arrays.asList("SendEntryMSG user.login Secure"), server.received);

		entry.disconnect();
		assertFalse(entry.hasServerConnection());
	}

	@Test
	public void gameClientEncryptsOnlyPurchaseCommands() throws Exception
	{
		PN_GameClient game = new PN_GameClient(handler);
		assertTrue(game.connect("127.0.0.1", server.getPort()));
		GameHost.waitFor(() -> posted(11).size() == 1);
		assertEquals(DataConstants.ServerType.SERVER_GAME.ordinal(), posted(11).get(0).arg1);

		assertTrue(game.send("iap.get", new byte[] {7, 8}, 2));
		assertTrue(game.send("hero.list", new byte[] {9}, 1));
		GameHost.waitFor(() -> posted(17).size() == 2);
		assertEquals("iap.get", ((Object[]) posted(17).get(0).obj)[0]);
		assertEquals("hero.list", ((Object[]) posted(17).get(1).obj)[0]);
		// On the game client, "iap.get" goes Secure and "hero.list" goes None, and the replies
		// come back in send order.
		assertEquals(Arrays.asList("SendGameMSG iap.get Secure", "SendGameMSG hero.list None"), server.received);
		game.disconnect();
	}

	@Test
	public void serverClosingTheConnectionPostsLeave() throws Exception
	{
		PN_GameClient game = new PN_GameClient(handler);
		game.connect("127.0.0.1", server.getPort());
		GameHost.waitFor(() -> posted(11).size() == 1);

		server.closeClients();
		// Closing from the server side must post a leave whose ErrorInfo says
		// DisconnectFromRemote.
		GameHost.waitFor(() -> posted(12).size() == 1);
		assertEquals(ErrorType.DisconnectFromRemote, ((ErrorInfo) posted(12).get(0).obj).errorType);
		assertFalse(game.hasServerConnection());
	}

	@Test
	public void wrongVersionAndClosedPortAreNotJoined() throws Exception
	{
		PN_EntryClient entry = new PN_EntryClient(handler);
		// Wrapping the sink sees each join result as it happens, while the app's handler still
		// posts as usual.
		entry.iNetEvent = recordingJoins(entry.iNetEvent);
		// With this guid set on the client, the server's answer is ProtocolVersionMismatch.
		entry.guid = new Guid("a5089b6f-5c97-4c99-a193-1a7855637253");
		assertTrue(entry.connect("127.0.0.1", server.getPort()));
		GameHost.waitFor(() -> joinResults.contains(ErrorType.ProtocolVersionMismatch));
		assertFalse(entry.hasServerConnection());

		int closedPort;
		// The socket is bound and then closed at once, so nothing the test opened listens on this
		// port.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		// connect still returns true, because the failure comes later as a join result.
		assertTrue(entry.connect("127.0.0.1", closedPort));
		GameHost.waitFor(() -> joinResults.contains(ErrorType.TCPConnectFailure));
		assertFalse(entry.hasServerConnection());
		// each failed join is posted as a join with its error
		GameHost.waitFor(() -> posted.size() == 2);
		assertEquals(ErrorType.ProtocolVersionMismatch, ((ErrorInfo) posted(11).get(0).obj).errorType);
		assertEquals(ErrorType.TCPConnectFailure, ((ErrorInfo) posted(11).get(1).obj).errorType);
		// Neither failed join got far enough to send a command.
		assertTrue(server.received.isEmpty());
		entry.disconnect();
	}

	/** The app's own event sink, with every join result noted on the way. */
	private INetClientEvent recordingJoins(INetClientEvent appSink)
	{
		// Forwards every call to the app's sink after noting join results, so its behaviour is
		// unchanged.
		return (INetClientEvent) Proxy.newProxyInstance(INetClientEvent.class.getClassLoader(), new Class<?>[] {INetClientEvent.class}, (proxy, method, args) ->
		{
			if (method.getName().equals("onJoinServerComplete"))
				joinResults.add(((ErrorInfo) args[0]).errorType);
			return method.invoke(appSink, args);
		});
	}

	/**
	 * Keeps only the posted messages with this what, in the order they were posted.
	 */
	private List<Message> posted(int what)
	{
		List<Message> ret = new ArrayList<Message>();
		for (Message m : posted)
		{
			if (m.what == what)
				ret.add(m);
		}
		return ret;
	}
}

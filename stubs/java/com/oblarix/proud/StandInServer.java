/*
 * Serves loopback TCP clients in this order. start makes a 2048-bit RSA key pair and binds the
 * listener, and a daemon thread gives each accepted socket a Connection with the next host ID,
 * counting up from three past HostID.Last, and its own daemon reader thread. The reader collects
 * bytes in a StreamQueue, cuts them into messages while holding the lock on TcpLayer_C.class, and
 * passes each message to handle by its type. The hint carries the RSA public key. The client's
 * RSA-sealed AES key then unwraps its AES-sealed RC4 key. Encrypted messages are decrypted and
 * handled again with their mode. RMI messages go to the attached stubs, whose replies reach write
 * through send_BroadcastLayer; write frames and flushes each reply under the connection's lock. A
 * connection removes itself from the list when it closes.
 */
package com.oblarix.proud;

import static com.oblarix.proud.NetClient.innerMessage;
import static com.oblarix.proud.NetClient.newMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

import com.dalredex.roc.google.proudnet.EntryC2S_stub;
import com.dalredex.roc.google.proudnet.EntryS2C_proxy;
import com.dalredex.roc.google.proudnet.GameC2S_stub;
import com.dalredex.roc.google.proudnet.GameS2C_proxy;

/**
 * Stand-in for the game's entry and game servers (the real ones are not part of this project): a
 * plain TCP server on loopback that speaks NetClient's handshake (see the top of NetClient.java),
 * accepts the entry protocol version a5089b6e-5c97-4c99-a193-1a7855637253 and the game one
 * a5089b70-5c97-4c99-a193-1a7855637253, refuses any other, decrypts what the client encrypts, and
 * answers each SendEntryMSG / SendGameMSG with the same command id and the request's bytes in
 * reverse order, encrypted the way the request was. Blocking I/O, one thread per client.
 *
 * Run on its own: java -cp target/classes com.oblarix.proud.StandInServer [port]
 *   port: the TCP port on 127.0.0.1; without it the system property standin.port, else 0 (any
 *   free port). It prints the bound port. Typing "close" closes every client connection.
 */
public class StandInServer
{
	static final Guid EntryProtocolVersion = new Guid("a5089b6e-5c97-4c99-a193-1a7855637253");
	static final Guid GameProtocolVersion = new Guid("a5089b70-5c97-4c99-a193-1a7855637253");

	/** One line per user RMI received: "SendGameMSG iap.get Secure" (RMI, command, EncryptMode). */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private final int requestedPort;
	private final List<Connection> connections = Collections.synchronizedList(new ArrayList<Connection>());
	private final Guid instanceGuid = Guid.randomGuid();
	private ServerSocket listener;
	private KeyPair rsaKeys;
	private Thread acceptThread;
	private int nextHostID = HostID.Last + 3;

	public StandInServer(int port)
	{
		requestedPort = port;
	}

	public StandInServer()
	{
		this(Integer.getInteger("standin.port", 0));
	}

	public void start() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		rsaKeys = generator.generateKeyPair();
		listener = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
		acceptThread = new Thread(new Runnable()
		{
			public void run()
			{
				acceptLoop();
			}
		}, "StandInServer");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public int getPort()
	{
		return listener.getLocalPort();
	}

	/** Closes every client connection; the server keeps listening. */
	public void closeClients()
	{
		for (Connection c : new ArrayList<Connection>(connections))
			c.close();
	}

	public void close() throws IOException
	{
		listener.close();
		closeClients();
	}

	private void acceptLoop()
	{
		try
		{
			while (true)
			{
				Connection c = new Connection(listener.accept(), nextHostID++);
				connections.add(c);
				Thread t = new Thread(c, "StandInServer client " + c.hostID);
				t.setDaemon(true);
				t.start();
			}
		}
		catch (IOException e)
		{
			// listener closed
		}
	}

	private static ByteArray reversed(ByteArray in)
	{
		byte[] out = new byte[in.getCount()];
		for (int i = 0; i < out.length; i++)
			out[i] = in.data[out.length - 1 - i];
		return new ByteArray(out, out.length);
	}

	/** One client: its session key, counters and the RMI stubs and proxies that answer it. */
	private class Connection extends NetCore implements Runnable
	{
		final int hostID;
		private final Socket socket;
		private final OutputStream out;
		private final SessionKey sessionKey = new SessionKey();
		private char encryptCount = 0;
		private char decryptCount = 0;
		private EncryptMode receivedMode = EncryptMode.None;
		private final EntryS2C_proxy entryProxy = new EntryS2C_proxy();
		private final GameS2C_proxy gameProxy = new GameS2C_proxy();

		Connection(Socket socket, int hostID) throws IOException
		{
			this.socket = socket;
			this.hostID = hostID;
			out = socket.getOutputStream();
			attachProxy(entryProxy);
			attachProxy(gameProxy);
			attachStub(new EntryC2S_stub()
			{
				@Override
				public boolean SendEntryMSG(int remote, RmiContext rmiContext, String msgID, ByteArray arr)
				{
					received.add("SendEntryMSG " + msgID + " " + receivedMode);
					entryProxy.SendEntryMSG(remote, replyContext(), msgID, reversed(arr));
					return true;
				}
			});
			attachStub(new GameC2S_stub()
			{
				@Override
				public boolean SendGameMSG(int remote, RmiContext rmiContext, String msgID, ByteArray arr)
				{
					received.add("SendGameMSG " + msgID + " " + receivedMode);
					gameProxy.SendGameMSG(remote, replyContext(), msgID, reversed(arr));
					return true;
				}
			});
			attachStub(new NetC2S_stub()
			{
				@Override
				public boolean ShutdownTcp(int remote, RmiContext rmiContext, ByteArray comment)
				{
					Message ack = newMessage(MessageType.Rmi);
					ack.writeRmiID(NetS2C_common.ShutdownTcpAck);
					write(new SendFragRefs(ack));
					return true;
				}

				@Override
				public boolean ShutdownTcpHandshake(int remote, RmiContext rmiContext)
				{
					close();
					return true;
				}
			});
		}

		private RmiContext replyContext()
		{
			return new RmiContext(MessagePriority.High, MessageReliability.Reliable, receivedMode);
		}

		public void run()
		{
			StreamQueue stream = new StreamQueue(NetConfig.StreamGrowBy);
			List<ReceivedMessage> messages = new ArrayList<ReceivedMessage>();
			byte[] buffer = new byte[NetConfig.TcpIssueRecvLength];
			try
			{
				InputStream in = socket.getInputStream();
				int n;
				while ((n = in.read(buffer)) > 0)
				{
					stream.pushBack_Copy(buffer, n);
					boolean broken;
					// The extractor is shared by every TCP layer of the process.
					synchronized (TcpLayer_C.class)
					{
						TcpLayer_C.extractMessagesFromStreamAndRemoveFlushedStream(stream, messages, hostID, NetConfig.MessageMaxLength);
						broken = TcpLayer_C.addedCount < 0;
					}
					for (ReceivedMessage ri : messages)
						handle(ri, EncryptMode.None);
					messages.clear();
					if (broken)
						break;
				}
			}
			catch (Exception e)
			{
				// connection lost or closed
			}
			close();
		}

		private void handle(ReceivedMessage ri, EncryptMode mode) throws Exception
		{
			Message msg = ri.getReadOnlyMessage();
			MessageType type = msg.readMessageType();
			switch (type)
			{
			case RequestServerConnectionHint:
				sendHint();
				break;
			case NotifyCSEncryptedSessionKey:
				ByteArray sealedAesKey = new ByteArray();
				ByteArray sealedRc4Key = new ByteArray();
				msg.read(sealedAesKey);
				msg.read(sealedRc4Key);
				Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				rsa.init(Cipher.DECRYPT_MODE, rsaKeys.getPrivate());
				byte[] aesKey = rsa.doFinal(sealedAesKey.data, 0, sealedAesKey.getCount());
				CryptoAes.expandFrom(sessionKey.aesKey, aesKey, aesKey.length);
				Message rc4Key = new Message();
				CryptoAes.decryptMessage(sessionKey.aesKey, new Message(sealedRc4Key), rc4Key, 0);
				CryptoRc4.expandFrom(sessionKey.rc4Key, rc4Key.getData().data, rc4Key.getLength());
				write(new SendFragRefs(newMessage(MessageType.NotifyCSSessionKeySuccess)));
				break;
			case NotifyServerConnectionRequestData:
				msg.read(new ByteArray());
				Guid version = new Guid();
				msg.read(version);
				int netVersion = msg.readInt();
				if (!(version.equals(EntryProtocolVersion) || version.equals(GameProtocolVersion)) || netVersion != NetConfig.InternalNetVersion)
				{
					write(new SendFragRefs(newMessage(MessageType.NotifyProtocolVersionMismatch)));
					// The client closes once it has read the refusal.
					socket.shutdownOutput();
					break;
				}
				Message success = newMessage(MessageType.NotifyServerConnectSuccess);
				success.write(hostID);
				success.write(instanceGuid);
				success.write(new ByteArray());
				NamedAddrPort clientAddr = new NamedAddrPort();
				clientAddr.addr = socket.getInetAddress().getHostAddress();
				clientAddr.port = socket.getPort();
				success.write(clientAddr);
				write(new SendFragRefs(success));
				break;
			case RequestServerTimeAndKeepAlive:
				Message reply = newMessage(MessageType.ReplyServerTime);
				reply.write(msg.readDouble());
				reply.write(System.currentTimeMillis() / 1000.0);
				write(new SendFragRefs(reply));
				break;
			case Encrypted_Reliable:
			case Encrypted_UnReliable:
				EncryptMode encryptMode = EncryptMode.values()[msg.getData().data[msg.getReadOffset()]];
				Message decrypted = new Message();
				if (processMessage_Encrypted(type, ri, decrypted))
					handle(innerMessage(ri, decrypted), encryptMode);
				break;
			case Rmi:
				receivedMode = mode;
				for (RmiStub stub : stubList_NOCSLOCK)
				{
					if (stub.processReceivedMessage(ri, null))
						break;
				}
				break;
			default:
				break;
			}
		}

		/** NetSettings in the order Message.read(NetSettings) reads them, then the RSA public key. */
		private void sendHint()
		{
			Message hint = newMessage(MessageType.NotifyServerConnectionHint);
			hint.write((byte)FallbackMethod.None.ordinal());
			hint.write(NetConfig.MessageMaxLength);
			hint.write(NetConfig.getDefaultNoPingTimeoutTime());
			hint.write((byte)NetConfig.DefaultDirectP2PStartCondition.ordinal());
			hint.write(NetConfig.DefaultOverSendSuspectingThresholdInBytes);
			hint.write(false);
			hint.write(128);
			hint.write(FastEncryptLevel.Low);
			for (int i = 0; i < 7; i++)
				hint.write(false);
			hint.write(0);
			byte[] publicKey = rsaKeys.getPublic().getEncoded();
			hint.write(new ByteArray(publicKey, publicKey.length));
			write(new SendFragRefs(hint));
		}

		private synchronized void write(SendFragRefs payload)
		{
			SendFragRefs frame = new SendFragRefs();
			TcpLayer_C.addSplitterButShareBuffer(payload, frame, new Message());
			ByteArray bytes = new ByteArray();
			frame.toAssembledByteArray(bytes);
			try
			{
				out.write(bytes.data, 0, bytes.getCount());
				out.flush();
			}
			catch (IOException e)
			{
				close();
			}
		}

		void close()
		{
			connections.remove(this);
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}

		// NetCore and IRmiHost: the server side of one connection.

		@Override
		public boolean send(SendFragRefs payload, SendOpt sendOpt, int[] remotes)
		{
			return send_CompressLayer(payload, sendOpt, remotes);
		}

		@Override
		public int getLocalHostID()
		{
			return HostID.Server;
		}

		@Override
		public int[] convertGroupToIndividualsAndUnion(int[] remotes)
		{
			return remotes;
		}

		@Override
		protected INetCoreEvent getEventSink_NOCSLOCK()
		{
			return null;
		}

		@Override
		protected boolean send_BroadcastLayer(SendFragRefs payload, SendOpt sendOpt, int[] remotes)
		{
			write(payload);
			return true;
		}

		@Override
		protected void enqueError(ErrorInfo info)
		{
			System.err.println("StandInServer: " + info.errorType + " " + info.comment);
		}

		@Override
		protected void enqueWarning(ErrorInfo info)
		{
			System.err.println("StandInServer: " + info.errorType + " " + info.comment);
		}

		@Override
		protected boolean asyncCallbackMayOccur()
		{
			return false;
		}

		@Override
		protected SessionKey getCryptSessionKey(int remote)
		{
			return sessionKey.keyExists() ? sessionKey : null;
		}

		@Override
		protected char getExpectedDecryptCount(int remoteHostID)
		{
			return decryptCount;
		}

		@Override
		protected boolean nextDecryptCount(int remoteHostID)
		{
			decryptCount++;
			return true;
		}

		@Override
		protected char nextEncryptCount(int remoteHostID)
		{
			return encryptCount++;
		}

		@Override
		protected void prevEncryptCount(int remoteHostID)
		{
			encryptCount--;
		}

		@Override
		public int getMessageMaxLength()
		{
			return NetConfig.MessageMaxLength;
		}
	}

	public static void main(String[] args) throws Exception
	{
		StandInServer server = args.length > 0 ? new StandInServer(Integer.parseInt(args[0])) : new StandInServer();
		server.start();
		System.out.println("StandInServer listening on 127.0.0.1:" + server.getPort());
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null)
		{
			if (line.trim().equals("close"))
				server.closeClients();
		}
		server.acceptThread.join();
	}
}

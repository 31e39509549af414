/*
 * Checks rules of the network library that the game connection relies on. Short or truncated input
 * must fail to read: RC4 decryption, reading an ErrorType, and zlib into a short buffer.
 * TcpLayer_C's static addedCount must reset after an error. A reliable-UDP data frame received
 * twice is appended once but acked both times. A full UDP packet sent through UdpPacketFragBoard
 * must produce one send-speed request for its peer.
 */
package com.oblarix.proud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The network library's own rules that the game-server connection rests on: framing, reliable UDP, UDP sending. */
public class NetLibraryTest
{
	@Test
	public void truncatedOrShortInputIsAFailedRead() throws Exception
	{
		CryptoRc4Key key = new CryptoRc4Key();
		CryptoRc4.expandFrom(key, new byte[64], 64);
		CryptoOutput outputLength = new CryptoOutput();
		outputLength.outputLength = 16;
		// Three input bytes into a 16-byte output is rejected, not decrypted.
		assertFalse(CryptoRc4.decrypt(key, new byte[] {9, 8, 7}, 0, 3, new byte[16], outputLength));

		// Reading an ErrorType from an empty Message must not come out as Ok.
		assertNotEquals(ErrorType.Ok, Marshaler.readErrorType(new Message()));

		byte[] plain = "a message long enough to be compressed, a message long enough".getBytes("UTF-8");
		byte[] compressed = new byte[Sysutil.zlibCompressBound(plain.length)];
		RefHolder<Integer> compressedLength = new RefHolder<Integer>(0);
		assertTrue(Sysutil.zlibCompress(compressed, compressedLength, plain, plain.length));
		// length goes in as the output capacity and comes out as the number of bytes written.
		RefHolder<Integer> length = new RefHolder<Integer>(plain.length);
		assertTrue(Sysutil.zlibUncompress(new byte[plain.length], length, compressed, 0, compressedLength.value));
		assertEquals(plain.length, (int) length.value);
		// Half of the compressed stream is a truncated input and must fail.
		assertFalse(Sysutil.zlibUncompress(new byte[plain.length], length, compressed, 0, compressedLength.value / 2));
		// An output buffer half the plain size cannot hold the result and must fail.
		assertFalse(Sysutil.zlibUncompress(new byte[plain.length / 2], length, compressed, 0, compressedLength.value));

		assertNotNull(new BooleanArray().clone());
	}

	@Test
	public void anEmptyStreamAfterABrokenOneAddsNothing() throws Exception
	{
		Message tooLong = new Message();
		tooLong.write(TcpLayer_C.Splitter);
		// A length of 5000 after the splitter exceeds the 1000 limit passed below, giving
		// TooLargeMessageDetected and addedCount -1.
		tooLong.writeScalar(5000);
		StreamQueue broken = new StreamQueue(1024);
		broken.pushBack_Copy(tooLong.getData().data, tooLong.getLength());
		List<ReceivedMessage> extracted = new ArrayList<ReceivedMessage>();
		assertEquals(ErrorType.TooLargeMessageDetected, TcpLayer_C.extractMessagesFromStreamAndRemoveFlushedStream(broken, extracted, 0, 1000));
		assertEquals(-1, TcpLayer_C.addedCount);

		// A fresh empty queue must give Ok and set the static addedCount back to 0 instead of
		// keeping -1.
		assertEquals(ErrorType.Ok, TcpLayer_C.extractMessagesFromStreamAndRemoveFlushedStream(new StreamQueue(1024), extracted, 0, 1000));
		assertEquals(0, TcpLayer_C.addedCount);
	}

	@Test
	public void aDeliveredFrameSentAgainIsAckedAgain()
	{
		List<ReliableUdpFrame> sent = new ArrayList<ReliableUdpFrame>();
		// A fixed clock (1) and ping (0.1) keep ack timing stable, and each frame handed to the
		// UDP layer is recorded.
		ReliableUdpHost host = new ReliableUdpHost(new IReliableUdpHostDelegate()
		{
			public double getAbsoluteTime() { return 1; }
			public double getRecentPing() { return 0.1; }
			public void sendOneFrameToUdpLayer(ReliableUdpFrame frame) { sent.add(frame); }
			public boolean isUdpSendBufferEmpty() { return true; }
			public boolean isReliableChannel() { return false; }
		}, 1);
		ReliableUdpFrame frame = new ReliableUdpFrame();
		frame.type = ReliableUdpFrameType.Data;
		frame.frameNumber = 1;
		frame.data = new ByteArray(new byte[] {4, 5, 6}, 3);

		host.takeReceivedFrame(frame);
		host.receiver_INTERNAL.sendGatheredAcks();
		// The first delivery appends its 3 bytes to the received stream.
		assertEquals(3, host.getReceivedStream().getLength());
		host.takeReceivedFrame(frame);
		host.receiver_INTERNAL.sendGatheredAcks();
		// Re-receiving frame 1 appends nothing, but a second frame, an Ack, is sent, so the sender
		// can stop resending.
		assertEquals(2, sent.size());
		assertEquals(ReliableUdpFrameType.Ack, sent.get(1).type);
		assertEquals(3, host.getReceivedStream().getLength());
	}

	@Test
	public void fullPacketsCountTowardsTheSendSpeed()
	{
		List<InetSocketAddress> speedRequests = new ArrayList<InetSocketAddress>();
		// The board reports each peer whose send speed should be measured through this callback.
		UdpPacketFragBoard board = new UdpPacketFragBoard(speedRequests::add);
		InetSocketAddress peer = new InetSocketAddress("127.0.0.1", 33334);
		UdpSendOpt fullPacket = new UdpSendOpt(MessagePriority.Medium, false);
		// Fragging is off, so the payload goes out as one full packet.
		fullPacket.INTERNAL_USE_fraggingOnNeed = false;
		Message payload = new Message();
		payload.write(123456);

		board.addNewPacket(5, (short) 0, peer, new SendFragRefs(payload), 1, fullPacket);
		assertTrue(board.popAnySendQueueFilledOneWithCoalesce(new UdpPacketFragBoardOutput(), 1));
		board.doForLongInterval(1, 0);
		board.doForLongInterval(2, 0);
		// After two long-interval ticks at times 1 and 2, exactly one speed request names this
		// peer.
		assertEquals(List.of(peer), speedRequests);
	}
}

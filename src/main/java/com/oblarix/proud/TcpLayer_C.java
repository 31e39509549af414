/*
 * Drives one non-blocking TCP channel. Outgoing data is framed with the splitter and a length,
 * copied into the send queue, and written while the selector reports the key writable, capped by
 * the send brake. Incoming bytes are read into recvStream and cut into messages by one static
 * extractor shared by all instances. The channel is registered first for connect events, then for
 * read and write, and closeSocket closes it at most once under the object lock.
 */
package com.oblarix.proud;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.List;

class TcpLayer_C
{
	/**
	 * Every frame starts with this short followed by the scalar payload length; the extractor
	 * treats any other leading value as an invalid packet format.
	 */
	protected final static short Splitter = 0x5713;

	public volatile boolean socketClosedOrClosing_CS_PROTECTED = false;

	public InetSocketAddress localAddr;
	public NamedAddrPort localAddrAtServer;

	protected SocketChannel socketChannel = null;
	protected SelectionKey selectionKey = null;

	protected ByteBuffer recvBuffer = ByteBuffer.allocate(NetConfig.TcpIssueRecvLength);

	protected int readCount = 0;

	public StreamQueue recvStream = new StreamQueue(NetConfig.StreamGrowBy);

	public TcpSendQueue sendQueue = new TcpSendQueue();

	public double lastRecvInvokeWarningTime = 0;
	public double lastSendInvokeWarningTime = 0;

	public TcpLayer_C()throws Exception
	{
		socketChannel = SocketChannel.open();
		
		socketChannel.socket().setReceiveBufferSize(NetConfig.TcpIssueRecvLength);
		socketChannel.socket().setSendBufferSize(NetConfig.TcpSendBufferLength);

		// NOTE: non-blocking socket이어야 한다.
		socketChannel.configureBlocking(false);

		if (NetConfig.EnableSocketTcpKeepAliveOption)
		{
			socketChannel.socket().setKeepAlive(true);
		}
	}

	// header 뒤에 payload를 붙이는 형태
	protected static void addSplitterButShareBuffer(SendFragRefs payload, SendFragRefs ret, Message header)
	{
		// The header holds only the splitter and length; payload fragments are referenced, not
		// copied. A 300-byte payload yields the splitter, a scalar 300, then the 300 bytes.
		header.write(Splitter);
		header.writeScalar(payload.getTotalLength());

		ret.add(header);
		ret.add(payload);
	}

	/**
	 * One shared extractor whose fields are overwritten on each call, which is why extraction must
	 * not run from several places at once.
	 */
	static TcpLayerMessageExtractor extractor = new TcpLayerMessageExtractor();

	protected static int addedCount = 0;

	// 이 함수는 여러 곳에서 동시 호출될 수 없다.
	// 공유되는 extractor가 하나밖에 없기 때문에 여러 곳에서 동시 호출되면 문제가 발생할 수 있다.
	protected static ErrorType extractMessagesFromStreamAndRemoveFlushedStream(StreamQueue recvStream, List<ReceivedMessage> extractedMessageAddTarget, int senderHostID, int messageMaxLength)
	{
		extractor.recvStream = recvStream.block;
		// The extractor sees the block from index 0 and starts reading at headIndex, so its
		// success offset is relative to headIndex. With headIndex 10 and length 50, count is 60;
		// if 40 bytes form whole messages, popFront(40) leaves the 10-byte partial message queued.
		extractor.recvStreamCount = recvStream.getLength() + recvStream.headIndex;
		extractor.extractedMessageAddTarget = extractedMessageAddTarget;
		extractor.senderHostID = senderHostID;
		extractor.messageMaxLength = messageMaxLength;
		// On a format error the offset is the whole count, which popFront clamps to the stored
		// length, dropping all received data; addedCount is then -1.
		ErrorType outError = extractor.extract(recvStream.headIndex);
		addedCount = extractor.addedCount;
		// 파싱이 끝났으므로 파싱한 양만큼 버퍼에서 뺀다.
		// 부분적으로 StreamQueue에 읽다가 만 데이터가 있을 수 있다.
		recvStream.popFront(extractor.outLastSuccessOffset);
		return outError;
	}

	public void closeSocket() throws Exception
	{
		synchronized (this)
		{
			if (!socketClosedOrClosing_CS_PROTECTED)
			{
				socketClosedOrClosing_CS_PROTECTED = true;
				socketChannel.close();
			}
		}
	}

	public boolean isSocketClosed()
	{
		return socketClosedOrClosing_CS_PROTECTED;
	}

	public void enableNagleAlgorithm(boolean value) throws Exception
	{
		// TCP_NODELAY가 켜지면 Nagle 알고리즘이 꺼진다.
		socketChannel.socket().setTcpNoDelay(!value);
	}

	public void addToSendQueueWithSplitterAndSignal_Copy(SendFragRefs sendData, TcpSendOpt sendOpt)
	{

		SendFragRefs framedData = new SendFragRefs();
		Message header = new Message();
		addSplitterButShareBuffer(sendData, framedData, header);

		sendQueue.pushBack_Copy(framedData, sendOpt);
	}

	/**
	 * The first call registers once and keeps the key; each call then narrows interest to connect
	 * only, or to read and write.
	 */
	public void registSelect(Selector selector, boolean connect) throws Exception
	{
		if (selectionKey == null)
		{
			selectionKey = socketChannel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE | SelectionKey.OP_CONNECT);
		}

		if (connect)
		{
			// connect일 때는 connect 이벤트만 받도록 한다.
			selectionKey.interestOps(SelectionKey.OP_CONNECT);
		}
		else
		{
			// connect가 아닐 때는 read, write 이벤트만 받도록 한다.
			selectionKey.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
		}
	}

	/**
	 * Each pass asks the brake how many bytes may go out, writes them, then credits the brake and
	 * speed meter and removes the bytes from the queue. It stops when the socket is closed, the
	 * brake allows nothing, a write accepts zero bytes, or an IOException occurs.
	 */
	public void NonBlockSendUntilWouldBlock(double absoluteTime)
	{
		while (!isSocketClosed() && selectionKey != null && selectionKey.isWritable())
		{
			int brakedSendAmount = getBrakedSendAmount(absoluteTime);
			if (brakedSendAmount <= 0)
			{
				break;
			}

			// 전송할 버퍼를 큐로부터 만든다.
			ByteArray sendBuf = new ByteArray();
			sendQueue.fillSendBuf(sendBuf, brakedSendAmount);

			int writtenbytes;
			try
			{
				// fillSendBuf appends whole packets until it reaches the amount, so the buffer can
				// exceed it; the queue drops only what the socket accepted.
				writtenbytes = socketChannel.write(ByteBuffer.wrap(sendBuf.data, 0, sendBuf.getCount()));
				if (writtenbytes <= 0)
				{
					break;
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
				// 커넥션을 종료하지 않는다.
				break;
			}

			// 보낸 양을 누적한다.
			sendQueue.sendBrake.accumulate(writtenbytes, absoluteTime);
			sendQueue.sendSpeed.accumulate(writtenbytes, absoluteTime);
			// 보낸 만큼 큐에서 제거한다.
			sendQueue.popFront(writtenbytes);

			lastSendInvokeWarningTime = 0;
		}
	}

	public ErrorType checkAndRecv() throws IOException
	{
		if (isSocketClosed() == false)
		{
			// recv.	
			readCount = 0;

			// clear resets the position so the read fills from index 0, matching the copy from
			// offset 0 below.
			recvBuffer.clear();

			try
			{
				readCount = socketChannel.read(recvBuffer);
			}
			catch (IOException ex)
			{
				// recv 중 소켓이 닫힌 경우.
				throw new IOException(ex.getMessage());
			}

			// 상대가 연결을 끊은 경우.
			if (readCount < 0)
			{
				return ErrorType.DisconnectFromRemote;
			}

			recvStream.pushBack_Copy(recvBuffer.array(), readCount);

			lastRecvInvokeWarningTime = 0;
		}

		return ErrorType.Ok;
	}

	public void doForLongInterval(double currTime)
	{
		sendQueue.doForLongInterval(currTime);
	}

	/**
	 * Takes the smaller of the brake allowance at the current allowed speed and the queued bytes;
	 * an allowance of 1000 with 300 queued gives 300.
	 */
	public int getBrakedSendAmount(double currTime)
	{
		// send brake mechanism
		return Math.min(sendQueue.sendBrake.getMaxSendAmount(currTime, sendQueue.allowedMaxSendSpeed.getValue()), sendQueue.getLength());
	}

	public void refreshLocalAddr()
	{
		localAddr = (InetSocketAddress)socketChannel.socket().getLocalSocketAddress();
	}
}

/*
 * Runs one peer's reliable-UDP engine and acts as that engine's delegate. Outgoing data gets a
 * splitter header, is flattened and handed to the host. Incoming UDP messages are parsed into
 * frames and fed to the host, and complete messages are pulled from its received stream. The host
 * calls back sendOneFrameToUdpLayer to send directly or through the server. resetEngine must run
 * first, since host starts null.
 */
package com.oblarix.proud;

import java.util.List;

// 피어와의 ReliableUdpHost를 관리한다.
class RemotePeerReliableUdp implements IReliableUdpHostDelegate {
	protected ReliableUdpHost host = null;
	protected RemotePeer owner = null;
	/**
	 * Set when a message extraction reports a negative added count; nothing in this class clears
	 * it.
	 */
	protected boolean failed = false;
	
	// constructor!
	public RemotePeerReliableUdp(RemotePeer owner) {
		this.owner = owner;
	}
	
	
	// engine을 새로 만든다.
	public void resetEngine(int frameNumber) {
		// Replaces any previous engine, so its pending frames and received stream are dropped.
		host = new ReliableUdpHost(this, frameNumber);
	}
	
	public void sendWithSplitter_Copy(SendFragRefs sendData) {
		SendFragRefs fragments = new SendFragRefs();
		Message header = new Message();
		// fragments refers to sendData's buffers plus the new header; copyTo then builds one
		// contiguous array because host.send takes a single buffer and length.
		TcpLayer_C.addSplitterButShareBuffer(sendData, fragments, header);
		
		ByteArray buffer = new ByteArray();
		fragments.copyTo(buffer);
		
		host.send(buffer.data, buffer.getCount());
	}
	
	
	public int  getNextFrameNumberForAnotherReliablySendingFrame() {
		return host.yieldFrameNumberForSendingLongFrameReliably();
	}
	
	// 수신된 데이터를 처리한다.	
	public ErrorType enqueReceivedFrameAndGetFlushedMessages(ReliableUdpFrame frame, List<ReceivedMessage> ret) {
		// Cleared first so ret holds only the messages flushed by this frame.
		ret.clear();
		
		host.takeReceivedFrame(frame);
		ErrorType errorType = TcpLayer_C.extractMessagesFromStreamAndRemoveFlushedStream(
			host.getReceivedStream(), ret, owner.getPeerHostID(), owner.owner.settings.messageMaxLength);
		
		// addedCount is a static field of TcpLayer_C, read right after the extraction so it
		// reflects this call.
		int addedCount = TcpLayer_C.addedCount;
		
		if(addedCount < 0)
			failed = true;
		return errorType;
	}
	
	
	// Message로부터 ReceivedMessage를 얻는다	
	public ErrorType enqueReceivedFrameAndGetFlushedMessages(Message msg, List<ReceivedMessage> ret) {
		// 수신된 메시지에서 ReliableUdp frame을 읽는다.
		ReliableUdpFrame frame = new ReliableUdpFrame();
		
		try {
			frame.type = msg.readReliableUdpFrameType();
		} catch(Exception e) {
			return ErrorType.Unexpected;
		}
		
		// Fields are read in the order buildSendDataFromFrame writes them; any read failure
		// returns Unexpected before the host sees the frame.
		switch(frame.type) {
		case Data:
			try {
				frame.frameNumber = msg.readFrameNumber();
			} catch(Exception e) {
				return ErrorType.Unexpected;
			}
			frame.data = new ByteArray();
			if(!msg.read(frame.data)) // 항상 크기부터 나온다.
				return ErrorType.Unexpected;
			break;
		case Ack:
			frame.ackedFrameNumbers = new CompressedFrameNumbers();
			if(!frame.ackedFrameNumbers.readFrom(msg))
				return ErrorType.Unexpected;
			
			try {
				frame.expectedFrameNumber = msg.readFrameNumber();
				frame.recentReceiveSpeed = msg.readInt();
			} catch(Exception e) {
				return ErrorType.Unexpected;
			}
			break;
		default:
			assert false;
			break;
		}
		
		return enqueReceivedFrameAndGetFlushedMessages(frame, ret);
	}
	
	
	// heartbeat 함수다
	public void heartbeat()
	{
		host.frameMove(owner.owner.getElapsedTime());
	}
	
	// IReliableUdpHostDelegate 구현
	
	// udp 프레임을 보내다
	@Override
	public void sendOneFrameToUdpLayer(ReliableUdpFrame frame) {
		// Starts at the internal unreliable context's High priority and is raised to Ring1 when
		// the matching config flag is set; the relay branch ignores it.
		MessagePriority priority = RmiContext.UnreliableSendForPN.priority;
		
		switch(frame.type) {
		case Data:
			if(ReliableUdpConfig.HighPriorityDataFrame) {
				priority = MessagePriority.Ring1;
			}
			break;
		case Ack:
			if(ReliableUdpConfig.HighPriorityAckFrame) {
				priority = MessagePriority.Ring1;
			}
			break;
		default:
			break;
		}
		
		// Direct path: the frame is encoded as a ReliableUdp_Frame message and sent over the
		// peer's own UDP link.
		if(!owner.relayedP2P()) {
			
			SendFragRefs frameData = new SendFragRefs();
			Message header = new Message();
			RemotePeerReliableUdpHelper.buildSendDataFromFrame(frame, frameData, header);
			
			owner.getToPeerUdp().sendWithSplitter_Copy(frameData, new UdpSendOpt(priority, true));
		} else {
			// Relay path: data frames go to the server reliably as LingerDataFrame1; acks are
			// dropped, matching isReliableChannel returning true when relayed.
			switch(frame.type) {
			case Data:
				Message header = new Message();
				header.write(MessageType.LingerDataFrame1);
				header.write(owner.getPeerHostID());
				header.write(frame.frameNumber);
				
				// The test-splitter flag is off while the length is written and restored after the
				// send.
				boolean enable = header.getEnableTestSplitter();
				header.setEnableTestSplitter(false);
				header.writeScalar(frame.data.getCount());
				
				SendFragRefs sendData = new SendFragRefs();
				sendData.add(header);
				sendData.add(frame.data.data, frame.data.getCount());
				
				owner.owner.send_ToServer_Directly_Copy(
					owner.getPeerHostID(), 
					MessageReliability.Reliable, 
					sendData, 
					new UdpSendOpt(RmiContext.UnreliableSendForPN));
				
				header.setEnableTestSplitter(enable);
				break;
			case Ack:
				// relay 경로에서는 ack frame을 보내지 않는다.
				break;
			default:
				assert false;
				break;
			}
		}
	}

	@Override
	public boolean isUdpSendBufferEmpty()
	{
		if(!owner.relayedP2P())
		{
			return owner.getToPeerUdp().isUdpSendBufferPacketEmpty();
		}
		else
		{
			return false; 
		}
	}

	@Override
	public boolean isReliableChannel()
	{
		return owner.relayedP2P();
	}
	
	@Override
	public double getAbsoluteTime() {
		return owner.owner.getAbsoluteTime();
	}

	protected int getRecvExpectFrameNumber()
	{
		return host.getRecvExpectFrameNumber();
	}
	
	@Override
	public double getRecentPing() {
		// Negative ping is clamped, e.g. -1.0 gives 0.0.
		return Math.max(owner.recentPing, 0.0);
	}
}

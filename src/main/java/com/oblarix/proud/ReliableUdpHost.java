/*
 * Pairs one sender and one receiver that share a delegate supplying time, ping, channel kind and
 * UDP output. Incoming frames go to the receiver, and outgoing bytes are appended to the sender's
 * stream and framed at once only when the sender's coalescing check passes. frameMove ticks the
 * receiver before the sender, and getStats copies counters from both into a caller-supplied
 * object.
 */
package com.oblarix.proud;

class ReliableUdpHost {
    
    protected IReliableUdpHostDelegate dg_INTERNAL = null;
    
    // 송신 역할.
    protected ReliableUDPSender sender_INTERNAL = null;


    // 수신 역할.
    protected ReliableUDPReceiver receiver_INTERNAL = null;
    
    public ReliableUdpHost(IReliableUdpHostDelegate dg, int firstFrameNumber)
    {
        dg_INTERNAL = dg;
        
    	sender_INTERNAL = new ReliableUDPSender(this, firstFrameNumber);
		// Both start from the same firstFrameNumber. The receiver will only flush a first frame
		// numbered firstFrameNumber, so the remote sender must start from the same value.
		receiver_INTERNAL = new ReliableUDPReceiver(this, firstFrameNumber);
    }
    
    /**
     * 전달받은 1개 프레임을 수신 처리한다.
     * 
     * @param frame
     */
    public void takeReceivedFrame(ReliableUdpFrame frame)
    {
        receiver_INTERNAL.processReceivedFrame(frame);
    }    
    
    public StreamQueue getReceivedStream()
    {
        
        return receiver_INTERNAL.receivedStream;
    }
    
    public void send(byte[] stream,int count)
    {
        sender_INTERNAL.sendViaReliableUdp(stream, count);
        
        // Passing false frames the bytes now only if the UDP send buffer is empty or the coalesce
        // interval has passed. Otherwise they wait in sendStream for a later frameMove.
        sender_INTERNAL.streamToSenderWindowOnNeed(false);
    }
    
    public void frameMove(double elapsedTime)
    {
        // The receiver's tick may send gathered ACK frames through the sender's sendOneFrame
        // before the sender does its own work.
        receiver_INTERNAL.frameMove(elapsedTime);
        sender_INTERNAL.frameMove(elapsedTime);
    }
    
    public void getStats(ReliableUdpHostStats ret)
    {
        ret.receivedFrameCount = receiver_INTERNAL.receiverWindow.size();
        ret.receivedStreamCount = receiver_INTERNAL.receivedStream.getLength();
        ret.totalReceivedStreamLength = receiver_INTERNAL.totalReceivedStreamLength;
        ret.totalAckFrameCount = receiver_INTERNAL.totalAckFrameCount;
        ret.recentReceiveSpeed = receiver_INTERNAL.recentReceiveSpeed;
        ret.expectedFrameNumber = receiver_INTERNAL.expectedFrameNumber;
        ret.lastReceivedDataFrameNumber = receiver_INTERNAL.lastReceivedDataFrameNumber;
        ret.sendStreamCount = sender_INTERNAL.sendStream.getLength();
        ret.firstSendFrameCount = sender_INTERNAL.firstSenderWindow.size();
        ret.resendFrameCount = sender_INTERNAL.resendWindow.size();
        ret.totalSendStreamLength = sender_INTERNAL.totalSendStreamLength;
        ret.totalResendCount = sender_INTERNAL.totalResendCount;
        ret.totalFirstSendCount = sender_INTERNAL.totalFirstSendCount;
        ret.recentSendFrameToUdpSpeed = sender_INTERNAL.recentSendFrameToUdpSpeed;
        ret.sendSpeedLimit = sender_INTERNAL.sendSpeedLimit;
        ret.totalReceiveDataCount = receiver_INTERNAL.totalReceivedDataFrameCount;
        // 윈도우가 비어 있으면 0을 넣는다.
        if(sender_INTERNAL.firstSenderWindow.size()>0)
        	ret.firstSenderWindowLastFrame = sender_INTERNAL.firstSenderWindow.peek().frameNumber;
        else
            ret.firstSenderWindowLastFrame = 0;
        
        if(sender_INTERNAL.resendWindow.size()>0)
        	ret.resendWindowLastFrame = sender_INTERNAL.resendWindow.peek().frameNumber;
        else
        	ret.resendWindowLastFrame = 0;
        
        ret.lastExpectedFrameNumberAtSender = sender_INTERNAL.lastExpectedFrameNumberAtSender;

    }

    /**
     * Takes a number from the sender's data frame sequence, so no data frame will be given that
     * number.
     */
    public int yieldFrameNumberForSendingLongFrameReliably()
    {
        return sender_INTERNAL.nextFrameNumber();
    }

    /// 수신측이 다음에 기다리는 프레임 번호를 리턴한다.
    public int getRecvExpectFrameNumber()
    {
        return receiver_INTERNAL.expectedFrameNumber;
    }

}

/*
 * Reassembles incoming data frames into an ordered byte stream and turns incoming ACK frames into
 * removals from the owning host's sender windows. Data frames wait in receiverWindow, sorted by
 * frame number, and only an unbroken run starting at expectedFrameNumber moves into
 * receivedStream. On a non-reliable channel, received data frame numbers collect in acksToSend,
 * and frameMove regularly flushes them as ACK frames that also carry expectedFrameNumber and a
 * smoothed receive rate. ACK handling and flushing read and write fields of owner.sender_INTERNAL
 * directly.
 */
package com.oblarix.proud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ReliableUDPReceiver
{    
    ReliableUdpHost owner = null;
    
    protected double lastSendGatheredAcksTime = 0;
    protected int expectedFrameNumber = 0;
    protected int lastReceivedDataFrameNumber = 0;
    /**
     * Frame numbers still to be acknowledged. A frame that arrives twice is added twice.
     * sendGatheredAcks drains the list.
     */
    protected List<Integer> acksToSend = new ArrayList<Integer>();
    /**
     * Kept in ascending FrameNumberUtil order with at most one entry per frame number, and holds
     * no frame older than expectedFrameNumber at the time it was inserted.
     */
    protected List<ReceiverFrame> receiverWindow = new ArrayList<ReceiverFrame>(); // 신뢰성 있는 UDP 메시지 수신용

    // in/out.
    protected StreamQueue receivedStream = new StreamQueue(NetConfig.StreamGrowBy); // 수신한 프레임들을 재조합한 스트림.
    
    // stats.
    protected int totalReceivedStreamLength = 0;
    protected int totalAckFrameCount = 0;
    
    // for adaptive frame speed.
    protected int recentReceiveFrameCount = 0; // recentReceiveFrameCountStartTime 이후 현재까지 받은 data frame 횟수.
    protected double recentReceiveFrameCountStartTime = 0; // recentReceiveSpeed 값 갱신하는 주기를 잰다.
    protected int recentReceiveSpeed = ReliableUdpConfig.ReceiveSpeedBeforeUpdate; // 받기 시작하자마자 보내야 하니, recentReceiveSpeed 값은 초기값이 있어야 함.
    
    protected int totalReceivedDataFrameCount = 0;
    
    /**
     * Scratch list that uncompress fills in processAckFrame. The same method empties it again
     * through its iterator, so it is empty between calls.
     */
    private List<Integer> recvAckList = new ArrayList<Integer>();
    
    /**
     * Both counters start at firstFrameNumber, so the first frame that can be flushed to the
     * stream must carry exactly that number.
     */
    public ReliableUDPReceiver(ReliableUdpHost owner, int firstFrameNumber)
    {
        this.owner = owner;
        this.expectedFrameNumber = firstFrameNumber;
        this.lastReceivedDataFrameNumber = firstFrameNumber;
    }

    public void frameMove(double elapsedTime)
    {
        double currTime = owner.dg_INTERNAL.getAbsoluteTime();
        
        // FrameSpeed 계산.
        if (recentReceiveFrameCountStartTime==0)
            recentReceiveFrameCountStartTime = currTime;
        if (currTime - recentReceiveFrameCountStartTime> ReliableUdpConfig.CalcRecentReceiveInterval)
        {
            // The stored speed is blended toward the raw frame count of the interval with weight
            // 0.1 divided by the seconds elapsed. Since the interval exceeds 1.0 s, the weight
            // stays below 0.1; after 1.25 s it is 0.08.
            recentReceiveSpeed = (int)Sysutil.lerp(recentReceiveSpeed,recentReceiveFrameCount, 0.1/ (currTime - recentReceiveFrameCountStartTime));
            recentReceiveFrameCount = 0;
            recentReceiveFrameCountStartTime = currTime;
        }
        
        // ACK flushing.
        if (currTime - lastSendGatheredAcksTime > ReliableUdpConfig.StreamToSenderWindowCoalesceInterval * 0.2)
        {
            // With the shown config the gate is 0.03 * 0.2 = 0.006 s between flushes.
            sendGatheredAcks();
            lastSendGatheredAcksTime = currTime;
        }
    }

    /**
     * Splits all pending ACKs into as many ACK frames as needed. For example, with a cap of 100,
     * 250 pending numbers go out as frames of 100, 100 and 50.
     */
    public void sendGatheredAcks()
    {
        assert(ReliableUdpConfig.MaxAckCountInOneFrame > 2);

        while (acksToSend.size() > 0)
        {
            // 보내야 할 ACK들(frame number들)을 ACK frame에 담는다.
            ReliableUdpFrame ackFrame = new ReliableUdpFrame();
            ackFrame.type = ReliableUdpFrameType.Ack;
            ackFrame.frameNumber = 0;
            int insertionCount = 0;

            // Sorting ascending hands numbers to addSortedNumber in order. It also makes the
            // prefix cleared at the end of the pass exactly the numbers packed in it.
            Collections.sort(acksToSend);
            for ( int i = 0; i < acksToSend.size(); i++ )
            {
                int frameID = acksToSend.get( i );
                ackFrame.ackedFrameNumbers.addSortedNumber(frameID);
                
                insertionCount++;
                if ( ackFrame.ackedFrameNumbers.getCount() >= ReliableUdpConfig.MaxAckCountInOneFrame )
                    break;
            }
            ackFrame.recentReceiveSpeed = recentReceiveSpeed;
            ackFrame.expectedFrameNumber = expectedFrameNumber;

            // Each send resets the sender's elapsed-since-ACK counter, which the sender's
            // frameMove keeps adding to.
            owner.sender_INTERNAL.sendOneFrame(ackFrame);
            owner.sender_INTERNAL.lastAckSendTimeElapsed = 0; // 패킷 보냈을 때 리셋.
            
            // At least one number is packed per pass, so removing that prefix always shrinks the
            // list and the loop ends.
            acksToSend.subList(0, insertionCount).clear();  
        }
    }
    
    // 수신한 프레임을 타입에 따라 처리한다.
    public void processReceivedFrame(ReliableUdpFrame frame)
    {
        switch (frame.type)
        {
            case Data:
                this.processDataFrame(frame);
                break;
            case Ack:
                this.processAckFrame(frame);
                break;
			default:
				break;
        }
    }

    // 수신한 데이터 프레임을 프레임 번호 순서대로 정렬한다.
    public void processDataFrame(ReliableUdpFrame frame)
    {
        // Counts every data frame, including duplicates and frames discarded as too old.
        this.totalReceivedDataFrameCount++;
        
        // Frames too old or already held are still acknowledged, so the sender can drop them from
        // its resend window. On a reliable channel the sender keeps no resend copy, so no ACK is
        // queued.
        if (!owner.dg_INTERNAL.isReliableChannel())
        {
            // 이 프레임을 제대로 수신했음을 송신측에 알려준다.
            this.acksToSend.add(frame.frameNumber);
            this.totalAckFrameCount++;
        }
        
        // receiverWindow에 프레임 데이터를 넣는다.
        this.lastReceivedDataFrameNumber = frame.frameNumber;
        // For example, with expectedFrameNumber 10, frame 7 is dropped here but was still
        // acknowledged above.
        if (!this.isTooOldFrame(frame.frameNumber))
        {
            this.addToReceivedFrames(frame);
            this.flushAckAccumulatedToOutput();
        }
    }

    /**
     * For example, with expectedFrameNumber 5 and window [5, 6, 8], frames 5 and 6 are appended to
     * the stream and expectedFrameNumber becomes 7. Frame 8 waits until 7 arrives.
     */
    public void flushAckAccumulatedToOutput()
    {
        while (this.receiverWindow.size() > 0)
        {
            ReceiverFrame rf = this.receiverWindow.get(0);
            if (rf.frameNumber !=this.expectedFrameNumber) // 맨 앞이 기다리는 프레임이 아니면 flush 안함.
                break;
            this.receivedStream.pushBack_Copy(rf.data.data, rf.data.getCount());
            this.totalReceivedStreamLength += rf.data.getCount();
            this.receiverWindow.remove(0);
            // 연속된 프레임만 수신 스트림으로 옮긴다.
            this.expectedFrameNumber = FrameNumberUtil.nextFrameNumber(this.expectedFrameNumber); 
        }
    }

    /**
     * Linear insertion that keeps the window sorted. recentReceiveFrameCount counts only newly
     * stored frames, never duplicates.
     */
    public void addToReceivedFrames(ReliableUdpFrame receivedFrame)
    {
        for (int i = 0; i < receiverWindow.size();i++)
        {
            ReceiverFrame windowFrame = receiverWindow.get(i);
            if (windowFrame.frameNumber ==receivedFrame.frameNumber)
                return; // already exist
            
            if (FrameNumberUtil.compare(receivedFrame.frameNumber, windowFrame.frameNumber) < 0) // 끼워넣기
            {
                receiverWindow.add(i, new ReceiverFrame(receivedFrame));
                recentReceiveFrameCount++;
                return;
            }
        }
        receiverWindow.add(new ReceiverFrame(receivedFrame));
        recentReceiveFrameCount++;
    }

    // 수신한 ACK Frame을 처리한다.
    public void processAckFrame(ReliableUdpFrame frame)
    {
        // recvAckList를 프레임의 ackedFrameNumbers로 부터 작성한다.
        frame.ackedFrameNumbers.uncompress(recvAckList);
        // The last-ACK fields change only when the frame listed at least one number. The last
        // element of the uncompressed list is used.
        if ( recvAckList.size() > 0 )
        {
            owner.sender_INTERNAL.lastReceivedAckFrameNumber = recvAckList.get( recvAckList.size() - 1 );
            owner.sender_INTERNAL.lastReceivedAckTime = owner.dg_INTERNAL.getAbsoluteTime();
            owner.sender_INTERNAL.totalAckFrameReceivedCount++;
        }
               
        // 상대측에서 expectedFrameNumber 미만은 이미 받았다는 뜻이다. sender window에서 삭제한다.
        owner.sender_INTERNAL.removeSpecifiedAndItsPastsFromSenderWindow(frame.expectedFrameNumber);             
        
        // The cumulative removal just above runs before the per-number removals below, which only
        // need to touch frames at or beyond this number.
        owner.sender_INTERNAL.lastExpectedFrameNumberAtSender = frame.expectedFrameNumber;
          
        // ack list에 있는 프레임들을 sender window에서 뺀다.
        for (Iterator<Integer> itr = recvAckList.iterator();itr.hasNext();)
        {
            int ackedFrameID = itr.next();
            owner.sender_INTERNAL.removeFromSenderWindow(ackedFrameID);
            // Removing while iterating leaves recvAckList empty for the next ACK frame.
            itr.remove();
        }

        // 수신쪽의 receive speed에 따라 자신의 frame 전송 frequency를 정한다.
        owner.sender_INTERNAL.remoteReceiveSpeed = (int)Sysutil.lerp(owner.sender_INTERNAL.remoteReceiveSpeed, frame.recentReceiveSpeed,0.9) + 1;
    }
    
    // expectedFrameNumber보다 앞선 프레임이면 true를 리턴한다.
    public boolean isTooOldFrame(int frameID)
    {
        // Ordering comes from FrameNumberUtil.compare, not plain integer comparison.
        return FrameNumberUtil.compare(frameID, expectedFrameNumber) < 0;
    }

}

package com.oblarix.proud;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

class ReliableUDPSender
{
    ReliableUdpHost owner = null;

    int currentFrameNumber = 0; // 보내는 데이터 프레임 넘버의 최신값을 유지한다.
    protected int remoteReceiveSpeed = ReliableUdpConfig.ReceiveSpeedBeforeUpdate; // ack 받을 때만 업데이트.
    
    protected double lastAckSendTimeElapsed = 0;
    protected double lastDataSendTimeElapsed = 0;
    protected double lastDoStreamToSenderWindowTime = 0;
    protected int totalAckFrameReceivedCount = 0;
    protected int sendSpeedLimit = ReliableUdpConfig.MaxSendSpeedInFrameCount;

    protected StreamQueue sendStream = new StreamQueue(NetConfig.StreamGrowBy); // 송신하기 위해 쌓인 스트림.
    protected Queue<SenderFrame> firstSenderWindow = new LinkedList<SenderFrame>(); // sendStream에서 프레임 최대크기로 자른 것. 첫 보내기 대기열.
    protected Queue<SenderFrame> resendWindow = new LinkedList<SenderFrame>(); // 재전송을 대기하는 프레임들. ACK를 받으면 제거된다. 송신용.
    
    // stats.
    protected int totalSendStreamLength = 0;
    protected int totalResendCount = 0;
    protected int totalFirstSendCount = 0;
    protected int recentSendFrameToUdpCount = ReliableUdpConfig.ReceiveSpeedBeforeUpdate; // 최근 Send가 시도된 카운트.
    protected double recentSendFrameToUdpStartTime = 0; // recentSendFrameToUdpSpeed 값 갱신하는 주기를 잰다.
    protected int recentSendFrameToUdpSpeed = ReliableUdpConfig.ReceiveSpeedBeforeUpdate;
    protected double maxResendElapsedTime = 0;
    
    // 상대측이 ACK 프레임으로 마지막에 알려준 expectedFrameNumber.
    protected int lastExpectedFrameNumberAtSender = 0;

    protected int lastReceivedAckFrameNumber = 0; // 마지막으로 수신한 ACK 프레임 번호. default로 0을 넣는다.
    protected double lastReceivedAckTime = 0; // 마지막으로 ACK를 받은 시각
    
    public ReliableUDPSender(ReliableUdpHost owner, int firstFrameNumber)
    {
        this.owner = owner;
        this.currentFrameNumber = firstFrameNumber;
    }
    
    // 신뢰 UDP 채널에서 원격지로 보낼 데이터를 내부 큐에 축적한다.
    // 축적된 데이터는 streamToSenderWindowOnNeed() 안에서 프레임으로 나뉜다.
    public void sendViaReliableUdp(byte[] streamToAdd, int count)
    {
        sendStream.pushBack_Copy(streamToAdd,count);
        this.totalSendStreamLength += count;
    }

    public void frameMove(double elapsedTime)
    {
        // FrameSpeed 계산.
        calcRecentSendSpeed();        

        // 최종 ACK 프레임 보낸 시점을 누적.
        lastAckSendTimeElapsed += elapsedTime;
        lastDataSendTimeElapsed += elapsedTime;
        
        // local send speed에 remote receive speed가 잘 따라가지 못할 경우 local send speed를 낮춰준다.
        double sendSpeed = this.recentSendFrameToUdpSpeed;
        double remoteRecvSpeed = this.remoteReceiveSpeed;
        if (ReliableUdpConfig.BrakeMaxSendSpeedThreshold * sendSpeed > remoteRecvSpeed)
        {
            // 1 만큼 여유를 줘서, 속도가 아예 너무 작아지는 상황을 방지한다.
            sendSpeedLimit = (int)remoteRecvSpeed + 1;
        }
        else
            sendSpeedLimit = ReliableUdpConfig.MaxSendSpeedInFrameCount;

        streamToSenderWindowOnNeed(false);
        
        // resend_window 전송 함.
        reSendWindowToUdpSenderOnNeed(elapsedTime);
        
        // 최초 전송인 프레임들을 전부 보낸다.
        firstSenderWindowToUdpSenderOnNeed();
    }
        
    // recentSendFrameToUdpSpeed를 업데이트한다.
    private void calcRecentSendSpeed()
    {
        double currTime = this.owner.dg_INTERNAL.getAbsoluteTime();
        if (recentSendFrameToUdpStartTime==0)
            recentSendFrameToUdpStartTime = currTime;
        if (currTime - recentSendFrameToUdpStartTime> ReliableUdpConfig.CalcRecentReceiveInterval)
        {
            recentSendFrameToUdpSpeed = (int)Sysutil.lerp(recentSendFrameToUdpSpeed,recentSendFrameToUdpCount, 0.1/ (currTime - recentSendFrameToUdpStartTime));
            recentSendFrameToUdpCount = 0;
            recentSendFrameToUdpStartTime = currTime;
        }
    }

    private void firstSenderWindowToUdpSenderOnNeed()
    {
        double currTime = owner.dg_INTERNAL.getAbsoluteTime();
        
        double recentPing = 2.0 * this.owner.dg_INTERNAL.getRecentPing();
        boolean isReliableChannel = owner.dg_INTERNAL.isReliableChannel();
        
        for(Iterator<SenderFrame> itr=firstSenderWindow.iterator();itr.hasNext();)
        {
            SenderFrame sf = itr.next();
         
            sf.lastSendTime = currTime;
            sf.firstSendTime = currTime; // 최초 전송이므로 시간 동일
            sf.resendCoolTime = ReliableUdpConfig.FirstResendCoolTime;
            if (ReliableUdpConfig.IsResendCoolTimeRelatedToPing)
            {
                if (recentPing > 0)
                    sf.resendCoolTime = 4.0 * recentPing;
                
                sf.resendCoolTime = Math.max(sf.resendCoolTime,ReliableUdpConfig.MinResendCoolTime);
                sf.resendCoolTime = Math.min(sf.resendCoolTime,ReliableUdpConfig.MaxResendCoolTime);
            }
            
            totalFirstSendCount++;
            sendOneFrame(sf);
            
            // 신뢰 UDP 채널에서는 불필요한 overhead를 피하기 위해 재전송하지 않는다.
            if (!isReliableChannel)
                resendWindow.add(sf);
            
            itr.remove();
        }
    }

    private void reSendWindowToUdpSenderOnNeed(double elapsedTime)
    {
        double currTime = this.owner.dg_INTERNAL.getAbsoluteTime();

        double dLimitCount = this.resendWindow.size() * ReliableUdpConfig.ResendLimitRatio;
        dLimitCount = Math.max(dLimitCount,ReliableUdpConfig.MinResendLimitCount);
        dLimitCount = Math.min(dLimitCount,ReliableUdpConfig.MaxResendLimitCount) * elapsedTime;	// 재전송 개수에 상한값을 둔다.
        // 경과 시간이 기대값보다 너무 길면 재전송 한도를 줄인다.
        double expectedElapTime = NetConfig.ReliableUdpHeartbeatInterval;
        if(elapsedTime > 5 * expectedElapTime)
        {
            double decayRatio = elapsedTime / expectedElapTime;
            dLimitCount /= decayRatio;
        }
        int limitCount = Math.max(1, (int) dLimitCount);

        boolean isReliableChannel = owner.dg_INTERNAL.isReliableChannel();
        
        // cool time이 지난 프레임들을 한도 내에서 재전송한다.
        for(Iterator<SenderFrame> itr=resendWindow.iterator();limitCount>0 && itr.hasNext();)
        {
            SenderFrame sf = itr.next();
         
            if (currTime - sf.lastSendTime > sf.resendCoolTime)
            {
                if(limitCount > 0)
                {
                    double rawResendInterval = currTime - sf.firstSendTime;
                    if (sf.firstSendTime>0)
                        this.maxResendElapsedTime = Math.max(this.maxResendElapsedTime, rawResendInterval);

                    sf.resendCoolTime *= ReliableUdpConfig.EnlargeResendCoolTimeRatio;
                    sf.resendCoolTime = Math.min(sf.resendCoolTime,ReliableUdpConfig.MaxResendCoolTime);
                								
                    sf.lastSendTime = currTime;
                    sf.resendCount++;

                    totalResendCount++;

                    sendOneFrame(sf);

        			if (isReliableChannel)
        			{
                        itr.remove();
                    }
                    
                    limitCount--;
                }
            }
        }
    }

    // SenderWindow 버퍼에 전송할 데이터를 프레임 단위로 등록한다.
    // moveNow가 false이면 UDP 송신 버퍼가 비었거나 모으는 주기가 지났을 때만 등록한다.
    public void streamToSenderWindowOnNeed(boolean moveNow)
    {
        double absTime = this.owner.dg_INTERNAL.getAbsoluteTime();

        if(!(moveNow || this.owner.dg_INTERNAL.isUdpSendBufferEmpty() || absTime - this.lastDoStreamToSenderWindowTime > ReliableUdpConfig.StreamToSenderWindowCoalesceInterval))
        {
            // 아직 더 모은 뒤에 보낸다.
            return;
        }
        this.lastDoStreamToSenderWindowTime = absTime;

        // sendStream을 프레임으로 조립하여 첫 프레임 윈도우에 모으기
        while (this.sendStream.getLength() > 0)
        {
            // 담을 프레임 객체 선언
            SenderFrame frame = new SenderFrame();

            frame.frameNumber = nextFrameNumber();

            int length = Math.min(ReliableUdpConfig.FrameLength, this.sendStream.getLength());
            frame.data = new ByteArray();
            frame.data.setCount(length);

            frame.type = ReliableUdpFrameType.Data;

            // 프레임 데이터 내용 채우기
            this.sendStream.getBlockedData(frame.data.data, length);

            // 만든 프레임을 firstSenderWindow에 add함
            this.firstSenderWindow.add(frame);

            // length만큼 큐에서 팝 처리한다.
            this.sendStream.popFront(length);
        }
    }

    // 송신할 프레임 번호를 생성한다.
    public int nextFrameNumber()
    {
        int c = currentFrameNumber;
        currentFrameNumber = FrameNumberUtil.nextFrameNumber(currentFrameNumber);
        return c;
    }
    
    // (exact) frameID에 해당하는 1개 프레임만 지운다.
    public boolean removeFromSenderWindow(int frameID)
    {
        for(Iterator<SenderFrame> itr=resendWindow.iterator();itr.hasNext();)
        {
            SenderFrame sf = itr.next();

            if (sf.frameNumber ==frameID)
            {
                itr.remove();
                return true;
            }
        }

        return false;
    }

    // frameID 미만의 프레임을 resendWindow에서 제거한다.
    public void removeSpecifiedAndItsPastsFromSenderWindow(int frameID)
    {
        for(Iterator<SenderFrame> itr=resendWindow.iterator();itr.hasNext();)
        {
            SenderFrame sf = itr.next();

            if (FrameNumberUtil.compare(sf.frameNumber, frameID)<0)
            {
                itr.remove();
            }
                
        }
    }
    
    /** 파라미터로 전달받은 프레임 1개를 UDP 전송 계층으로 보낸다.
     */
    public void sendOneFrame(ReliableUdpFrame frame)
    {
        owner.dg_INTERNAL.sendOneFrameToUdpLayer(frame);
        
        // stats
        if (frame.type == ReliableUdpFrameType.Data)
        {
            this.recentSendFrameToUdpCount++;
            lastDataSendTimeElapsed = 0;
        }
    }

}

/*
 * Manages the client's UDP DatagramChannel: it opens and binds the channel, registers it with a
 * selector, sends queued outgoing packets, reads datagrams and reopens the channel after a close.
 * Outgoing messages enter through addToSendQueueWithSplitterAndSignal_Copy, which frames them and
 * stores them in udpPacketFragBoard. NonBlockSendUntilWouldBlock then pops merged packets into
 * sendIssuedFrag and sends them while the selection key reports writable. The closed flag is
 * changed under the instance monitor in closeSocketOnly and restoreSocket, and isSocketClosed
 * reads it. createSocket or restoreSocket must succeed before registSelect, because registration
 * uses socketChannel.
 */
package com.oblarix.proud;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 [ko] 클라이언트를 위한 UDP 소켓이다. 
* 
*/
class UdpSocket_C {
    /**
     * Null until createSocket or restoreSocket opens it, and set back to null after a close or a
     * failed setup; isSocketClosed counts null as closed.
     */
    public DatagramChannel socketChannel = null;
    public SelectionKey selectionKey = null;
    /**
     * One buffer is reused for every receive, and its capacity comes from
     * NetConfig.UdpIssueRecvLength; DatagramChannel.receive drops any part of a datagram that does
     * not fit.
     */
    protected ByteBuffer recvBuffer = ByteBuffer.allocate(NetConfig.UdpIssueRecvLength);

	// set once the socket is closed or being closed; cleared again by restoreSocket.
    private boolean socketClosedOrClosing_CS_PROTECTED = false;
   
	// [ko] UDP 송신 소켓의 TTL copy 공간
    private int ttlToRestoreOnSendCompletion = -1;
    /**
     * Set when a popped packet carries ttl >= 0, and cleared after a successful send or by
     * restoreTtlOnCompletion.
     */
    private boolean ttlMustBeRestoreOnSendCompletion = false;

	// 뭉침 엔진과 UDP 쪼가리 관리판.
    public UdpPacketFragBoard udpPacketFragBoard = null;
   
    /**
     * Holds the packet currently being sent; a count of zero means nothing is pending, so the send
     * loop pops the next packet.
     */
    public UdpPacketFragBoardOutput sendIssuedFrag = new UdpPacketFragBoardOutput();

    public boolean garbaged = false;
    public InetSocketAddress localAddr = NetUtil.makeUnassignedInetSocketAddress();

   // address of this client as seen by the server.
	public InetSocketAddress addrOfHereAtServer = NetUtil.makeUnassignedInetSocketAddress();

   // client의 UDP 소켓 회수 시간.
   public double recycleTime = 0;

	// [ko] 회수에 걸린 횟수.
   public int restoredCount = 0;
	// [ko] 방금 복구된 소켓이면 true.
   public boolean justRestored = false;
	// [ko] 마지막 UDP 수신 발생 시각.
   public double lastUdpRecvIssuedTime = 0;

   // reassembly board for received UDP fragments.
   protected UdpPacketDefragBoard udpPacketDefragBoard = new UdpPacketDefragBoard();
   
	// destination of the last issued send.
   public InetSocketAddress sendtoAddr = null;
   
    /**
     * Seeds lastUdpRecvIssuedTime with the creation time, so time since the last receive is
     * measured from construction rather than from zero.
     */
    public UdpSocket_C(double absoluteTime, IUdpPacketFragBoardDg fragBoardDg) {
        this.lastUdpRecvIssuedTime = absoluteTime;
        sendIssuedFrag.sendFragFrag.setGrowPolicy(GrowPolicy.HighSpeed);
        udpPacketFragBoard = new UdpPacketFragBoard(fragBoardDg);
    }
    
    /**
     * Periodic upkeep: the fragment board gets the over-send threshold in bytes, and the
     * defragment board drops reassembly sets that never completed.
     */
    public void doForLongInterval(double currTime,
			int overSendSupectionThresholdInBytes) {
           
           udpPacketFragBoard.doForLongInterval(
           	currTime,
           	overSendSupectionThresholdInBytes);
           
           // clear unfinished sets
           udpPacketDefragBoard.doForLongInterval(
           	currTime
           	);
   	}

    public boolean createSocket(InetSocketAddress udpLocalAddr) {
    	   boolean result = false;
        
        try {
	        socketChannel = DatagramChannel.open();
	        socketChannel.socket().bind(udpLocalAddr);
        } catch (IOException e) {
        	   // bind error
            if (socketChannel != null) {
                try {
                    socketChannel.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                socketChannel = null;
            }
            return result;
        }
        
		if (!refreshLocalAddr()) {
			// invalid socket address
            try {
                socketChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
		    socketChannel = null;
		} else {
        	// Default UDP options are applied only after the bound address has been accepted.
        	NetUtil.setUdpDefaultBehavior(socketChannel);
        	result = true;
		}

        return result;
    }

    public void registSelect(Selector selector) throws Exception {
        // Read and write interest are both set because the send loop checks isWritable on this
        // key.
        selectionKey = socketChannel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
        selectionKey.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
    }
    
    private boolean refreshLocalAddr() {
    	boolean result = false;
    	InetSocketAddress localAddress = new InetSocketAddress(socketChannel.socket().getLocalAddress(), socketChannel.socket().getLocalPort());
    	int addr = BytesConverter.toInt(localAddress.getAddress().getAddress(), 0);
	    if (addr != 0 && addr != -1) {
		    // local address is valid
    	    this.localAddr = localAddress;
    	    result = true;
	    }
	    
		return result;
    }
    
    /**
     * Loops while the socket is open, registered and writable, sending one whole datagram per
     * pass; a zero return or an exception breaks out and leaves the packet in sendIssuedFrag, so
     * the next call resends it instead of popping a new one.
     */
    public void NonBlockSendUntilWouldBlock(double absoluteTime) {
        while (!isSocketClosed() && selectionKey != null && selectionKey.isWritable()) {
            // pop a new packet only after the previous one has been sent.
            if (sendIssuedFrag.sendFragFrag.getCount() == 0) {
            	   boolean popped = udpPacketFragBoard.popAnySendQueueFilledOneWithCoalesce(
            		   sendIssuedFrag,
            		   absoluteTime);
            	   if (!popped) {
            		   return;
                   }
            }
            // Guards against a pop that yields an empty packet, so no zero-length datagram is
            // sent.
            if (sendIssuedFrag.sendFragFrag.getCount() == 0) {
            	   break;
            }
            
            if(sendIssuedFrag.ttl >= 0){
        		try {
                    // the TTL itself is not applied; only the restore flag is tracked.
                    ttlMustBeRestoreOnSendCompletion = true;
                } catch (Exception e) {
                   e.printStackTrace();
                   return;
                }
            }
            // UDP packet send
            this.sendtoAddr = new InetSocketAddress(sendIssuedFrag.sendTo.getAddress(),sendIssuedFrag.sendTo.getPort());
            
            try {
        	    int doneLength = this.socketChannel.send(ByteBuffer.wrap(sendIssuedFrag.sendFragFrag.data, 
        	    		0, sendIssuedFrag.sendFragFrag.getCount()), sendtoAddr);
	            // DatagramChannel.send either sends the whole datagram or returns zero, so a
	            // positive result means the full pending packet left the socket.
	            if (doneLength > 0) {
	            	   // now clear.
	            	   sendIssuedFrag.sendFragFrag.setCount(0);
		            if (ttlMustBeRestoreOnSendCompletion) {
						   // recover it implicitly.
		            	ttlMustBeRestoreOnSendCompletion = false;
		        	}
	            } else {
	            	   break;
	            }
            } catch (Exception e) {
	            e.printStackTrace();
	            break;
            }
        }
    }
    
    /**
     * Reads at most one datagram per call; clear resets the position to 0, so position()
     * afterwards equals the received length, and it stays 0 if nothing was delivered.
     */
    public void NonblockRecvUntilWouldBlock(double absoluteTime, RecvFromInfo info) throws IOException  {
		    // sender and received byte count are set.
        ((Buffer) recvBuffer).clear();
        try {
				info.sender = (InetSocketAddress)this.socketChannel.receive(this.recvBuffer);
            info.udpReceiveBytes = recvBuffer.position();
        } catch (IOException ex) {
        	throw new IOException(ex.getMessage());
        }
        // Updated only when receive did not throw.
        lastUdpRecvIssuedTime = absoluteTime;
    }

    public void addToSendQueueWithSplitterAndSignal_Copy(int finalDestHostID, short filterTag, InetSocketAddress sendTo, SendFragRefs sendData, double addedTime, UdpSendOpt sendOpt) {
        assert(BytesConverter.toInt(sendTo.getAddress().getAddress(), 0) != -1);
        assert(BytesConverter.toInt(sendTo.getAddress().getAddress(), 0) != 0);
        
        SendFragRefs framedData = new SendFragRefs();
        Message header = new Message();
        TcpLayer_C.addSplitterButShareBuffer(sendData, framedData, header);

        udpPacketFragBoard.addNewPacket(finalDestHostID, filterTag, sendTo, framedData, addedTime, sendOpt);
    }
    
	/**
	 * Wraps the message as fragment references and takes the same path as the overload above.
	 */
	public void addToSendQueueWithSplitterAndSignal_Copy(int finalDestHostID, short filterTag, InetSocketAddress sendTo, Message msg, double addedTime, UdpSendOpt sendOpt) {
	    SendFragRefs sendData = new SendFragRefs(msg);
        addToSendQueueWithSplitterAndSignal_Copy(finalDestHostID, filterTag, sendTo, sendData, addedTime, sendOpt);
    }
    
    public int getUdpSendBufferPacketFilledCount(InetSocketAddress destAddr) {
	    return udpPacketFragBoard.getTotalPacketCountOfAddr(destAddr);
    }
    
    public boolean isUdpSendBufferPacketEmpty(InetSocketAddress destAddr) {
	    return udpPacketFragBoard.isEmptyPacketQueueOfAddr(destAddr);
    }
    
    protected void restoreTtlOnCompletion() {
    	   if(ttlMustBeRestoreOnSendCompletion){
			ttlMustBeRestoreOnSendCompletion = false;
    	    }
	}

    /**
     * Discards every queued outgoing packet and every partly reassembled incoming set.
     */
    public void resetPacketFragState() {
	    udpPacketFragBoard.clear();
        udpPacketDefragBoard.clear();
    }
    
    /** 
     close socket only. 
     */
    public void closeSocketOnly()
    {
	    // The lock and flag make repeated or concurrent calls close the channel only once; the
	    // flag is set before closing, so isSocketClosed already reports true while close is
	    // running.
	    synchronized(this) {
            if (!socketClosedOrClosing_CS_PROTECTED) {
                socketClosedOrClosing_CS_PROTECTED = true;
                try {
					socketChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
                socketChannel = null;
            }
        }
    }

    public void onCloseSocketAndMakeOrphant() {
	    closeSocketOnly();
    }

	/** 
	 * whether the socket is closed or in the middle of closing, the socket must be restored to be reused.
	 */
    public boolean isSocketClosed() {
	    
        return socketChannel == null || socketClosedOrClosing_CS_PROTECTED;
    }

    /**
     * Precondition: the socket is closed, otherwise throwInvalidArgumentException is called. The
     * channel is reopened under the lock, which clears the flag and counts the restore; it is then
     * bound to the IP the TCP connection to the server uses, and refreshLocalAddr decides the
     * result.
     */
    protected boolean restoreSocket(final NetClient main) {
        boolean result = false;
        assert !garbaged;
    	
    	// never call this twice or more, when socket is valid
        if (!isSocketClosed()) {
        	   Sysutil.throwInvalidArgumentException();
        }
        
        // switch shared variable
        synchronized (this){
            // create new socket
            this.socketChannel = null;
                   try {
                       this.socketChannel = DatagramChannel.open();
                } catch (IOException e) {
                   e.printStackTrace();
                   // Returns false with socketChannel null and the flag still set, so
                   // isSocketClosed keeps reporting closed.
                   return result;
                }

                socketClosedOrClosing_CS_PROTECTED = false;
                ++restoredCount;
        }
        
        // select bindable address
		InetSocketAddress udpLocalAddr = new InetSocketAddress(
			main.toServerTcpLayer.localAddr.getAddress(), 0);
		
		// What if all IP's are invalid, and Host fail to set localAddr?
		int binaryAddress = BytesConverter.toInt(udpLocalAddr.getAddress().getAddress(), 0);
        // An IP of 0 or -1 is only reported; binding still goes ahead.
        if(binaryAddress == 0 || binaryAddress == -1) {
        	    Sysutil.showUserMisuseError("UDP \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc2f9\uae4d\uc619 \u5360\uc3d9\uc619 TCP \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc2f1\ubc44\uc619 \u5360\uc2e4\uc5b5\uc619\u5360\uc30d\ub310\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc2f1\uc5b5\uc619\u5360\ufffd\u5360\uc2f9\ub294\ub4f8\uc619!");
        }
        
        // bind
        try {
					// A bind failure is only printed; the address check below then decides whether
					// the socket is kept.
					socketChannel.socket().bind(udpLocalAddr);
				} catch (Exception e) {
					e.printStackTrace();
				}

        // get addr info
		if (!refreshLocalAddr()) {
        	   // invalid socket address: the socket is closed again
        	   closeSocketOnly();
        } else {
        	NetUtil.setUdpDefaultBehavior(socketChannel);
        	result = true;
		}

        return result;
    }    

}

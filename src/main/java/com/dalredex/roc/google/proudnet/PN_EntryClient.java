/*
 * Drives a client connection to the entry server. connect builds a fresh NetClient with the proxy,
 * stub and event sink attached, starts a daemon ClientThread that pumps it with frameMove, then
 * starts the join. Outgoing commands go through send and the proxy. Incoming SendEntryMSG calls
 * and the join and leave events become Android Messages posted to the handler given to the
 * constructor, each tagged in arg1 with the server type ordinal. The bUserDisconnect flag, set by
 * disconnect, decides how a leave is reported, and timing fields are filled only in debug mode.
 */
package com.dalredex.roc.google.proudnet;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalredex.roc.google.datamanager.DataConstants;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.oblarix.proud.ByteArray;
import com.oblarix.proud.CompressMode;
import com.oblarix.proud.EncryptMode;
import com.oblarix.proud.ErrorInfo;
import com.oblarix.proud.ErrorType;
import com.oblarix.proud.Guid;
import com.oblarix.proud.HostID;
import com.oblarix.proud.INetClientEvent;
import com.oblarix.proud.NetClient;
import com.oblarix.proud.NetConnectionParam;
import com.oblarix.proud.RmiContext;

public class PN_EntryClient
{
	final String TAG = "PN_EntryClient";
	
	/**
	 * Debug-only timing record for the connection. Each end setter derives a duration from the
	 * start stored earlier, so the start setter must run first. Example: a start of 1000 and an
	 * end of 1250 give a connected time of 250 ms.
	 */
	class ConnectInfo
	{
		private long connectStartTime = 0;
		private long connectEndTime = 0;
		private long disconnectStartTime = 0;
		private long disconnectEndTime = 0;
		private long connectedTime = 0;
		private long disconnectedTime = 0;
		private ErrorInfo errorInfo = null;
		
		
		public void setConnectStartTime( long connectStartTime ) { this.connectStartTime = connectStartTime; }
		public long getConnectStartTime() { return connectStartTime; }
		public void setConnectEndTime( long connectEndTime ) 
		{ 
			this.connectEndTime = connectEndTime; 
			this.connectedTime = this.connectEndTime - this.connectStartTime;
		}
		public long getConnectEndTime() { return connectEndTime; }
		
		public void setDisconnectStartTime( long disconnectStartTime ) { this.disconnectStartTime = disconnectStartTime; }
		public long getDisconnectStartTime() { return disconnectStartTime; }
		public void setDisconnectEndTime( long disconnectEndTime ) 
		{ 
			this.disconnectEndTime = disconnectEndTime; 
			// Measured from the disconnect call to onLeaveServer; if no disconnect start was ever
			// set, the start stays 0 and the result equals the raw end time.
			this.disconnectedTime = this.disconnectEndTime - this.disconnectStartTime;
		}
		public long getDisconnectEndTime() { return disconnectEndTime; }
		
		public long getConnectedTime() { return connectedTime; }
		
		public long getDisconnectedTime() { return disconnectedTime; }
		
		public ErrorInfo getErrorInfo() { return errorInfo; }
		public void setErrorInfo( ErrorInfo errorInfo ) { this.errorInfo = errorInfo; }
	}
	
	/**
	 * Debug-only round-trip timer that keeps only the most recent send, so a received command is
	 * measured against whichever command went out last, not necessarily the one it answers.
	 */
	class MessaeInfo
	{
		private long sendTime = 0;
		private long receiveTime = 0;
		private long receivedTime = 0;
		private String cmd = null;
		
		public long getSendTime() { return sendTime; }
		public void setSendTime(long sendTime, String extCmd ) 
		{ 
			this.sendTime = sendTime; 
			this.cmd = extCmd;
		}
		public long getReceiveTime() { return receiveTime; }
		public void setReceiveTime(long receiveTime) 
		{ 
			this.receiveTime = receiveTime; 
			this.receivedTime = this.receiveTime - this.sendTime;
		}
		public long getReceivedTime() { return receivedTime; }
		
		public String getCmd() { return cmd; }
	}
	
	ConnectInfo m_connectInfo = new ConnectInfo();
	MessaeInfo m_messageInfo = new MessaeInfo();
	public String m_ip = "";
	public int m_port = 0;
	EntryC2S_proxy entryC2Sproxy = new EntryC2S_proxy();
	EntryS2C_stub_Ex entryS2Cstub = new EntryS2C_stub_Ex();
	public ClientThread thread;
	/**
	 * Passed as the protocol version in every connect request.
	 */
	Guid guid = new Guid("a5089b6e-5c97-4c99-a193-1a7855637253");
	/**
	 * Receives every Message this class posts; it is used without a null check, so the constructor
	 * argument must be non-null before any event or send result arrives.
	 */
	Handler activityHandler = null;
	/**
	 * True from a disconnect call until the next leave is handled; it turns that leave into a
	 * local one and keeps it from being posted.
	 */
	boolean bUserDisconnect = false;
	/**
	 * Its ordinal goes into arg1 of every posted Message, so the handler can tell which server
	 * type a message came from.
	 */
	DataConstants.ServerType m_serverType = DataConstants.ServerType.SERVER_ENTRY;
	static boolean isStartThread = false;
	
	public PN_EntryClient( Handler handler )
	{
		this.activityHandler = handler;
		this.thread = null;
	}
	
	
	/**
	 * Called by the library when the server invokes SendEntryMSG; it hands the command to the
	 * handler's thread instead of processing it here.
	 */
	class EntryS2C_stub_Ex extends EntryS2C_stub
	{
		@Override
		public boolean SendEntryMSG(int remote, RmiContext rmiContext, String msgID, ByteArray params)
		{
			if (Datamanager.getInstance().isDEBUG())
			{
				m_messageInfo.setReceiveTime( System.currentTimeMillis() );
				Log.d(TAG, "SendEntryMSG() ReceivedTime: " + m_messageInfo.getReceivedTime() + ", CMD: " + msgID );
			}
			Message msg = Message.obtain();
			msg.arg1 = m_serverType.ordinal();
			// The array carries the command id, the raw buffer and its byte count, in that order,
			// and the receiver must unpack it by these positions.
			Object[] objs = new Object[3];
			objs[0] = msgID;
			objs[1] = params.data;
			objs[2] = params.getCount();
			msg.obj = objs;
			msg.what = DataConstants.HANDLER_PROUDNET_OnResponse; // Handler로 전달
			activityHandler.sendMessage(msg);
			
			return true;
		}
	}
	
	/**
	 * Replaces the pump thread and client with fresh ones. The old thread is only flagged, so it
	 * exits at its next loop check rather than at once, and its client is not disconnected here.
	 * The sink, proxy and stub are attached before connect so that events and calls have somewhere
	 * to land.
	 */
	public void PN_EntryClient_Init() 
	  {
	    if ( thread != null)
	    {
	    	thread.breakThread = true;
	    }
	    thread = null;
	    thread = new ClientThread(activityHandler);
	    thread.breakThread = false;
	    thread.client = null;
	    thread.client = new NetClient();
	    thread.client.setEventSink(iNetEvent);
	    thread.client.attachProxy(entryC2Sproxy);
	    thread.client.attachStub(entryS2Cstub);
	    thread.client.setDefaultTimeoutTimeSec( 15.0 );
	  }
	
	
	public boolean send(String extCmd, byte[] params, int size) 
	{
		// The assignments change the object RmiContext.ReliableSend refers to, not a copy, so
		// every send sets compression off and encryption to Secure on it again.
		RmiContext context = RmiContext.ReliableSend;
		context.compressMode = CompressMode.None;
		context.encryptMode = EncryptMode.Secure;
		
		ByteArray byteArray = new ByteArray(params, size);
		
		if (Datamanager.getInstance().isDEBUG())
		{
			m_messageInfo.setSendTime( System.currentTimeMillis(), extCmd );
			Log.d(TAG, "send() SendTime: " + m_messageInfo.getSendTime() + ", CMD: " + extCmd );
		}
		
		// Any answer from the server comes back asynchronously through the stub's SendEntryMSG,
		// not through this boolean.
		return entryC2Sproxy.SendEntryMSG(HostID.Server, context, extCmd, byteArray);
	}

	/**
	 * Pump loop for one NetClient. Each pass optionally blocks while isWait is set, calls
	 * frameMove, then sleeps 100 ms, so callbacks are delivered on this thread at most about ten
	 * times a second.
	 */
	public class ClientThread extends Thread {
	  public NetClient client = null;
	  /**
	   * Checked once per pass, so setting it from another thread stops the loop only after the
	   * current pass finishes.
	   */
	  public boolean breakThread = false;
	  boolean isWait = false;
	  Handler handler;

	  public ClientThread(Handler handler) {
		  this.handler = handler;
	  }
	  /**
	   * Sets the wait flag on the outer thread field and wakes this object's monitor, so passing
	   * false resumes a pump blocked in run.
	   */
	  public void setThreadWait( boolean value ) {
	    thread.isWait = value;
	    synchronized (this) {
	      this.notify();
	 
	    }
	  }

	  public void run() {

	    while (!breakThread) 
	    {

	      synchronized (this) {
	        if (isWait)
	          try {
	            // Blocks until setThreadWait notifies; an interrupt is treated as a timeout and
	            // reported as a leave.
	            wait();
	          } 
	          catch (InterruptedException e) {
	            e.printStackTrace();
	            errorHandlerTimeOut();
	          }

	      }

	      
	      // A missing client ends the loop instead of spinning.
	      if(client == null)
	      {
	    	  breakThread = true;
	      }
	      else
	      {
	    	  // An exception from one pump pass is only logged, and the loop keeps going.
	    	  try {
	        	  client.frameMove(null);
	    	  } catch (Exception e) {
	    		  e.printStackTrace();
	    	  }  
	      }


	      try {
	        Thread.sleep(100);
	      } 
	      catch (InterruptedException e) {
	        e.printStackTrace();
	      }
	    }
	  }
	}
	
	/**
	 * Records the address, builds the connect parameters, replaces the pump with a fresh thread
	 * and client, starts it, then asks the client to connect. Example: if client.connect returns
	 * false, the new pump is stopped and an OnLeaveServer message of type TimeOut is posted before
	 * false is returned.
	 */
	public boolean connect(final String strIP, final int port) 
	{
		m_ip = strIP;
		m_port = port;
		// Serializes overlapping connect calls on one object, so each replacement of thread
		// finishes before the next begins.
		synchronized (this) 
		{
			boolean bReturn = false;
			NetConnectionParam param = new NetConnectionParam();
			param.serverIP = strIP;
			param.serverPort = port;
			param.protocolVersion = guid;
			
			PN_EntryClient_Init();
			
			bUserDisconnect = false;
			thread.breakThread = false;
			// Daemon status has to be set before start, and it keeps the pump from holding the
			// process open.
			thread.setDaemon(true);
			// A Java thread can be started only once, which is why Init builds a new one on every
			// connect.
			thread.start();
			
			if (Datamanager.getInstance().isDEBUG())
			{
				m_connectInfo.setConnectStartTime( System.currentTimeMillis() );
				Log.d(TAG, "connect() ConnectStartTime: " + m_connectInfo.getConnectStartTime() );
			}
			
			// The join's result, failed or not, is reported later through onJoinServerComplete as
			// what 11. A false return here means the attempt did not start.
			bReturn = thread.client.connect(param);
			
			if (Datamanager.getInstance().isDEBUG())
			{
				m_connectInfo.setConnectEndTime( System.currentTimeMillis() );
				Log.d( TAG, "connect() ConnectEndTime: " + m_connectInfo.getConnectEndTime() );
				Log.d( TAG, "connect() ConnectedTime: " + m_connectInfo.getConnectedTime() );
			}
			
			if( !bReturn )
			{
				thread.breakThread = true;
				errorHandlerTimeOut();
			}
			return bReturn;
		}
		
	}
	
	/**
	 * Marks the leave as user-requested before asking the client to disconnect, so if
	 * onLeaveServer still arrives it is treated as local and not posted.
	 */
	public void disconnect()
	{
		if (Datamanager.getInstance().isDEBUG())
		{
			m_connectInfo.setDisconnectStartTime( System.currentTimeMillis() );
			Log.d( TAG, "disconnect() DisconnectStartTime: " + m_connectInfo.getDisconnectStartTime() );
		}
		bUserDisconnect = true; 
		if(thread != null)
    {
			// client is set whenever Init builds thread, so it is not null-checked here.
			thread.client.disconnect();
			thread.breakThread = true;
    }
	}
	
	/**
	 * Returns false while no thread or client exists, otherwise asks the library.
	 */
	public boolean hasServerConnection(  )
	{
		boolean bHasServerConnection = false;
		if(thread != null && thread.client != null)
		{
			bHasServerConnection = thread.client.hasServerConnection();
		}
		return bHasServerConnection;
	}
	
	/**
	 * Posts a leave for a connect call that returned false or for an interrupted pump wait. The
	 * type is DisconnectFromLocal if disconnect was called, otherwise TimeOut, and the flag is
	 * cleared so the next connection starts unmarked.
	 */
	private void errorHandlerTimeOut()
	{
		thread.breakThread = true;
		
		ErrorInfo tmpErrorInfo = new ErrorInfo();
		if( bUserDisconnect )
		{
			tmpErrorInfo.errorType = ErrorType.DisconnectFromLocal;
		}
		else
		{
			tmpErrorInfo.errorType = ErrorType.TimeOut;
		}
		bUserDisconnect = false;
		Message msg = Message.obtain();
		msg.arg1 = m_serverType.ordinal();
		msg.obj = tmpErrorInfo;
		msg.what = DataConstants.HANDLER_PROUDNET_OnLeaveServer; // Handler로 전달
		activityHandler.sendMessage(msg);
	}
	
	// 이벤트 핸들러
	  INetClientEvent iNetEvent = new INetClientEvent() 
	  {
	    // Library errors, warnings and information are only logged and post nothing to the
	    // handler.
	    public void onError(ErrorInfo errorInfo) {
	    	
	    	Log.i(TAG, "onError()");
	    	
	    }
	 
	    public void onWarning(ErrorInfo errorInfo) {
	    	Log.i(TAG, "onWarning()");
	    }
	 
	    public void onInformation(ErrorInfo errorInfo) {
	    	Log.i(TAG, "onInformation()");
	    }
	 
	    public void onException(int hostID, Exception e) {
	    	Log.i(TAG, "onException()");
	    }
	 
	    // These notifications are logged in debug mode only and otherwise ignored.
	    public void onNoRmiProcessed(int rmiID)  
	    {
	    	if (Datamanager.getInstance().isDEBUG())
			{
	    		Log.i(TAG, "onNoRmiProcessed()");
			}
	    }
	    public void onReceivedUserMessage(int hostID, RmiContext
	    		rmiContext, byte[] message) {
	    	if (Datamanager.getInstance().isDEBUG())
			{
	    		Log.i(TAG, "onReceivedUserMessage()");
			}
	    }
	    public void onChangeServerUdpState(ErrorType reason)
	    { 
	    	if (Datamanager.getInstance().isDEBUG())
			{
	    		Log.i(TAG, "onChangeServerUdpState()");
			}
	    }
	    public void onSynchronizeServerTime() {
	    	Log.i(TAG, "onSynchronizeServerTime()");
	    }
	    // Maps the library's leave into what the handler sees. Example: a leave after disconnect
	    // becomes DisconnectFromLocal and is not posted; a leave the library marks
	    // DisconnectFromLocal with no disconnect call becomes DisconnectFromRemote and is posted;
	    // a leave whose detail is TCPConnectFailure is never posted.
	    public void onLeaveServer(ErrorInfo info) {
	    	if (Datamanager.getInstance().isDEBUG())
			{
	    		m_connectInfo.setDisconnectEndTime( System.currentTimeMillis() );
	    		m_connectInfo.setErrorInfo( info );
	    		Log.d(TAG, "onLeaveServer() DisconnectEndTime: " + m_connectInfo.getDisconnectEndTime() );
	    		Log.d(TAG, "onLeaveServer() DisconnectedTime: " + m_connectInfo.getDisconnectedTime() );
			}
			
	      // The pump that delivered the leave stops: events come from frameMove on its own thread,
	      // which after a reconnect is no longer the thread field.
	      ((ClientThread) Thread.currentThread()).breakThread = true;
	      
	      if (Datamanager.getInstance().isDEBUG())
			{
	    	  	Log.d(TAG, "onLeaveServer() DisconnectEndTime: " + m_connectInfo.getDisconnectEndTime() );
	    	  	Log.d(TAG, "onLeaveServer() DisconnectedTime: " + m_connectInfo.getDisconnectedTime() );

	    	  	Log.e(TAG, "onLeaveServer() info.errorType: " + info.errorType);
				Log.e(TAG, "onLeaveServer() info.toString(): " + info.toString());
				Log.e(TAG, "onLeaveServer() info.detailType: " + info.detailType);
				Log.e(TAG, "onLeaveServer() info.comment: " + info.comment);
				Log.e(TAG, "onLeaveServer() info.remote: " + info.remote);
			}
		  
	      if( bUserDisconnect )
	      {
	    	  info.errorType = ErrorType.DisconnectFromLocal;
	      }
	      else if( !bUserDisconnect && info.errorType == ErrorType.DisconnectFromLocal )
	      {
	  		info.errorType = ErrorType.DisconnectFromRemote;
	      }
	      
	      if (Datamanager.getInstance().isDEBUG())
		  {
	    	Log.d(TAG, "CONNECT_DEV PN_EntryClient() return error code: " + info.errorType);
		  }
	      
	      // Every branch below clears bUserDisconnect, so the flag covers exactly one leave.
	      if( info.detailType == ErrorType.TCPConnectFailure )
	      {
	    	  bUserDisconnect = false;
	      }
	      else
	      {
	    	  if( bUserDisconnect )
	    	  {
	    		  bUserDisconnect = false;
	    	  }
	    	  else
	    	  {
	    		  bUserDisconnect = false;
	    		  Message msg = Message.obtain();
	    		  msg.arg1 = m_serverType.ordinal();
	    		  msg.obj = info;
	    		  msg.what = DataConstants.HANDLER_PROUDNET_OnLeaveServer; // Handler로 전달
	    		  activityHandler.sendMessage(msg);
	    	  }
	      }

	    }

	    // In debug mode the end time set here overwrites the one set in connect, so the connected
	    // time then spans the whole join rather than only the connect call.
	    public void onJoinServerComplete(ErrorInfo info,ByteArray replyFromServer) {
	      
	      if (Datamanager.getInstance().isDEBUG())
		  {
	    	  m_connectInfo.setConnectEndTime( System.currentTimeMillis() );
	    	  m_connectInfo.setErrorInfo( info );
	    	  Log.d(TAG, "onJoinServerComplete() " + m_connectInfo.getConnectEndTime() );
	    	  Log.d(TAG, "onJoinServerComplete() " + m_connectInfo.getConnectedTime() );
		  }
	      
	      // Every join result is posted with its error; a failed join also stops the pump.
	      if( info.errorType != ErrorType.Ok )
	      {
	    	  ((ClientThread) Thread.currentThread()).breakThread = true;
	      }
	      Message msg = Message.obtain();
	      msg.arg1 = m_serverType.ordinal();
	      msg.obj = info;
	      msg.what = DataConstants.HANDLER_PROUDNET_OnJoinServerComplete; // Handler로 전달
	      activityHandler.sendMessage(msg);
	    }
	    
	    // Peer-to-peer group events are logged in debug mode only; this client posts nothing for
	    // them.
	    public void onP2PMemberJoin(int clientPeerID, int groupPeerID, int memberCount, ByteArray customField)
	    {
	    	if (Datamanager.getInstance().isDEBUG())
			{
	    		Log.i(TAG, "onP2PMemberJoin()");
			}
	    }
	 
	    public void onP2PMemberLeave(int clientPeerID, int groupPeerID, int memberCount)
	    {
	    	if (Datamanager.getInstance().isDEBUG())
			{
	    		Log.i(TAG, "onP2PMemberLeave()");
			}
	    }
	 
	    public void onChangeP2PRelayState(int clientPeerID, ErrorType state)
	    {
	    	if (Datamanager.getInstance().isDEBUG())
			{
	    		Log.i(TAG, "onChangeP2PRelayState()");
			}
	    }
	  };
}

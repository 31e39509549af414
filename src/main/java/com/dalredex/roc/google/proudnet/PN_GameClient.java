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

/**
 * This class owns one NetClient and its polling thread and reports connect, disconnect and
 * received messages to the Activity handler.
 */
public class PN_GameClient {
	//PN_GameClient Tag
	final String TAG = "PN_GameClient";

	//PN_GameClient 생성자
	public PN_GameClient(Handler handler){
		this.activityHandler = handler;
	};
	
	/**
	 * This thread polls the NetClient with frameMove until breakThread is set.
	 */
	public class ClientThread extends Thread {
		public NetClient client = null;
		public boolean breakThread = true; //true 쓰레드를 종료 시켜 주어야 한다.(초기 값이 설정)
		boolean isWait = false;
		Handler handler; //사용자 Activity Thread Handler(메세지 수신)
		
		public ClientThread(Handler handler){
			this.handler = handler;
		}
		
		public void setThreadWait( boolean value ) {
			this.isWait = value;
			
			synchronized( this ) {
				this.notify();
			}
		}
		
		public void run(){
			//쓰레드가 살아 있는지 여부
			while( breakThread != true ) {
				
				synchronized( this ) {
					if ( isWait == true ) {
						try {
							// While isWait is true the loop parks here. setThreadWait notifies on
							// this same monitor, so a parked loop wakes and rechecks the flag. An
							// interrupt during the wait is reported to the Activity as a lost
							// connection.
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							errorHandlerTimeOut(); //Client 통신 연결 해제 
						}
					}
				}
				//Client 값이 없을 경우(NULL), 쓰레드를 종료 한다. 
				if (client == null){
					breakThread = true;
					errorHandlerTimeOut();
				} else {
					//Client 프레임 처리
					try {
						// An exception from frameMove is only logged, and the loop keeps running.
						client.frameMove(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// The sleep caps frame processing at about ten passes per second.
					ClientThread.sleep(100); //0.1 초간 Client 쓰레드를 재운다.
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public ClientThread thread;
	
	//서버 구분타입(게임, 채팅)
	DataConstants.ServerType m_serverType = DataConstants.ServerType.SERVER_GAME;
	public String m_ip = ""; //서버의 ip 주소
	public int m_port = 0; //서버의 포트 번호
	boolean bUserDisconnect = false; //사용자 직접 접속 종료 여부
	/**
	 * This must equal the protocol version the server expects for the connection to be accepted.
	 */
	Guid guid = new Guid("a5089b70-5c97-4c99-a193-1a7855637253"); //접속 프로토콜 버젼의 Guid
	
	Handler activityHandler = null; //사용자 Activity 핸들러
	
	/*
	 * 게임 서버 접속 시간 체크하기 위한 로그 기록
	 */
	ConnectInfo m_connectInfo = new ConnectInfo();
	/*
	 * Server로 부터 메세지 수신 시간 체크하기 위한 로그 기록
	 */
	MessaeInfo m_messageInfo = new MessaeInfo();
	
	/*
	 * 기본 Stub Proxy 선언
	 */
	GameC2S_proxy gameC2Sproxy = new GameC2S_proxy(); //기본 게임 Proxy
	GameS2C_stub_Ex gameS2Cstub = new GameS2C_stub_Ex(); //기본 게임 Stub
	
	//Client Init()
	public void PN_GameClient_Init(){
		
		// The old thread is only flagged to stop and is not waited for. It exits on its next pass,
		// after up to one 100 ms sleep.
		if ( thread != null ){
			thread.breakThread = true;
		}
		thread = null;
		thread = new ClientThread(activityHandler);
		thread.client = null; //NetClient Clear
		thread.client = new NetClient(); //NetClient Create
		thread.client.setEventSink(iNetEvent); //EventHandler Rmi 연결
		thread.client.attachProxy( gameC2Sproxy ); //기본 게임 Proxy 연결
		thread.client.attachStub( gameS2Cstub ); //기본 게임 Stub 연결
		
		// Operations that get no server response within 15 seconds time out.
		thread.client.setDefaultTimeoutTimeSec(15.0); //Timeout 시간 15초 설정
		
	}
	
	//서버에 메세지를 전송하는 SendMessage
	public boolean send( final String strCMD, byte[] bText, int nType )
	{
		// Reliable delivery keeps messages ordered and resent on loss.
		RmiContext rmiContext = RmiContext.ReliableSend; //Reliable RMI
		rmiContext.compressMode = CompressMode.None; //압축 하지 않음
		
		//인앱 및 보상 관련 명령은 암호화 처리해서 전송
		if(strCMD.equalsIgnoreCase("iap.get") || strCMD.equalsIgnoreCase("iap.get.android")
				|| strCMD.equalsIgnoreCase("iap.info") || strCMD.equalsIgnoreCase("iap.info.android")
				|| strCMD.equalsIgnoreCase("jewel.get") || strCMD.equalsIgnoreCase("fb.reward.invite"))
		{
			rmiContext.encryptMode = EncryptMode.Secure;
		}
		else
		{
			rmiContext.encryptMode = EncryptMode.None; //암호화 처리 하지 않음.	
		}
		
		// The payload is wrapped together with its type code.
		ByteArray byteArray = new ByteArray( bText, nType );
		
		/*
		 * 디버그 모드면 메세지 보낸 시간 및 메세지 명령어 코드 로그 작성
		 */
		if(Datamanager.getInstance().isDEBUG())
		{
			m_messageInfo.setSendTime(System.currentTimeMillis(), strCMD);
			Log.d(TAG, "send() SendTime: "+m_messageInfo.getSendTime()+", CMD: "+strCMD);
		}
		//접속 클라이언트 프록시 객체로 서버에 메세지 전송
		return gameC2Sproxy.SendGameMSG( HostID.Server, rmiContext, strCMD, byteArray );
	}
	
	/*
	 * 서버로부터 수신된 Message를 각 클라이언트 서버 Activity Thread로 전달하기 위한 메세지 Handler
	 */
	//서버에서 Client로 SendMessage 보내면 호출 됨
	class GameS2C_stub_Ex extends GameS2C_stub
	{
		public boolean SendGameMSG(int hostID, RmiContext rmiContext, String msgID, ByteArray params)
		{
			/*
			 * 서버로부터 메세지 수신 시간 기록 확인
			 */
			if(Datamanager.getInstance().isDEBUG())
			{
				m_messageInfo.setReceiveTime(System.currentTimeMillis()); //수신 시간 로그
				Log.d(TAG,"SendGameMSG() ReceivedTime: "+m_messageInfo.getReceivedTime()+", CMD: "+msgID);
			}

			//수신 메세지를 Activity 핸들러로 전달
			Message msg = Message.obtain();
			// arg1 carries the ServerType ordinal so the handler can tell which server sent the
			// message. Reordering that enum changes the value.
			msg.arg1 = m_serverType.ordinal();
			// The layout is [command string, payload bytes, payload length], and the receiving
			// handler reads it in this order.
			Object[] objs = new Object[3];
			objs[0] = msgID;//사용자 CMD
			objs[1] = params.data;//ByteArray Data
			objs[2] = params.getCount();//data Length
			msg.obj = objs;
			msg.what = DataConstants.HANDLER_PROUDNET_OnResponse;
			//Thread Message Handler로 전송
			activityHandler.sendMessage( msg );

			return true;
		}
	};
	
	/*
	 * 클라이언트 쓰레드 실행 후 서버 접속
	 */
	public boolean connect( String ip, int port )
	{
		this.m_ip = ip;//ip update;
		this.m_port = port;//port update;
		
		// Synchronizing on this client keeps concurrent connect calls from interleaving thread
		// creation and start.
		synchronized( this )
		{
			boolean ret = false;
			
			NetConnectionParam cp = new NetConnectionParam();
			//서버 접속을 위한 파라미터 설정(접속 서버 IP, Port, Client 프로토콜 guid)
			cp.serverIP = ip;
			cp.serverPort = port;
			cp.protocolVersion = this.guid;
			
			//PN_GameClient_Init
			PN_GameClient_Init();
			
			bUserDisconnect = false;
			
			// breakThread starts out true, so run() would exit at once; it must be cleared before
			// start().
			thread.breakThread = false; //Thread  Live 
			thread.setDaemon(true); //Daemon Thread 설정
			// The frame loop is started before client.connect(), so frameMove is already being
			// polled while the connection is made.
			thread.start(); //Thread Start
			
			//서버 접속 요청 시간 셋팅
			if(Datamanager.getInstance().isDEBUG())
			{
				m_connectInfo.setConnectStartTime(System.currentTimeMillis());
				Log.d (TAG, "connect()ConnectStartTime: "+ m_connectInfo.getConnectStartTime());
			}
			
			//접속 성공 여부(참/거짓)
			ret = thread.client.connect(cp);
			
			//서버 접속 완료 시간 셋팅
			if(Datamanager.getInstance().isDEBUG())
			{
				m_connectInfo.setConnectEndTime(System.currentTimeMillis());
				Log.d (TAG, "ConnectEndTime: "+m_connectInfo.getConnectEndTime());
				Log.d (TAG, "ConnectedTime: "+m_connectInfo.getConnectedTime());
			}
			//서버 접속 실패시 에러 핸들러 실행
			if ( ret == false ) {
				// A failed connect stops the new frame loop and reports the failure to the
				// Activity.
				thread.breakThread = true;
				errorHandlerTimeOut();
			}

			return ret;
		}
	}
	
	/*
	 * 사용자 요청에 의한 서버 연결 종료
	 */	
	public void disconnect()
	{
		if(Datamanager.getInstance().isDEBUG())
		{
			m_connectInfo.setDisconnectStartTime(System.currentTimeMillis());
			Log.d (TAG, "disconnect() DisconnectStartTime: "+ m_connectInfo.getDisconnectStartTime());
		}
		
		//사용자가 의도적으로 접속 종료했는지 여부
		bUserDisconnect = true;
		
		if(thread != null)
		{
			//서버 접속 종료
			thread.client.disconnect();//for RmiProxy
			// thread is only assigned in PN_GameClient_Init, which always gives it a client, so
			// thread.client is set here.
			thread.breakThread = true;//for Thread
		}
	}
	
	/*
	 * 클라이언트와 서버의 연결 여부 리턴
	 */
	public boolean hasServerConnection(){
		if(thread != null && thread.client != null)
		{
			return thread.client.hasServerConnection();	
		}else{
			return false; //기본 값
		}
	}
	
	/*
	 * 접속 실패(Timeout) 또는 사용자 종료 시 Activity로 접속 종료 메세지 전송
	 */
	private void errorHandlerTimeOut(){
		// This can run on the client thread itself, so it relies on thread being non-null.
		thread.breakThread = true;
		ErrorInfo tmpErrorInfo = new ErrorInfo();
		
		if(bUserDisconnect)
		{
			tmpErrorInfo.errorType = ErrorType.DisconnectFromLocal;
		}else{
			tmpErrorInfo.errorType = ErrorType.TimeOut;
		}
		// Resetting the flag means the next unrequested drop is reported as TimeOut.
		bUserDisconnect = false;
		
		Message msg = Message.obtain();
		msg.arg1 = m_serverType.ordinal(); //Network 통신 타입 주체
		msg.obj = tmpErrorInfo;
		//메세지 타입(접속 끊어짐)
		msg.what = DataConstants.HANDLER_PROUDNET_OnLeaveServer;
		//Activity로 메세지 전송
		activityHandler.sendMessage( msg );
	}
	
	/*
	 * Notify related Member functions
	 */
	INetClientEvent iNetEvent = new INetClientEvent() {
		
		//메세지 Recevie 사용자 처리 (사용하지 않음)
		public void onReceivedUserMessage(int remote, RmiContext rmiContext, byte[] msg) {
			if(Datamanager.getInstance().isDEBUG())
			{
				Log.i (TAG, "onReceivedUserMessage()");
			}
		}
		
		public void onNoRmiProcessed(int rmiID) {
			if(Datamanager.getInstance().isDEBUG())
			{
				Log.i (TAG, "onNoRmiProcessed()");
			}
		}
		
		public void onException(int remote, Exception e) {
			Log.i (TAG, "onException() hostID: " +remote + "e: "+ e.toString());
		}
		
		public void onInformation(ErrorInfo info) {
		}
		
		public void onWarning(ErrorInfo info) {
			Log.i (TAG, "onWarning()");
		}
		
		public void onError(ErrorInfo info) {
			Log.i (TAG, "onError()");
		}
		
		public void onSynchronizeServerTime() {
			Log.i (TAG, "onSynchronizeServerTime()");
		}
		
		
		/*
		 * Proxy 통신 접속 종료 메세지 전송
		 */
		public void onLeaveServer(final ErrorInfo cause) {
			if(Datamanager.getInstance().isDEBUG())
			{
				m_connectInfo.setDisconnectEndTime(System.currentTimeMillis());//종료시간 로그남김
				m_connectInfo.setErrorInfo(cause);
				Log.d(TAG, "onLeaveServer() DisconnectEndTime: "+m_connectInfo.getDisconnectEndTime());
				Log.d(TAG, "onLeaveServer() DisconnectedTime: "+m_connectInfo.getDisconnectedTime());
				Log.e(TAG, "onLeaveServer() info.errorType: "+cause.errorType);
				Log.e(TAG, "onLeaveServer() info.toString(): "+cause.toString());
				Log.e(TAG, "onLeaveServer() info.detailType: "+cause.detailType);
				Log.e(TAG, "onLeaveServer() info.comment: "+cause.comment);
				Log.e(TAG, "onLeaveServer() info.remote: "+cause.remote);
			}
			
			// Any server leave stops the frame loop that delivered it, before the cause is reported.
			// Events come from frameMove on that loop's own thread, which after a reconnect is no
			// longer the thread field.
			((ClientThread) Thread.currentThread()).breakThread = true;
			if(Datamanager.getInstance().isDEBUG())
			{
				Log.e (TAG, "------------------------------------------------------------------------");
				Log.e (TAG, "onLeaveServer()");
				Log.e (TAG, "onLeaveServer() bUserDisconnect: "+bUserDisconnect);
				Log.e (TAG, "onLeaveServer() info.errorType: "+cause.errorType);
				Log.e (TAG, "onLeaveServer() info.toString(): "+cause.toString());
			}
			
			// Only a user-requested disconnect is reported as DisconnectFromLocal. A local drop
			// the user did not ask for is relabelled DisconnectFromRemote.
			if(bUserDisconnect)
			{
				cause.errorType = ErrorType.DisconnectFromLocal;
			}else if(!bUserDisconnect && cause.errorType == ErrorType.DisconnectFromLocal)
			{
				cause.errorType = ErrorType.DisconnectFromRemote;
			}
			
			if(Datamanager.getInstance().isDEBUG())
			{
				Log.d(TAG, "onLeaveServer() CONNECT_CHLEE PN_GameClient() return error code: "+cause.errorType);
			}
			
			// TCP 접속 실패 또는 사용자 종료인 경우 메세지를 보내지 않음
			if(cause.detailType == ErrorType.TCPConnectFailure)
			{
				//사용자 접속 종료 여부 Reset
				bUserDisconnect = false;
				
			}else if(bUserDisconnect) {
				//사용자 접속 종료 여부 Reset
				bUserDisconnect = false;
			}else{
				//사용자 접속 종료 여부 Reset
				bUserDisconnect = false;
				
				/*
				 * 서버 측 접속 종료 시 Activity로 접속 종료 메세지 전송
				 */
				Message msg = Message.obtain();
				msg.arg1 = m_serverType.ordinal(); //Network 통신 타입 주체
				msg.obj = cause;
				//메세지 타입(접속 끊어짐)
				msg.what = DataConstants.HANDLER_PROUDNET_OnLeaveServer;
				//Activity로 메세지 전송
				activityHandler.sendMessage( msg );
			}
		}
		
		/*
		 * 서버 접속 완료 시 Activity로 접속 완료 메세지 전송
		 */
		public void onJoinServerComplete(final ErrorInfo info, ByteArray replyFromServer) {
			if(Datamanager.getInstance().isDEBUG())
			{
				m_connectInfo.setConnectEndTime(System.currentTimeMillis());//접속 완료 시간 로그
				m_connectInfo.setErrorInfo(info);
				Log.d(TAG, "onJoinServerComplete(): "+m_connectInfo.getConnectEndTime());
				Log.d(TAG, "onJoinServerComplete(): "+m_connectInfo.getConnectedTime());
			}
			
			// A join that fails stops the frame loop, and is posted with its error like any join
			// result: the handler hands the error type on to the game.
			if(info.errorType != ErrorType.Ok)
			{
				((ClientThread) Thread.currentThread()).breakThread = true;
			}
			Message msg = Message.obtain();
			msg.arg1 = m_serverType.ordinal(); //Network 통신 타입 주체
			msg.obj = info;
			//메세지 타입(접속 완료)
			msg.what = DataConstants.HANDLER_PROUDNET_OnJoinServerComplete;
			//Activity 핸들러로 접속 상태 전송
			activityHandler.sendMessage( msg );
		}
		
		//Udp 상태 변경 (사용하지 않음)
		public void onChangeServerUdpState(ErrorType reason) {
			if(Datamanager.getInstance().isDEBUG())
			{
				Log.i (TAG, "onChangeServerUdpState()");
			}
		}
		
		/*
		 * P2P Relay 상태 변경 (사용하지 않음)
		 */
		public void onChangeP2PRelayState(int remote, ErrorType state)
		{
			if(Datamanager.getInstance().isDEBUG())
			{
				Log.i (TAG, "onChangeP2PRelayState()");
			}
		}
		
		/*
		 * P2P 맴버 퇴장시 호출 되는 메세지 (사용하지 않음)
		 */
		public void onP2PMemberLeave(int clientMemberID, int hostID, int groupHostID) {
			if(Datamanager.getInstance().isDEBUG())
			{
				Log.i (TAG, "onP2PMemberLeave()");
			}
		}
		
		
		/*
		 * P2P 맴버 입장시 호출 되는 메세지 (사용하지 않음)
		 */
		public void onP2PMemberJoin(int clientMemberID, int hostID, int groupHostID,ByteArray customField) {
			if(Datamanager.getInstance().isDEBUG())
			{
				Log.i (TAG, "onP2PMemberJoin()");
			}
		}
		
	};
	
	class MessaeInfo
	{
		private long sendTime = 0L; //메세지 전송시간
		private long receiveTime = 0L; //서버로 부터 메세지 수신 시간
		private long receivedTime = 0L; //서버로부터 응답 받은 시간
		private String cmd = null; //메세지 전송시 명령어 코드
		
		public long getSendTime(){
			return sendTime;
		}
		//보내는 시간
		public void setSendTime(long timeInMillis, String command){
			this.sendTime = timeInMillis;
			this.cmd = command;
		}
		
		public long getReceiveTime() {
			return receiveTime;
		}
		
		//받은 시간
		public void setReceiveTime(long timeInMillis){
			this.receiveTime = timeInMillis;
			// The delay is measured from the latest send, e.g. a send at 1000 and a receive at
			// 1250 gives 250 ms. Every send overwrites sendTime, so the delay matches a request
			// only when one is outstanding.
			this.receivedTime = this.receiveTime - sendTime;
		}
		
		/*
		 * 서버로부터 메세지 전송 시간 로그(수신 시간 - 발신 시간 = 경과 시간)
		 */
		public long getReceivedTime(){
			return receivedTime;
		}
		
		/*
		 * 전송시 메세지 명령어 코드 
		 */
		public String getCmd(){
			return cmd;
		}
	}
	
	class ConnectInfo
	{
		private long connectStartTime = 0L;
		private long connectEndTime = 0L;
		
		private long disconnectStartTime = 0L;
		private long disconnectEndTime = 0L;
		
		private long connectedTime = 0L;
		private long disconnectedTime = 0L;
		
		private ErrorInfo errorInfo = null;
		
		public void setConnectStartTime(long timeInMillis){
			this.connectStartTime = timeInMillis;
		}
		
		public long getConnectStartTime(){
			return connectStartTime;
		}
		
		public void setConnectEndTime(long timeInMillis){
			this.connectEndTime = timeInMillis;
			
			// For example, a start at 5000 and an end at 5320 gives 320 ms. The end time is set
			// both after connect() returns and in onJoinServerComplete, and the later call wins.
			this.connectedTime = this.connectEndTime - this.connectStartTime;
		}
		
		public long getConnectEndTime(){
			return connectEndTime;
		}
		
		public void setDisconnectStartTime(long timeInMillis){
			this.disconnectStartTime = timeInMillis;
		}
		
		public long getDisconnectStartTime(){
			return disconnectStartTime;
		}
		
		public void setDisconnectEndTime(long timeInMillis){
			this.disconnectEndTime = timeInMillis;
			
			// The value is disconnect end minus disconnect start, and it is only meaningful after
			// disconnect() has set the start time.
			this.disconnectedTime = this.disconnectEndTime - this.disconnectStartTime;
		}
		
		public long getDisconnectEndTime(){
			return disconnectEndTime;
		}
		
		public long getConnectedTime(){
			return connectedTime;
		}
		
		public long getDisconnectedTime(){
			return disconnectedTime;
		}
		
		public ErrorInfo getErrorInfo(){
			return errorInfo;
		}
		
		public void setErrorInfo(ErrorInfo errInfo){
			this.errorInfo = errInfo;
		}
	}
}

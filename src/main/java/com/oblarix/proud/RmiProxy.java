package com.oblarix.proud;

public abstract class RmiProxy {
	
	/**
	 * Stays null until attached; while null, rmiSend reports misuse and sends nothing.
	 */
	protected IRmiHost core = null; // NetClient or NetServer
	
	protected boolean internalUse = false;
	public boolean enableNotifySendByProxy = true; // notifySendByProxy 호출 여부
	
	/** 
	 * Get the first RMI ID(the lower bound ID) of current proxy. 
	 * @return the first RMI ID(the lower bound ID) of current proxy, or 0 if failed
	 * */	
	public int getFirstRmiID() {
		return RmiID.None;
	}

	/** 
	 * Get the last RMI ID(the upper bound ID) of current proxy. 
	 * @return the last RMI ID(the upper bound ID) of current proxy, or 0 if failed
	 * */
	public int getLastRmiID() {
		return RmiID.None;
	}
	

	/**
	 * 노티파이 콜백 
	 */
	void notifySendByProxy(int sendtoHostID, MessageSummary summary, RmiContext rmiContext) {}

	
	
	/**
	  Sends parameter list to a host.
	  
	  @param remotes the IDs that will receive the RMI call.
	 * */	
	public boolean rmiSend(final int[] remotes, final RmiContext rmiContext, final Message msg, String rmiName, int rmiID) {

		boolean ret = false;
		
		if (core == null) {
			Sysutil.showUserMisuseError("ProudNet RMI Proxy is not attached yet!");
			ret = false;
		} else {
			// Throws for an invalid unreliable priority before any data is sent.
			rmiContext.assureValidation();
			Message header = new Message();
			header.write(MessageType.Rmi);
			
			SendFragRefs sendData = new SendFragRefs(header);
			// The message buffer is referenced, not copied, behind the header fragment.
			sendData.add(msg.getData().data, msg.getLength());

			ret = core.send(sendData, new SendOpt(rmiContext), remotes);
			
			// Internal proxies skip the summary and notifications entirely.
			if (!internalUse)
			{
				// Message Summary Notification이다.
				MessageSummary msgSumm = new MessageSummary();
				// The total includes the header fragment, so it exceeds msg.getLength().
				msgSumm.payloadLength = sendData.getTotalLength();
				msgSumm.rmiID = rmiID;
				msgSumm.rmiName = rmiName;
				msgSumm.encryptMode = rmiContext.encryptMode;
				msgSumm.compressMode = rmiContext.compressMode;
				
				if(enableNotifySendByProxy) {
					for(int i=0; i<remotes.length; i++) {
						// Every remote receives the same summary object.
						notifySendByProxy(remotes[i], msgSumm, rmiContext);
					}
				}
				
			}

		}

		return ret;
	}
}

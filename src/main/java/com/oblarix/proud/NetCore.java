/*
 * Implements the outgoing send pipeline and the matching receive-side decoders, and keeps the
 * registry of RMI proxies and stubs. A send enters send_CompressLayer, which may wrap the payload
 * in a Compressed frame. It then passes to send_SecureLayer, which may encrypt it separately for
 * each remote, and finally reaches the abstract send_BroadcastLayer. On receipt,
 * processMessage_Compressed and processMessage_Encrypted undo those frames. Subclasses supply
 * transport, session keys, the per-remote encrypt and decrypt counters and the error queues.
 * Reliable encrypted messages carry a 2-byte count that the receiver must match exactly.
 */
package com.oblarix.proud;

import java.util.ArrayList;
import java.util.List;

/** 
 \~korean
 @cond INTERNAL
 
 \~english
 @cond INTERNAL
 
 \~chinese
 @cond INTERNAL
 
 \~japanese
 @cond INTERNAL

 \~
*/
abstract class NetCore implements IRmiHost
{
	/**
	 * Texts thrown as RuntimeException by the attach and detach methods when a registration rule
	 * is broken.
	 */
	private static final String BadRmiIDErrorText = "Wrong RMI ID is found. RMI ID should be >=1000 or <65530.";
	private static final String DuplicatedRmiIDErrorText = "Duplicated RMI ID is found. Review RMI ID declaration in .PIDL files.";
	private static final String AsyncCallbackMayOccurErrorText = "Already async callback may occur! server start or client connection should have not been done before here!";

	/**
	 * Registries filled by attachProxy and attachStub and emptied by cleanupEveryProxyAndStub;
	 * they are read and changed here without any lock.
	 */
	protected List<RmiProxy> proxyList_NOCSLOCK = new ArrayList<RmiProxy>();
	protected List<RmiStub> stubList_NOCSLOCK = new ArrayList<RmiStub>();

	protected abstract INetCoreEvent getEventSink_NOCSLOCK();
	protected abstract boolean send_BroadcastLayer(SendFragRefs payload, SendOpt sendOpt, int[] remotes);
	protected abstract void enqueError(ErrorInfo info);
	protected abstract void enqueWarning(ErrorInfo info);
	protected abstract boolean asyncCallbackMayOccur();
	protected abstract SessionKey getCryptSessionKey(int remote);
	protected abstract char getExpectedDecryptCount(int remoteHostID) throws Exception;
	protected abstract boolean nextDecryptCount(int remoteHostID);
	protected abstract char nextEncryptCount(int remoteHostID) throws Exception;
	protected abstract void prevEncryptCount(int remoteHostID);
	public abstract int getMessageMaxLength();

	/**
	 * Returns the result of the last destination attempted, so an earlier failed remote can be
	 * hidden by a later success.
	 */
	protected boolean send_SecureLayer(SendFragRefs payload, SendOpt sendContext, int[] sendTo)
	{
		boolean ret = false;
		// Unencrypted sends and Last-reliability sends skip encryption and go straight to the
		// broadcast layer with the original group list.
		if(sendContext.encryptMode == EncryptMode.None || sendContext.reliability == MessageReliability.Last)
		{
			return send_BroadcastLayer(payload, sendContext, sendTo);
		}

		int[] ungroupedSendDestList;
		String errorOut = "";
		synchronized(this)
		{
			// Groups are expanded into a union of individual host IDs, because each remote has its
			// own session key and must be encrypted separately.
			ungroupedSendDestList = this.convertGroupToIndividualsAndUnion(sendTo);
		}

		for(int i=0; i<ungroupedSendDestList.length; i++)
		{
			int remote = ungroupedSendDestList[i];
			int[] sendDest = new int[]{remote};
			// Messages to the local host are passed on in plaintext.
			if(getLocalHostID() == remote)
			{
				ret = send_BroadcastLayer(payload, sendContext, sendDest);
			}
			else
			{
				SessionKey sessionKey = getCryptSessionKey(remote);
				if(sessionKey != null)
				{
					synchronized(this)
					{
						Message encryptedPayload = new Message();
						// Reliable messages get the sender's next count prepended inside the
						// ciphertext; processMessage_Encrypted on the receiver compares it with
						// its own expected count.
						if(sendContext.reliability == MessageReliability.Reliable)
						{
							char encryptCount;
							try
							{
								encryptCount = nextEncryptCount(sendDest[0]);
							}
							catch(Exception x)
							{
								enqueError(ErrorInfo.from(ErrorType.EncryptFail, sendDest[0], "NextEncryptCount \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!")); //fatal error로 취급. fallback 없음.
								// Returning here stops the loop, so destinations later in the list
								// are not sent to.
								return false;
							}
							encryptedPayload.write(encryptCount);
						}
						encryptedPayload.appendFragments(payload);

						Message outputPayload = new Message();
						boolean success;
						// Secure mode uses AES; every other mode reaching here uses RC4.
						if(sendContext.encryptMode == EncryptMode.Secure)
							success = CryptoAes.encryptMessage(sessionKey.aesKey, encryptedPayload, outputPayload, 0);
						else
							success = CryptoRc4.encryptMessage(sessionKey.rc4Key, encryptedPayload, outputPayload, 0);

						// On success the frame is: message type, encrypt mode, scalar ciphertext
						// length, then the ciphertext.
						if(success)
						{
							Message header = new Message();
							if(sendContext.reliability == MessageReliability.Reliable)
							{
								header.write(MessageType.Encrypted_Reliable);
							}
							else
							{
								header.write(MessageType.Encrypted_UnReliable);
							}
							header.write(sendContext.encryptMode);
							header.writeScalar(outputPayload.getLength());

							SendFragRefs sendData = new SendFragRefs();
							sendData.add(header);
							sendData.add(outputPayload);
							ret = send_BroadcastLayer(sendData, sendContext, sendDest);
						}
						else
						{
							enqueError(ErrorInfo.from(ErrorType.EncryptFail, sendDest[0], "Encrypt Error"));
							// Rolls the counter back so the next reliable message reuses the count
							// the receiver still expects.
							if(sendContext.reliability == MessageReliability.Reliable)
								prevEncryptCount(sendDest[0]);
						}
					}
				}
				else
				{
					synchronized(this)
					{
						// Without a session key nothing is sent to this remote; only an
						// EncryptFail error is queued.
						if(errorOut.length() > 0)
						{
							enqueError(ErrorInfo.from(ErrorType.EncryptFail, sendDest[0], errorOut));
						}
						else
						{
							enqueError(ErrorInfo.from(ErrorType.EncryptFail, sendDest[0], "StartServerParameter.m_enableP2PEncryptedMessaging=false. P2P Messaging can not encrypted!!"));
						}
					}
				}
			}
		}
		return ret;
	}

	protected boolean send_CompressLayer(SendFragRefs payload, SendOpt sendContext, int[] sendTo)
	{
		// Payloads of 50 bytes or fewer are never compressed.
		if(sendContext.compressMode == CompressMode.None || payload.getTotalLength() <= 50)
			return send_SecureLayer(payload, sendContext, sendTo);

		// 압축 실제로 수행.
		Message payloadMessage = new Message();
		payloadMessage.appendFragments(payload);
		int payloadLength = payloadMessage.getLength();
		Message compressedMessage = new Message();
		compressedMessage.setLength(payloadLength);
		int actualCompressedLength = Sysutil.zlibCompressBound(payloadLength);
		// Holds the output buffer size going into zlibCompress and the actual compressed size
		// coming out.
		RefHolder<Integer> refCompressedLength = new RefHolder<Integer>(actualCompressedLength);
		
		if(!Sysutil.zlibCompress(compressedMessage.getData().data, refCompressedLength, payloadMessage.getData().data, payloadLength))
		{
			String errorText = "Packet compression failed!";
			enqueError( ErrorInfo.from(ErrorType.CompressFail, sendTo[0], errorText) );
			// If compression fails, the payload is still sent uncompressed after the error is
			// queued.
			return send_SecureLayer(payload, sendContext, sendTo);
		}
		
		actualCompressedLength = refCompressedLength.value;

		// The 9 bytes reserve room for the Compressed header. With a 200-byte payload, a 150-byte
		// result gives 159 < 200 and is sent compressed; a 195-byte result gives 204 and the raw
		// payload is sent instead.
		if(actualCompressedLength + 9 < payload.getTotalLength()) // +9는 아래 header 때문
		{
			// 실제 압축 성공으로 간주.
			compressedMessage.setLength(actualCompressedLength);
			
			// header를 더해서 보냄
			Message header = new Message();
			header.write(MessageType.Compressed);
			header.writeScalar(compressedMessage.getLength());
			// The original length lets the receiver size its buffer and verify the decompressed
			// result.
			header.writeScalar(payload.getTotalLength());
			
			SendFragRefs compressedPayload = new SendFragRefs();
			compressedPayload.add(header);
			compressedPayload.add(compressedMessage);

			return send_SecureLayer(compressedPayload, sendContext, sendTo);
		}
		else
		{
			// 압축 시도했지만 그냥 안하는게 낫다고 판단돼서 하지 않는다.
			return send_SecureLayer(payload, sendContext, sendTo);
		}
	}

	/**
	 * Every failure path restores the read offset so the caller sees the message unchanged. On
	 * success the offset is left just after the two length fields.
	 */
	protected boolean processMessage_Compressed(ReceivedMessage receivedInfo, Message uncompressedOutput)
	{
		Message compressedMessage = receivedInfo.unsafeMessage;
		int orgReadOffset = compressedMessage.getReadOffset();

		int compressedPayloadLength, uncompressedPayloadLength;
		try
		{
			compressedPayloadLength = compressedMessage.readScalarInt();
			uncompressedPayloadLength = compressedMessage.readScalarInt();
		}
		catch(Exception e)
		{
			compressedMessage.setReadOffset(orgReadOffset);
			return false;
		}

		// Rejects declared sizes above the maximum message length before any buffer is sized from
		// them.
		if(uncompressedPayloadLength > this.getMessageMaxLength())
		{
			compressedMessage.setReadOffset(orgReadOffset);
			return false;
		}

		//Compressed 메시지의 복호화를 수행한다.
		int actualUncompressedLength = uncompressedPayloadLength;
		uncompressedOutput.setLength(uncompressedPayloadLength);
		RefHolder<Integer> refActualUncompressedLength = new RefHolder<Integer>(actualUncompressedLength);
		// Decompresses from the current read offset and succeeds only if the output is exactly the
		// declared uncompressed length.
		if(!Sysutil.zlibUncompress(uncompressedOutput.getData().data, refActualUncompressedLength, compressedMessage.getData().data, compressedMessage.getReadOffset(), compressedPayloadLength) ||
			refActualUncompressedLength.value != uncompressedPayloadLength)
		{
			compressedMessage.setReadOffset(orgReadOffset);
			return false;
		}
		return true;
	}

	@Override
	public void attachProxy(RmiProxy proxy) 
	{		
		// Registration is refused once async callbacks may run.
		if(asyncCallbackMayOccur())
			throw new RuntimeException(AsyncCallbackMayOccurErrorText);
	
		// 다른 Proxy와 RMI ID 관점에서 교집합은 없어야 함
		for (int i=0;i<proxyList_NOCSLOCK.size();i++) 		
		{
			RmiProxy attached = proxyList_NOCSLOCK.get(i);
			if(attached.getFirstRmiID() >= 65530 || attached.getLastRmiID() < 1)
				throw new RuntimeException(BadRmiIDErrorText);
			// Ranges are compared half-open as [first, last+1). For example, an attached
			// 64500–64520 and a new 64510–64530 overlap, so this throws.
			if(!Sysutil.isCombinationEmpty(
				attached.getFirstRmiID(), attached.getLastRmiID()+1,
				proxy.getFirstRmiID(), proxy.getLastRmiID()+1)
				)
				throw new RuntimeException(DuplicatedRmiIDErrorText);
		}

		// The back-reference is cleared again by detachProxy or cleanupEveryProxyAndStub.
		proxy.core = this;
		proxyList_NOCSLOCK.add(proxy);
	}

	/**
	 * Applies the same overlap rule as attachProxy, without the async-callback or ID-bound checks.
	 */
	@Override
	public void attachStub(RmiStub stub) 
	{
		// 다른 stub과 RMI ID 관점에서 교집합은 없어야 함
		for (int i=0;i<stubList_NOCSLOCK.size();i++) 		
		{
			RmiStub attached = stubList_NOCSLOCK.get(i);
			if(!Sysutil.isCombinationEmpty(
				attached.getFirstRmiID(), attached.getLastRmiID()+1,
				stub.getFirstRmiID(), stub.getLastRmiID()+1)
				)
				throw new RuntimeException(DuplicatedRmiIDErrorText);
		}

		stub.core = this;
		stubList_NOCSLOCK.add(stub);
	}

	@Override
	public void detachProxy(RmiProxy proxy) 
	{
		if(asyncCallbackMayOccur())
			throw new RuntimeException(AsyncCallbackMayOccurErrorText);

		// Matches by identity and removes only the first match; a proxy that is not attached is a
		// no-op.
		for (int i=0;i<proxyList_NOCSLOCK.size();i++)
		{
			RmiProxy attached = proxyList_NOCSLOCK.get(i);
			if(attached == proxy)
			{
				proxyList_NOCSLOCK.remove(i);
				proxy.core = null;
				break;
			}
		}
	}

	@Override
	public void detachStub(RmiStub stub) 
	{
		for (int i=0;i<stubList_NOCSLOCK.size();i++)
		{
			RmiStub attached = stubList_NOCSLOCK.get(i);
			if(attached == stub)
			{
				stubList_NOCSLOCK.remove(i);
				stub.core = null;
				break;
			}
		}
	}

	public void showError_NOCSLOCK(ErrorInfo errorInfo)
	{
		// If no event sink is set, the error is dropped.
		if(getEventSink_NOCSLOCK() != null)
			getEventSink_NOCSLOCK().onError(errorInfo);
	}

	@Override
	public void showNotImplementedRmiWarning(String RMIName)
	{
		enqueWarning(ErrorInfo.from(ErrorType.InvalidPacketFormat, getLocalHostID(), String.format("Warning: Not Implemented Rmi %s Called!", RMIName)));
	}

	@Override
	public void postCheckReadMessage(Message msg, String RMIName) 
	{
		// 일치 여부 확인하고 경고 찍는다.
		if(msg.getReadOffset() != msg.getLength())
			enqueWarning(ErrorInfo.from(ErrorType.InvalidPacketFormat, getLocalHostID(), String.format("Warning: Rmi Received Message %s can't Read All!", RMIName)));
	}

	protected boolean processMessage_Encrypted(MessageType msgType, ReceivedMessage receivedInfo, Message decryptedOutput)
	{
		Message msg = receivedInfo.getReadOnlyMessage();

		int orgReadOffset = msg.getReadOffset();
		EncryptMode encryptMode;
		try
		{
			encryptMode = msg.readEncryptMode();
			// The scalar length field is read only to skip it; decryption starts at the offset
			// that follows it.
			msg.readScalarInt();
		}
		catch(Exception e)
		{
			msg.setReadOffset(orgReadOffset);
			return false;
		}

		String errorOut = "";

		// decrypt
		SessionKey sessionKey = getCryptSessionKey(receivedInfo.remoteHostID);
		boolean decryptedSuccess = false;
		// A missing key or a mode other than Secure or Fast leaves decryptedSuccess false, so the
		// message is reported as DecryptFail.
		if(sessionKey != null)
		{
			if(encryptMode == EncryptMode.Secure)
				decryptedSuccess = CryptoAes.decryptMessage(sessionKey.aesKey, msg, decryptedOutput, msg.getReadOffset());
			else if(encryptMode == EncryptMode.Fast)
				decryptedSuccess = CryptoRc4.decryptMessage(sessionKey.rc4Key, msg, decryptedOutput, msg.getReadOffset());
		}
		if(decryptedSuccess == false)
		{
			synchronized(this)
			{
				errorOut += " decrypt failed";
				enqueError(ErrorInfo.from(ErrorType.DecryptFail, receivedInfo.remoteHostID, errorOut));
				msg.setReadOffset(orgReadOffset);
				return false;
			}
		}

		if(msgType == MessageType.Encrypted_Reliable)
		{
			// 앞에 2바이트를 읽어서 encrypt count가 맞는지 확인함.		
			short decryptCount1;
			char expectedDecryptCount;
			
			try
			{
				decryptCount1 = decryptedOutput.readShort();
				expectedDecryptCount = getExpectedDecryptCount(receivedInfo.remoteHostID);
			}
			catch(Exception e)
			{
				synchronized(this)
				{
					enqueError(ErrorInfo.from(ErrorType.DecryptFail, receivedInfo.remoteHostID, "decryptCount1 read or getExpectedDecryptCount failed!!"));
					msg.setReadOffset(orgReadOffset);
					return false;
				}
			}
			// Both values are 16-bit, so the cast compares bit patterns. For example, a char of
			// 65535 becomes -1, matching a signed readShort of the same bytes.
			short decryptCount2 = (short)expectedDecryptCount;
			if(decryptCount1 != decryptCount2)
			{
				synchronized(this)
				{
					String errtxt = String.format("decryptCount1(%d) != decryptCount2(%d)", decryptCount1, decryptCount2);
					enqueError(ErrorInfo.from(ErrorType.DecryptFail, receivedInfo.remoteHostID, errtxt));
					msg.setReadOffset(orgReadOffset);
					return false;
				}
			}

			// The expected count advances only after a match, keeping the receiver in step with
			// the sender's nextEncryptCount.
			nextDecryptCount(receivedInfo.remoteHostID);
		}
		return true;
	}
	
	void checkDefaultTimeoutTimeValidation(double timeoutTime)
	{
		// Timeouts below the configured default no-ping timeout are rejected.
		if(timeoutTime < NetConfig.getDefaultNoPingTimeoutTime())
			throw  new RuntimeException("No ping timeout value is too small!");
	}

	/// user custom 메시지 전송을 수행합니다.
	public boolean sendUserMessage(int[] remotes, RmiContext rmiContext, byte[] payload)
	{
		// Frames the bytes as UserMessage type, scalar length and raw payload, then hands them to
		// send with options built from the context.
		rmiContext.assureValidation();

		Message header = new Message();
		header.write(MessageType.UserMessage);
		header.writeScalar(payload.length);

		SendFragRefs fragRefs = new SendFragRefs();
		fragRefs.add(header);
		fragRefs.add(payload, payload.length);

		return send(fragRefs, new SendOpt(rmiContext), remotes);
	}

	protected void cleanupEveryProxyAndStub()
	{
		// Back-references are cleared before the lists are emptied, so no proxy or stub keeps
		// pointing at this core.
		for(int i=0;i<this.proxyList_NOCSLOCK.size();i++)
		{
			this.proxyList_NOCSLOCK.get(i).core = null;
		}
		this.proxyList_NOCSLOCK.clear();

		for(int i=0;i<this.stubList_NOCSLOCK.size();i++)
		{
			this.stubList_NOCSLOCK.get(i).core = null;
		}
		this.stubList_NOCSLOCK.clear();
	}

};

/// @endcond

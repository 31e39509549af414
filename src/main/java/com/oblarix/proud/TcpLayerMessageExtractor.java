package com.oblarix.proud;

import java.util.List;

class TcpLayerMessageExtractor
{
	public byte[] recvStream = null;
	public int recvStreamCount = 0;
	public List<ReceivedMessage> extractedMessageAddTarget = null;
	public int senderHostID = 0;
	public int messageMaxLength = 0;
	public int outLastSuccessOffset = 0;
	public int addedCount = 0;

	public ErrorType extract(int readoffset)
	{
		assert messageMaxLength > 0;

		// 받은 데이터가 없으면 리턴
		if (recvStreamCount == 0)
		{
			addedCount = 0;
			outLastSuccessOffset = 0;
			return ErrorType.Ok;
		}

		addedCount = 0;

		Message msg = new Message();
		msg.useExternalBuffer(recvStream, recvStreamCount);
		msg.setLength(recvStreamCount);
		msg.setReadOffset(readoffset);
		int lastSuccessOffset = 0;
		while (true)
		{
			ByteArray content = new ByteArray();
			int payloadLength;

			try
			{
				// 메시지를 읽어보고
				if (msg.readShort() != TcpLayer_C.Splitter)
				{
					break;
				}

				// 길이를 읽어보고
				payloadLength = msg.readScalarInt();
			}
			catch (Exception e)
			{
				// EOM exception 인 경우.
				outLastSuccessOffset = lastSuccessOffset;
				return ErrorType.Ok;
			}

			// 수신한 데이터의 길이가 음수이면 에러 발생
			if (payloadLength < 0)
			{
				outLastSuccessOffset = msg.getLength();
				addedCount = -1;
				return ErrorType.InvalidPacketFormat;
			}

			// 수신한 데이터의 길이가 설정한 메시지 최대 길이보다 크면 에러 발생
			if (payloadLength > messageMaxLength)
			{
				outLastSuccessOffset = msg.getLength();
				addedCount = -1;
				return ErrorType.TooLargeMessageDetected;
			}

			// 길이가 충분치 않으면 나중에 다시 짜르도록 한다.
			if (msg.canRead(payloadLength) == false)
			{
				outLastSuccessOffset = lastSuccessOffset;
				return ErrorType.Ok;
			}

			content.setCount(payloadLength);

			// 짜른다. 읽지 못하면 나중에 다시 시도한다.
			if (msg.read(content.data, payloadLength) == false)
			{
				outLastSuccessOffset = lastSuccessOffset;
				return ErrorType.Ok;
			}

			// 받은 메시지를 담을 객체를 만든다.
			ReceivedMessage ri = new ReceivedMessage();
			ri.remoteHostID = senderHostID;

			// 잘라낸 데이터로 메시지를 만든다.
			ri.unsafeMessage = new Message(content);
			extractedMessageAddTarget.add(ri);

			// 마지막 성공 오프셋을 갱신한다.
			lastSuccessOffset = msg.getReadOffset() - readoffset;

			// 카운트 값을 증가시킨다.
			addedCount++;

		}

		// 에러 발생
		outLastSuccessOffset = msg.getLength();
		addedCount = -1;
		return ErrorType.InvalidPacketFormat;

	}

}

package com.oblarix.proud;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

class TcpSendQueue
{
	private Queue<TcpPacketCtx> queue = new LinkedList<TcpPacketCtx>();

	private TcpPacketCtx partialSentPacket = null;
	private int partialSentLength = 0;

	// 큐의 총 길이
	private int totalLength = 0;

	// 수신측의 최근 수신 속도
	private RecentReceiveSpeedAtReceiverSide recentReceiveSpeedAtReceiverSide = new RecentReceiveSpeedAtReceiverSide();

	// 보내는 양을 제한한다.
	public SendBrake sendBrake = new SendBrake();

	// 허용되는 최대 송신 속도
	public AllowedMaxSendSpeed allowedMaxSendSpeed = new AllowedMaxSendSpeed();

	// 송신 속도 측정
	public SendSpeedMeasurer sendSpeed = new SendSpeedMeasurer();

	public void pushBack_Copy(SendFragRefs sendData, TcpSendOpt sendOpt)
	{
		TcpPacketCtx packet = new TcpPacketCtx();

		// set option.
		packet.fromSendOpt(sendOpt);
		sendData.toAssembledByteArray(packet.packet);
		queue.add(packet);

		totalLength += packet.packet.getCount();
	}

	public void fillSendBuf(ByteArray output, int length)
	{
		output.setCount(0);
		int accTotal = 0;
		if (partialSentPacket != null)
		{
			int len = partialSentPacket.packet.getCount() - partialSentLength;
			assert len > 0;
			// 이미 보낸 부분을 제외한 나머지만 추가한다.
			byte[] remaining = Arrays.copyOfRange(partialSentPacket.packet.data, partialSentLength, partialSentLength + len);
			output.addRange(remaining, len);
			accTotal += len;
		}

		// length만큼 채워지면 중단한다.
		Iterator<TcpPacketCtx> itr = queue.iterator();
		while (itr.hasNext())
		{
			TcpPacketCtx e = itr.next();
			// 조각들을 하나의 버퍼로 뭉쳐서 송신을 한다.	
			output.addRange(e.packet.data, e.packet.getCount());
			accTotal += e.packet.getCount();

			if (accTotal < length)
			{
				continue;
			}
			break;
		}
	}

	public int getLength()
	{
		return totalLength;
	}

	public void popFront(int length)
	{
		if (length < 0)
		{
			Sysutil.throwInvalidArgumentException();
		}

		if (length == 0)
		{
			return;
		}

		// 이전 보냄 이후에 partial로 아직 다 안나간 것이 따로 있다면
		if (partialSentPacket != null)
		{
			// 길이가 못 찰 경우
			if (partialSentLength + length < partialSentPacket.packet.getCount())
			{
				partialSentLength += length;
				totalLength -= length;
				return;
			}
			else
			{
				// size가 정확히 일치하거나 더 크다. 현재 partialSentPacket은 다 나갔다.
				int remainder = partialSentPacket.packet.getCount() - partialSentLength;
				totalLength -= remainder;
				length -= remainder;

				partialSentPacket = null;
				partialSentLength = 0;
			}
		}

		// 나머지 보낸 양만큼 큐의 앞에서 제거한다.
		while (length > 0 && queue.size() > 0)
		{
			TcpPacketCtx headPacket = queue.poll();
			if (headPacket.packet.getCount() <= length)
			{
				totalLength -= headPacket.packet.getCount();
				length -= headPacket.packet.getCount();
				continue;
			}
			else // packet.count > length일 때.
			{
				partialSentPacket = headPacket;
				partialSentLength = length;
				totalLength -= length;
				length = 0;
			}
		}

	}

	public void doForLongInterval(double currTime)
	{
		sendBrake.doForLongInterval(currTime);
		sendSpeed.doForLongInterval(currTime);
		recentReceiveSpeedAtReceiverSide.doForLongInterval(currTime);
		allowedMaxSendSpeed.doForLongInterval(sendSpeed.getRecentSpeed(), recentReceiveSpeedAtReceiverSide.getValue());
	}
}

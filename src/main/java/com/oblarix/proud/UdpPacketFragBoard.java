package com.oblarix.proud;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

////////////////////////////////////////////////////////////////////////////////////////////////////
// CRITICAL I/F CLASS : 물론 여기에는 sendto/read/ICMP error 처리 등은 전혀 없다. 순수한 algorithm 객체일 뿐이다.
//
// 보낼 UDP 메시지들을 remote 주소별, priority별 queue에 쌓아두고,
// 꺼낼 때 full packet 또는 MTU 길이 이하의 fragment 하나로 만들어준다.
// UDP 패킷 송출(sendto)은 UdpPacketFragBoardOutput 객체만을 사용하여 caller(agent)가 담당한다.
//
//    [LOCK POLICY]
// 이 클래스는 locking하지 않는다. 호출자가 직접 lock해야 한다.
////////////////////////////////////////////////////////////////////////////////////////////////////

class UdpPacketFragBoard
{
	/**
	 * Marks a fragment. It is shifted into the top 2 bits (bits 14-15) of splitterFilter, so only
	 * values 0-3 fit.
	 */
	public static final byte FragSplitter=1; // fragment 패킷. splitterFilter의 상위 2비트에 기록된다.
	public static final byte FullPacketSplitter=2; // full 패킷. splitterFilter의 상위 2비트에 기록된다.

	class PacketQueue extends ListNode<PacketQueue>
	{
		class PerPriorityQueue
		{
			public ListNode<UdpPacketCtx>.ListOwner fraggableUdpPacketList = new UdpPacketCtx().createOwner();
			public ListNode<UdpPacketCtx>.ListOwner noFraggableUdpPacketList = new UdpPacketCtx().createOwner();
			public int getTotalLengthInBytes()
			{
				int ret=0;
				
				UdpPacketCtx ctx;
				for (ctx=fraggableUdpPacketList.getFirst(); ctx!=null; ctx=ctx.getNext() )
				{
					ret += ctx.packet.getCount();
				}
				for (ctx=noFraggableUdpPacketList.getFirst(); ctx!=null; ctx=ctx.getNext() )
				{
					ret += ctx.packet.getCount();
				}
				return ret;
			}
		}
		
		/**
		 * Sized by Last.ordinal(), so Last itself is not a valid index. addNewPacket rejects it.
		 */
		protected PerPriorityQueue[] priorities = new PerPriorityQueue[MessagePriority.Last.ordinal()]; // 0이 top. 값이 클 수록 낮은 중요도
		protected double lastAccessedTime = 0;
		protected InetSocketAddress remoteAddr=NetUtil.makeUnassignedInetSocketAddress(); // 중복 객체이지만 편의를 위해 둔다.
		protected int filterTag = 0;

		//-----------------------------------------------------------------------
		// fragment로 쪼개어 보낼 패킷들을 모아둔 곳(fragboard)과 그 진행 상태
		protected List<UdpPacketCtx> fragBoardedPackets = new ArrayList<UdpPacketCtx>(); // 0이 머리.
		protected int fragBoardTotalBytes = 0;
		protected int destFragID = 0; // resetFragBoardState에서 0으로 리셋. 그리고 fragment 하나를 만들 때마다 ++.
		protected int globalOffsetInFragBoard = 0; // fragboard 전체에서 지금까지 꺼낸 bytes
		protected int localOffsetInFragBoard = 0; // 현재 UdpPacketCtx 안에서의 offset
		protected int srcIndexInFragBoard = 0; // 현재 읽고 있는 fragBoardedPackets의 index
		//-----------------------------------------------------------------------

		protected long currentPacketID = 0; // fragboard를 새로 채울 때마다 증가한다.


		// Packet queue에 고유의 brake를 갖는다.
		protected SendBrake sendBrake = new SendBrake();
		protected SendSpeedMeasurer sendSpeed = new SendSpeedMeasurer();
		protected AllowedMaxSendSpeed allowedMaxSendSpeed = new AllowedMaxSendSpeed();
		protected RecentReceiveSpeedAtReceiverSide recentReceiveSpeedAtReceiverSide = new RecentReceiveSpeedAtReceiverSide();
		
		public PacketQueue()
		{
			// 모든 priority queue들은 모두 만들어둔다.
			for (int i=0; i<MessagePriority.Last.ordinal(); i++)
			{
				priorities[i] = new PerPriorityQueue();
			}
		}

		// priority queue들과 fragboard의 메시지 개수 합산.
		public int getTotalCount() 
		{
			int ret = 0;
			for (int i = 0; i<MessagePriority.Last.ordinal(); i++)
			{
				ret += priorities[i].fraggableUdpPacketList.getCount();
				ret += priorities[i].noFraggableUdpPacketList.getCount();
			}
			return ret + fragBoardedPackets.size();
		}


		// 모든 priority queue와 fragboard가 텅 비었으면 true
		boolean isEmpty()
		{										  
			// 하나라도 비어있지 않은 큐가 있으면 false
			for (int i = 0; i < MessagePriority.Last.ordinal(); i++)
			{
				if (!(priorities[i].fraggableUdpPacketList.getCount() <= 0
					&& priorities[i].noFraggableUdpPacketList.getCount() <= 0))
					return false;
			}

			if (!(fragBoardedPackets.size() <= 0))
				return false;

			return true;
		}
		// PacketQueue가 보유중인 모든 패킷들의 전체 길이를 구한다. 단위 bytes
		public int getTotalLengthInBytes() 
		{
			int ret=0;
			for (int i=0; i<MessagePriority.Last.ordinal(); i++)
			{
				ret += priorities[i].getTotalLengthInBytes();
			}
			
			// fragboard에서 아직 꺼내지 않은 만큼
			if (fragBoardTotalBytes>0)
			{
				// Subtracts the part already sent as fragments. For example, a 2500-byte fragboard
				// with 1000 bytes popped counts as 1500.
				ret += (fragBoardTotalBytes-globalOffsetInFragBoard);
			}

			return ret;
		}
		
		// 현재 메시지를 보낼 수 있는지 판단
		public boolean isExistant(double currTime, boolean enableSendBrake)
		{
			boolean existant = false;

			// Fragboard packets count here. A partly sent fragboard keeps the queue sendable even
			// when every priority queue is empty.
			if (getTotalCount() != 0) {
				if (!enableSendBrake) // 보낼 것이 있음
				{
					existant = true;
				} else {
					// brake가 필요하지 않으면 보내기 가능
					if (!sendBrake.brakeNeeded(currTime, allowedMaxSendSpeed.getValue()))
					{
						existant = true;
					}
				}
			}

			return existant;
		}
		
		//-----------------------------------------------------------------------------------------------------------------------------------------------------
		public void popFragmentOrFullPacket(double absoluteTime, UdpPacketFragBoardOutput output)
		{
			// 일단 완전 새로운 패킷을 제작한다.
			UdpPacketCtx headFullPacket = null;
			// non-fraggable이 무조건 앞선다.
			for (int iPriority=0; iPriority<MessagePriority.Last.ordinal(); iPriority++)
			{
				PerPriorityQueue perPriorityQueue = priorities[iPriority];

				// Non-fraggable packets of every priority go before any fraggable one. Each call
				// sends exactly one of them.
				headFullPacket = perPriorityQueue.noFraggableUdpPacketList.getFirst();
				if (headFullPacket==null)
				{
					continue;
				}

				output.resetForReuse();

				// Copies remoteAddr into a new object instead of handing the queue's own field to
				// the output.
				output.sendTo = new InetSocketAddress(remoteAddr.getAddress(), remoteAddr.getPort());
				output.fragHeader.splitterFilter=0;
				// The low byte below is filterTag XOR packetID. Packet ID is 0 for full packets,
				// so it reduces to filterTag & 0xff.
				output.fragHeader.splitterFilter |= FullPacketSplitter<<14; // 2: full packet
				output.fragHeader.inoutLongPacketLength = headFullPacket.packet.getCount();
				output.fragHeader.inoutLongPacketID = 0;
				output.fragHeader.inoutLongFragID = 0;
				output.fragHeader.splitterFilter |= (char)((filterTag ^ output.fragHeader.inoutLongPacketID)&0xff);

				Message writeFullMsg=new Message(output.sendFragFrag);
				writeFullMsg.write(output.fragHeader); // frag header 기록

				output.sendFragFrag.addRange(headFullPacket.packet.data, headFullPacket.packet.getCount()); // packet을 그대로 뒤에 붙인다.
	
				output.ttl = headFullPacket.ttl;
				output.owningPackets.add(headFullPacket);

				// The packet leaves the queue as soon as it is framed. Only output.owningPackets
				// refers to it after this.
				perPriorityQueue.noFraggableUdpPacketList.erase(headFullPacket); // 송신 성공을 기다릴 필요가 없다. UDP는 realtime으로 간다.

				int len = output.sendFragFrag.getCount();
				sendBrake.accumulate(len, absoluteTime);
				sendSpeed.accumulate(len, absoluteTime);
				return;
			}

			// 여기부터는 fraggable이다.

			assert(NetConfig.MessageMaxLength<2147473647); // 안전임 이건

			// A non-empty fragboard means earlier fragments are still pending. The same board
			// keeps going, and nothing new is gathered until it is fully sent.
			boolean fragBoardWasEmpty = fragBoardedPackets.size()==0;
			short ttl=-1;

			// To gather fraggables
			if (fragBoardWasEmpty) // 전에 것이 없으면
			{
				resetFragBoardState(); //0으로 리셋.
				// All fragments of this board carry this ID. It is cast to int in the header.
				currentPacketID++;

				// 그리고 priority 순으로 fraggable들을 모은다.
				int appendCount = 0;
				
				priorityLoop: for (int iPriority = 0; iPriority<MessagePriority.Last.ordinal(); iPriority++)
				{
					PerPriorityQueue perPriorityQueue = priorities[iPriority];
					boolean gatherDone = false;
					while (true)
					{
						// An empty priority list breaks to the next priority. A packet that does
						// not fit ends gathering for all priorities, so a lower priority never
						// overtakes a waiting higher one.
						if (perPriorityQueue.fraggableUdpPacketList.getCount() > 0)
						{
							UdpPacketCtx head = perPriorityQueue.fraggableUdpPacketList.getFirst();

							// 첫 머리는 이대로 추가.
							if (appendCount == 0)
							{
								fragBoardedPackets.add(head);
								fragBoardTotalBytes += head.packet.getCount();
								ttl = head.ttl;
								perPriorityQueue.fraggableUdpPacketList.erase(head);
								appendCount += 1;
								continue;
							}
							// 그리고 이것은 ttl 타입까지 일치해야 한다. 
							else if (fragBoardTotalBytes + head.packet.getCount() < NetConfig.MtuLength
								&& ttl == head.ttl) // 이 판단은 frag header까지 포함해야 하는데, 편의상 안 했다.
							{
								fragBoardedPackets.add(head);
								fragBoardTotalBytes += head.packet.getCount();
								perPriorityQueue.fraggableUdpPacketList.erase(head);
								appendCount += 1;
								continue;
							}
							else // 더 담을 수 없으면 그만
							{
								gatherDone = true;
							}
						}

						if (gatherDone) // 더 담을 수 없으면 수집을 모두 끝낸다.
						{
							break priorityLoop;
						}
						// 현재 priority queue가 비었으면 다음 priority로
						break;
					}
				}
			}
			
			// This is reached only when neither non-fraggable nor fraggable packets exist. Callers
			// must check isEmpty() first.
			if (fragBoardTotalBytes<=0)
			{
				assert(false); // make sure
				Sysutil.throwInvalidArgumentException();
			}

			output.resetForReuse();
			
			output.sendTo = new InetSocketAddress( remoteAddr.getAddress(), remoteAddr.getPort() );
			// Example: with a 2500-byte board and MtuLength 1000, calls give fragments of 1000,
			// 1000 and 500 bytes, with frag IDs 0, 1, 2.
			int currentFragLength = Math.min(NetConfig.MtuLength, fragBoardTotalBytes-globalOffsetInFragBoard);
			output.fragHeader.splitterFilter=0;
			output.fragHeader.splitterFilter |= FragSplitter<<14;
			output.fragHeader.inoutLongPacketLength = fragBoardTotalBytes;
			output.fragHeader.inoutLongPacketID = (int)currentPacketID;
			output.fragHeader.inoutLongFragID = destFragID;
			// Same low-byte rule as full packets, but XOR'd with the real packet ID.
			output.fragHeader.splitterFilter |= (char)((filterTag ^ output.fragHeader.inoutLongPacketID)&0xff);

			Message writeOnlyMsg=new Message(output.sendFragFrag);
			writeOnlyMsg.write(output.fragHeader); // frag header 기록

			output.ttl = ttl;

			// 이제 fragboard에서 읽기 시작한다.
			int oldGlobalOffsetInFragBoard = globalOffsetInFragBoard; // 백업
			// One fragment may span several gathered packets. Each pass copies up to the end of
			// the current packet or of the fragment, whichever is first.
			while (globalOffsetInFragBoard<oldGlobalOffsetInFragBoard+currentFragLength) // for every fraggable
			{
				UdpPacketCtx curPacket = fragBoardedPackets.get(srcIndexInFragBoard);

				// 이번 fragment의 남은 길이와 현재 패킷의 남은 길이 중 작은 것만큼 붙인다.
				int fragAppendeeLength = Math.min(oldGlobalOffsetInFragBoard+currentFragLength-globalOffsetInFragBoard, curPacket.packet.getCount()-localOffsetInFragBoard);
				// This is zero or less only if the offsets went out of step with
				// fragBoardedPackets. The board is dropped before throwing.
				if (fragAppendeeLength<=0)
				{
					assert(false);// make sure
					fragBoardedPackets.clear();
					throw new RuntimeException("Unexpected at PacketQueue Pop!");
				}

				output.sendFragFrag.addRange(curPacket.packet.data, localOffsetInFragBoard,fragAppendeeLength);

				localOffsetInFragBoard+=fragAppendeeLength;
				globalOffsetInFragBoard+=fragAppendeeLength;
				assert(localOffsetInFragBoard<=curPacket.packet.getCount());
				if (localOffsetInFragBoard==curPacket.packet.getCount() ) // scan 끝
				{
					// Moves to the next gathered packet. localOffset is always relative to the
					// packet at srcIndexInFragBoard.
					srcIndexInFragBoard++;
					localOffsetInFragBoard=0; // reset
				}
			}
			assert(globalOffsetInFragBoard==(oldGlobalOffsetInFragBoard+currentFragLength));
			assert(globalOffsetInFragBoard<=fragBoardTotalBytes);
		
			destFragID++; // 다 썼으면, 다음 번 id를 위해
			
			// fragboard를 모두 보냈으면, 이것들을 pop명단에 추가
			if (globalOffsetInFragBoard==fragBoardTotalBytes)
			{
				// Packets are handed to the output only with the last fragment. Until then they
				// stay in fragBoardedPackets and count toward getTotalCount.
				output.owningPackets.addAll(fragBoardedPackets);

				// 그리고 비운다
				fragBoardedPackets.clear();
			}

			int len = output.sendFragFrag.getCount();
			// Full packets feed the brake and speed meters the same way, before their return above.
			sendBrake.accumulate(len, absoluteTime);
			sendSpeed.accumulate(len, absoluteTime);
		}
		
		/// <summary>
		///  fragboard를 새로 채우기 전에 0으로 reset
		///  </summary>
		private void resetFragBoardState()
		{
			fragBoardTotalBytes = 0;
			destFragID=0; // 0, 1, 2, 3순이다.
			globalOffsetInFragBoard = 0;
			localOffsetInFragBoard = 0;
			srcIndexInFragBoard = 0;
		}

	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// 보낼 것이 있는 PacketQueue 목록
	private ListNode<PacketQueue>.ListOwner existants;

	private Map<InetSocketAddress,PacketQueue> addrPortToQueueMap=new HashMap<InetSocketAddress,PacketQueue>();

	// 이게 설정되면 UDP 속도 자동 제한이 작동한다.
	private boolean enableSendBrake=true;

	private IUdpPacketFragBoardDg dg = null;

	public UdpPacketFragBoard(IUdpPacketFragBoardDg inputDg) 
	{ 
		// The throw-away PacketQueue only serves to create the list owner. It is never placed in
		// the map.
		existants=new PacketQueue().createOwner();

		dg=inputDg; 
	} 

	// 해당 주소의 PacketQueue를 없앤다. existant list에 등록되어 있으면 거기서도 뺀다.
	public void remove(InetSocketAddress key)
	{
		PacketQueue pq = addrPortToQueueMap.get(key);
		if (pq != null)
		{
			// A non-null owner means the queue is linked in existants, which is the only list it
			// joins.
			if (pq.getOwner() != null)
			{
				existants.erase(pq);
			}
			addrPortToQueueMap.remove(key);
		}
	}

	public void clear()
	{
		for (Map.Entry<InetSocketAddress, UdpPacketFragBoard.PacketQueue> entry : addrPortToQueueMap.entrySet())
		{
			PacketQueue p = entry.getValue();
			if (p.getOwner() != null)
			{
				// Queues must be unlinked from existants before the map is cleared. Otherwise
				// existants would keep queues the map no longer holds.
				existants.erase(p);
			}
		}

		addrPortToQueueMap.clear();
	}


	// 주어진 p가 아직 existant list에 없고, 보낼 수 있는 상태이면 추가한다.
	private void addToExistantsOnNeed(PacketQueue p, double currTime)
	{
		if (p.getOwner() == null && p.isExistant(currTime, enableSendBrake))
		{
			existants.pushBack(p);
		}
	}


	public boolean enableSendBrake()
	{
		return enableSendBrake;
	}
	public void enableSendBrake(boolean value)
	{
		enableSendBrake=value;
	}

	public void addNewPacket(int finalDestHostID, short filterTag, InetSocketAddress sendTo, SendFragRefs sendData, double addedTime, UdpSendOpt sendOpt)
	{
		// 보낼 것이 없으면 무시
		if (sendData.isEmpty())
		{
			return;
		}

		PacketQueue packetQueue;
		packetQueue = addrPortToQueueMap.get(sendTo);
		if (packetQueue == null)
		{
			// 못찾으면 새로 만들어
			packetQueue = new PacketQueue();
			packetQueue.remoteAddr = sendTo;
			// filterTag is set only when the queue is created. Later calls with another tag for
			// the same address do not change it.
			packetQueue.filterTag = filterTag;
			packetQueue.lastAccessedTime = addedTime;

			addrPortToQueueMap.put(sendTo, packetQueue);
		}

		if (!packetQueue.remoteAddr.equals(sendTo))
		{
			throw new RuntimeException("PacketQueue consistency failed!");
		}

		// Last and anything beyond it are rejected because priorities has only Last.ordinal()
		// slots.
		if (sendOpt.priority.ordinal() < 0
			|| sendOpt.priority.ordinal() >= MessagePriority.Last.ordinal())
			Sysutil.throwInvalidArgumentException();

		// priority queue 설정이 비활성화된 상태일 경우
		if (!NetConfig.EnableMessagePriority)
			sendOpt.priority = MessagePriority.Ring0;

		// 해당 priority의 queue
		PacketQueue.PerPriorityQueue subQueue
			= packetQueue.priorities[sendOpt.priority.ordinal()];


		// 같은 uniqueID로 같은 host에게 가는 패킷이 이미 있으면 그 내용을 대체한다.
		boolean foundSame = false;
		// Replacement needs a non-zero uniqueID and a non-zero finalDestHostID. Only the list
		// matching this priority and fraggability is searched.
		if (sendOpt.uniqueID != 0)
		{
			UdpPacketCtx subQueueElem;
			if (sendOpt.INTERNAL_USE_fraggingOnNeed)
			{
				subQueueElem = subQueue.fraggableUdpPacketList.getFirst();
			}
			else
			{
				subQueueElem = subQueue.noFraggableUdpPacketList.getFirst();
			}

			// 큐를 뒤져본다.
			while (subQueueElem != null && finalDestHostID != 0)
			{
				if (subQueueElem.uniqueID != 0 && sendOpt.uniqueID == subQueueElem.uniqueID && finalDestHostID == subQueueElem.hostID)
				{
					// 기존의 것을 대체한다.
					sendData.copyTo(subQueueElem.packet);
					foundSame = true;
					break;
				}

				subQueueElem = subQueueElem.getNext();
			}
		}

		if (!foundSame)
		{
			UdpPacketCtx sendInfo;
			sendInfo = new UdpPacketCtx();
			if (sendOpt.INTERNAL_USE_fraggingOnNeed)
			{
				subQueue.fraggableUdpPacketList.pushBack(sendInfo);
			}
			else
			{
				subQueue.noFraggableUdpPacketList.pushBack(sendInfo);
			}

			sendInfo.uniqueID = sendOpt.uniqueID;
			sendInfo.ttl = sendOpt.ttl;
			sendInfo.hostID = finalDestHostID;

			sendData.copyTo(sendInfo.packet);
		}

		if (!(!packetQueue.isEmpty()))
		{
			throw new RuntimeException("PacketQueue consistency 2 failed!");
		}

		// 보낼 것이 생겼으니 필요하면 existant list에 넣는다.
		packetQueue.lastAccessedTime = addedTime;
		// Only the caller's time is checked here. A braked queue is added later by
		// doForShortInterval.
		addToExistantsOnNeed(packetQueue, addedTime);
	}

	public int getTotalPacketCountOfAddr(InetSocketAddress addr)
	{
		PacketQueue pq = addrPortToQueueMap.get(addr);

		return pq != null ? pq.getTotalCount() : 0;
	}

	public boolean isEmptyPacketQueueOfAddr(InetSocketAddress addr)
	{
		PacketQueue pq = addrPortToQueueMap.get(addr);

		return pq != null ? pq.isEmpty() : true;
	}

	public int fromTotalPacketInBytesByAddr(InetSocketAddress addr)
	{
		PacketQueue pq = addrPortToQueueMap.get(addr);
		return pq != null ? pq.getTotalLengthInBytes() : 0;
	}

	//----------------------------------------------------------------------------------------------------------------
	// <summary>
	// 하나의 패킷을 만들어주는 것에 집중한다.
	// 하나의 패킷은 frag free일 수도 있고 frag일 수도 있다.
	// 
	// return true if something is poped out.
	// The job of this func is to return exactly one packet in case of frags or packets existant.
	// </summary>
	public boolean popAnySendQueueFilledOneWithCoalesce(UdpPacketFragBoardOutput output, double currentTime)
	{
		// existant list의 맨 첫걸 받자.
		PacketQueue p = existants.getFirst();
		if(p==null)
		{
			return false;
		}
		
		if (p.isEmpty())
		{
			throw new RuntimeException("Unexpected state in RemoteToPacketSendMap!");
		}

		// Only unicast endpoints are expected as queue addresses.
		assert(NetUtil.isUnicastEndpoint(p.remoteAddr));
		p.popFragmentOrFullPacket(currentTime, output);
		if (output.sendFragFrag.getCount() == 0)
		{
			throw new RuntimeException("Unexpected state in RemoteToPacketSendMap #2!");
		}

		// 더 보낼 수 없으니 exist list에서 뺀다.
		if (!p.isExistant(currentTime, enableSendBrake) && p.getOwner() != null)
		{
			existants.erase(p);
			p.lastAccessedTime = currentTime;
		}
		
		// 더 보낼 것이 있으면 list의 맨 뒤로 보낸다.
		else
		{
			if (p.getOwner() != null)
			{
				existants.erase(p);
			}
			
			existants.pushBack(p);
			p.lastAccessedTime = currentTime;
		}

		return true;
	}
	
	// 주기적 실행
	public void doForLongInterval(double absoluteTime, int overSendSupectingThresholdInBytes)
	{
		// Queues are dropped only long after reassembly timeouts on the receiver would expire.
		assert(NetConfig.RemoveTooOldUdpSendPacketQueueTimeout> NetConfig.AssembleFraggedPacketTimeout*10);
		
		for (Iterator<InetSocketAddress> itr = addrPortToQueueMap.keySet().iterator(); itr.hasNext();)
		{
			InetSocketAddress key = itr.next();
			PacketQueue p = addrPortToQueueMap.get(key);

			p.sendBrake.doForLongInterval(absoluteTime);
			p.sendSpeed.doForLongInterval(absoluteTime);
			p.recentReceiveSpeedAtReceiverSide.doForLongInterval(absoluteTime);

			// 현재 UDP send speed가 기준치보다 높으면 수신자 측의 받는 속도를 요청한다.
			if (p.sendSpeed.getRecentSpeed() > overSendSupectingThresholdInBytes)
			{
				// Asks the receiver for its measured receive speed. The reply arrives through
				// setReceiveSpeedAtReceiverSide and feeds allowedMaxSendSpeed below.
				dg.requestReceiveSpeedAtReceiverSide_NoRelay(key);
			}
			p.allowedMaxSendSpeed.doForLongInterval(p.sendSpeed.getRecentSpeed(), p.recentReceiveSpeedAtReceiverSide.getValue());

			// 너무 오래 안 쓰인 queue 제거.
			if (absoluteTime - p.lastAccessedTime > NetConfig.RemoveTooOldUdpSendPacketQueueTimeout)
			{
				if (p.getOwner() != null)
				{
					existants.erase(p);
				}
				// Removing through the iterator keeps the keySet loop valid.
				itr.remove();
			}
		}
	}
	


	//----------------------------------------------------------------------------------------------------------------------------------
	public void doForShortInterval(double absoluteTime)
	{
		assert(NetConfig.RemoveTooOldUdpSendPacketQueueTimeout > NetConfig.AssembleFraggedPacketTimeout * 10);
	
		// 다시 보낼 수 있게 된 PacketQueue를 existant list에 추가	
		for (Map.Entry<InetSocketAddress, PacketQueue> entry : addrPortToQueueMap.entrySet())
		{
			PacketQueue p = entry.getValue();
			{
				// Puts back queues whose send brake has released since they were taken out of
				// existants.
				addToExistantsOnNeed(p, absoluteTime);
			}
		}
	}
	
	public boolean hasNothingToSend() { return existants.getFirst()==null; }

	public void setReceiveSpeedAtReceiverSide(InetSocketAddress dest, double speed, double currTime)
	{
		PacketQueue queue = addrPortToQueueMap.get(dest);
		if(queue!=null)
		{
			queue.recentReceiveSpeedAtReceiverSide.setValue(speed, currTime);
		}
	}
		
	
}

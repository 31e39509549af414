/*
 * Static helpers for reliable UDP: picking a starting frame number, and encoding a frame into
 * header plus payload fragments in the format the frame-parsing code reads back.
 */
package com.oblarix.proud;

import java.util.Random;

class RemotePeerReliableUdpHelper {
	
	public static int getRandomFrameNumber(Random random) {
		// nextInt gives 0 to MAX_VALUE-1; 0 becomes 1, so results lie in 1..MAX_VALUE-1.
		int frameNumber = random.nextInt(Integer.MAX_VALUE);
		if(frameNumber == 0) // 특정 ID(0)를 피한다.
			frameNumber++;
		return frameNumber;
	}

	// udp 프레임을 보내기 위한 데이터를 구성한다.
	public static void buildSendDataFromFrame(ReliableUdpFrame frame, SendFragRefs ret, Message header) {
		ret.clear();
		
		header.write(MessageType.ReliableUdp_Frame);
		header.write(frame.type);
		
		switch(frame.type) {
		case None:
			assert false;
			break;
		case Data:
			header.write(frame.frameNumber);
			header.writeScalar(frame.data.getCount());
			ret.add(header);
			ret.add(frame.data.data, frame.data.getCount());
			break;
		case Ack:
			if(frame.ackedFrameNumbers == null)
				Sysutil.throwInvalidArgumentException();
			frame.ackedFrameNumbers.writeTo(header);
			header.write(frame.expectedFrameNumber);
			header.write(frame.recentReceiveSpeed);
			ret.add(header);
			break;
		default:
			break;
		}
	}
}

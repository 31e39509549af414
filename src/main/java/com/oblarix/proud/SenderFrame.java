package com.oblarix.proud;

/**
 * Adds per-frame resend bookkeeping; all fields start at 0.
 */
class SenderFrame extends ReliableUdpFrame {
	public double lastSendTime = 0; // 이 frame을 마지막으로 보낸 시간이다.
	public double resendCoolTime = 0; // 이 값에 도달하면 또 보낸다. second 단위다.
	public double firstSendTime = 0;
	public int resendCount = 0;
}

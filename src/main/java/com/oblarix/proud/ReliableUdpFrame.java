/*
 * Holds one frame of either kind. Data frames use frameNumber and data, while ACK frames use
 * ackedFrameNumbers, recentReceiveSpeed and expectedFrameNumber. CloneTo copies into an existing
 * object.
 */
package com.oblarix.proud;

class ReliableUdpFrame {

    public ReliableUdpFrameType type;
    public int frameNumber;
    public ByteArray data;
    public CompressedFrameNumbers ackedFrameNumbers;
    public int recentReceiveSpeed; // in data frames per second.
    public int expectedFrameNumber;

    ReliableUdpFrame() {
        type = ReliableUdpFrameType.None;
        frameNumber = 0;
        data = null;
        ackedFrameNumbers = new CompressedFrameNumbers();
        recentReceiveSpeed = 0;
        expectedFrameNumber = 0;
    }

    /**
     * Data and the ACK list are cloned rather than shared. Null data stays null, but a null ACK
     * list becomes an empty one, so dest always has a list.
     */
    public void CloneTo(ReliableUdpFrame dest) {
        dest.frameNumber = frameNumber;

        if ( data != null )
            dest.data = (ByteArray) data.clone();
        else
            dest.data = null;

        dest.type = type;

        if ( ackedFrameNumbers != null )
            dest.ackedFrameNumbers = (CompressedFrameNumbers) ackedFrameNumbers.clone();
        else
            dest.ackedFrameNumbers = new CompressedFrameNumbers();

        dest.recentReceiveSpeed = recentReceiveSpeed;
        dest.expectedFrameNumber = expectedFrameNumber;
    }
}

/*
 * Serializes values into a growable byte buffer and reads them back in the same order through one
 * advancing read offset. Writes append fixed-width primitives via BytesConverter, variable-length
 * counts via CompactScalarValue, strings as a code-unit count plus UTF-16LE bytes, and most enums
 * as a single ordinal byte. Reads check the remaining length first, then convert, then advance
 * readByteOffset; depending on the method, failure is either thrown or returned as false. When the
 * test-splitter flag is on, each write appends a marker byte and each read consumes and verifies
 * one, so both ends must use the same flag. Composite layouts such as fragment headers, settings
 * and ID lists must be read in exactly the order they were written.
 */
package com.oblarix.proud;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

/** 
 시리얼라이스 가능한 데이타 상자.
 */
public class Message implements Cloneable
{	
	/**
	 * Upper bound on string length in UTF-16 code units, used by both write(String) and
	 * readString; at two bytes each, a string body can reach 2097152 bytes plus its length prefix.
	 */
	private final static int 		STRING_LENGTH_LIMIT = 1048576;
	/**
	 * Marker byte appended after each write and expected after each read while enableTestSplitter
	 * is set.
	 */
	private final static byte		Splitter = -2;
	/**
	 * Bytes per UTF-16 code unit, so a string's byte count is its length times 2; for example, 5
	 * chars need 10 bytes.
	 */
	private final static int		TEXTENCODE_WCHAR = 2;

	/**
	 * Position of the next byte to read; setReadOffset and setLength keep it no larger than the
	 * buffer count.
	 */
	private int						readByteOffset = 0;
	/**
	 * Backing storage: every write appends at its count and every read indexes its data array.
	 */
	private ByteArray				msgBuffer = null;
	/**
	 * Writer and reader must share this setting, or a marker byte is either missing where a check
	 * expects it or left in the data.
	 */
	private boolean                 enableTestSplitter = false;
	/** 
	 디폴트 생성자.
	 */
	public Message() 
	{
		msgBuffer = new ByteArray();
		// The HighSpeed grow policy is set only on buffers this class creates; a buffer passed to
		// the other constructor keeps whatever policy it already has.
		msgBuffer.setGrowPolicy(GrowPolicy.HighSpeed);
	}
	/** 
	 주어진 버퍼를 그대로 사용하는 생성자.
	 */
	public Message(ByteArray buffer) 
	{
		// The buffer is adopted by reference, so this message reads and appends the caller's bytes
		// directly, starting with a read offset of zero.
		msgBuffer = buffer;
	}
	
	private void throwArrayIsNullError() {
		throw new RuntimeException("error: msgBuffer ArrayPtr is null!");
	}

	protected boolean getEnableTestSplitter()
	{
		return enableTestSplitter;
	}

	protected void setEnableTestSplitter(boolean value)
	{
		enableTestSplitter = value;
	}
	
	private void writeTestSplitterOnCase()
	{
		if (enableTestSplitter) 
		{
			write_NoTestSplitter(Splitter);
		}
	}
	
	/**
	 * These helpers append without a marker; the public writes call them and then
	 * writeTestSplitterOnCase, so one marker follows a whole value rather than each byte.
	 */
	private void write_NoTestSplitter(byte data) /* explicit byte */
	{
		if (msgBuffer == null)
			throwArrayIsNullError();
		
		msgBuffer.add(data);
	}	
	
	private void write_NoTestSplitter(byte[] data)
	{
		if (msgBuffer == null)
			throwArrayIsNullError();
		
		msgBuffer.addRange(data);
	}	

	private void write_NoTestSplitter(byte[] data, int dataLength)
	{
		if (msgBuffer == null)
			throwArrayIsNullError();
		
		msgBuffer.addRange(data, dataLength);
	}	

	public void useExternalBuffer(byte[] buf, int capacity)
	{
		// A capacity above NetConfig.MessageMaxLength is rejected before the buffer is touched.
		if (capacity > NetConfig.MessageMaxLength)
			throw new RuntimeException("useExternalBuffer failed due to too large capacity");

		msgBuffer.useExternalBuffer(buf, capacity);
	}
	
	protected void appendFragments(SendFragRefs fragments)
	{
		// Fragments are appended in index order, taking only each fragment's first length bytes,
		// with no marker bytes between them.
		for (int i=0;i<fragments.getFragmentCount();i++)
		{
			msgBuffer.addRange(fragments.getFragmentData()[i].data, fragments.getFragmentData()[i].length);
		}
	}	

	public ByteArray getData()
	{
		// Returns the live buffer rather than a copy, so changes made through it alter this
		// message's contents and length.
		return msgBuffer;
	}

	public int getLength()
	{
		return msgBuffer.getCount();
	}

	public void setLength(int value)
	{
		// Truncating below the read position pulls the offset back; for example, offset 20 with
		// setLength(12) leaves the offset at 12, so reads never start past the end.
		if (readByteOffset > value)
			readByteOffset = value;
		msgBuffer.setCount(value);
	}

	public int getReadOffset() {
		return readByteOffset;
	}

	public void setReadOffset(int value)
	{
		// An offset equal to the count is accepted and means nothing is left to read.
		if ( value > msgBuffer.getCount() )
			throw new RuntimeException("Too Big offset!"); 

		readByteOffset = value;
	}

	private boolean canRead_NoTestSplitter(int count) 
	{
		int oldReadByteOffset;
		if (msgBuffer.data == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		oldReadByteOffset = readByteOffset;
		// For example, offset 10 with count 4 and a buffer count of 13 gives 14 > 13, so the
		// result is false.
		if (getReadOffset() + count > msgBuffer.getCount()) 
		{
			readByteOffset = oldReadByteOffset;
			return false;
		} 
		else 
		{
			readByteOffset = oldReadByteOffset;
			return true;
		}

	}	

	private void readAndCheckTestSplitterOnCase()
	{
		if (enableTestSplitter)
		{
			try {
				if ( readByte() != Splitter)
				{
					throw new RuntimeException(String.format("CMessage: Test splitter failure(reading=%d,length=%d)", getReadOffset(),getLength()));
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(String.format("CMessage: Test splitter failure(reading=%d,length=%d)", getReadOffset(),getLength()));
			}
		}
	}	

	public boolean canRead(int count)
	{
		// A zero count succeeds even on an empty or fully read message.
		if (count == 0) // special case allowed
			return true;

		int oldReadByteOffset;
		oldReadByteOffset = readByteOffset;
		if ( ! canRead_NoTestSplitter(count) ) 
		{
			readByteOffset = oldReadByteOffset;
			return false;
		} 
		else 
		{
			readAndCheckTestSplitterOnCase();
			// The offset is restored on both paths, so canRead only inspects the buffer and never
			// consumes bytes.
			readByteOffset = oldReadByteOffset;
			return true;
		}
	}

	// * explicit byte * /
	public void write(byte[] data)
	{
		// 인자 체크
		if (data == null || data.length == 0)
			return;

		
		// Null or empty input has already returned, so no marker is written for it; otherwise the
		// whole array is followed by exactly one marker.
		write_NoTestSplitter(data);
		writeTestSplitterOnCase();
	}	

	// * explicit byte * /
	public void write(byte[] data, int dataLength)
	{
		// 인자 체크
		if (data == null || dataLength <= 0)
			return;
		
		// Only the first dataLength bytes of data are appended; for example, a 64-byte array with
		// dataLength 10 adds 10 bytes.
		write_NoTestSplitter(data, dataLength);
		writeTestSplitterOnCase();
	}	

	public void write(boolean value) {
		// The boolean, char and numeric overloads convert through BytesConverter and then share
		// write(byte[]), so each value gets one trailing marker.
		this.write(BytesConverter.toBytes(value));
	}
	
	public void write(char value)
	{
		this.write(BytesConverter.toBytes(value));
	}

	public void write(byte value)
	{
		msgBuffer.add(value);
		writeTestSplitterOnCase();
	}

	public void write(short value)
	{
		this.write(BytesConverter.toBytes(value));
	}

	public void write(int value)
	{
		this.write(BytesConverter.toBytes(value));
	}

	public void write(long value)
	{
		this.write(BytesConverter.toBytes(value));
	}

	public void write(float value)
	{
		this.write(BytesConverter.toBytes(value));
	}
	
	public void write(double value)
	{
		this.write(BytesConverter.toBytes(value));
	}
	
	public void write(EncryptMode value)
	{
		// This enum and the other one-byte enums are written as their ordinal narrowed to a byte,
		// and readers map it back with enumValueAt, so the order of the constants is part of the
		// format.
		this.write((byte)value.ordinal());
	}

	void write(MessageType value)
	{
		this.write((byte)value.ordinal());
	}

	public void write(ErrorType value)
	{
		// ErrorType goes through the int overload rather than one byte, which matches
		// readErrorType's use of readInt.
		this.write(value.ordinal());
	}

	void	write(ReliableUdpFrameType value)
	{
		this.write((byte)value.ordinal());
	}

	public void write(ByteArray array)
	{
		// The count prefix comes first; an array with a count of zero writes only the scalar,
		// because write(byte[], int) ignores a length of 0.
		this.writeScalar(array.getCount());
		this.write(array.data, array.getCount());
	}

	public void write(String text) 
	{
		// A string longer than STRING_LENGTH_LIMIT code units fails before anything is written; a
		// null text fails on the length call.
		if (text.length() < 0 || text.length() > STRING_LENGTH_LIMIT)
		{
			throw new RuntimeException(String.format("Message.Write String failed! length = %d", text.length()));
		}
		// The prefix counts UTF-16 code units, not bytes: "ab" writes the scalar 2, then the four
		// bytes 61 00 62 00.
		writeScalar(text.length());
		try {
			// 유니코드라서 길이를 2배하여 보내야함에 유의!
			// LE(Little Endian)을 하지않고 BE(Big Endian)으로 보내게되면 문자열 값이 잘못들어온다!!
			this.write(text.getBytes("utf-16LE"), text.length() * TEXTENCODE_WCHAR);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
				
	}

	public void write(MessagePriority value)
	{
		this.write((byte)value.ordinal());
	}
	
	public void writeScalar(long value)
	{
		// CompactScalarValue fills the block and reports how many bytes it used; only those
		// filledBlockLength bytes are appended, followed by one marker.
		CompactScalarValue comp = new CompactScalarValue();
		comp.makeBlock(value);
		this.write(comp.filledBlock, comp.filledBlockLength);
	}

	public void writeScalar(int value)
	{
		// The value is widened to long so both overloads produce the same encoding.
		writeScalar((long)value);
	}

	protected void write(FragHeader header)
	{
		// The three type codes occupy separate bit ranges of splitterFilter: packet length in bits
		// 12–13, packet ID in bits 10–11, fragment ID in bits 8–9. Each code selects a 1-, 2-, 4-
		// or 8-byte field.
		char packetlengthtype = 0;
		char packetidtype = 0;
		char fragidtype = 0;

		// set packet_length part
		if(header.inoutLongPacketLength <= Byte.MAX_VALUE)
		{
			packetlengthtype = 0x0000;
			header.outCharPacketLength = (byte)header.inoutLongPacketLength;
		}
		else if(header.inoutLongPacketLength <= Character.MAX_VALUE)
		{
			packetlengthtype = 0x1000; 
			header.outWordPacketLength = (char)header.inoutLongPacketLength;
		}
		else if(header.inoutLongPacketLength <= Integer.MAX_VALUE)
		{
			packetlengthtype = 0x2000; 
			header.outIntPacketLength = (int)header.inoutLongPacketLength;
		}
		else
		{
			packetlengthtype = 0x3000; 
		}

		// set packet_id part
		if(header.inoutLongPacketID <= Byte.MAX_VALUE)
		{
			packetidtype = 0x0000;
			header.outCharPacketID = (byte)header.inoutLongPacketID;
		}
		else if(header.inoutLongPacketID <= Character.MAX_VALUE)
		{
			packetidtype = 0x0400; 
			header.outWordPacketID = (char)header.inoutLongPacketID;
		}
		else if(header.inoutLongPacketID <= Integer.MAX_VALUE)
		{
			packetidtype = 0x0800; 
			header.outIntPacketID = (int)header.inoutLongPacketID;
		}
		else
		{
			packetidtype = 0x0c00; 
		}

		// set frag_id part
		if(header.inoutLongFragID <= Byte.MAX_VALUE)
		{
			fragidtype = 0x0000;
			header.outCharFragID = (byte)header.inoutLongFragID;
		}
		else if(header.inoutLongFragID <= Character.MAX_VALUE)
		{
			fragidtype = 0x0100; 
			header.outWordFragID = (char)header.inoutLongFragID;
		}
		else if(header.inoutLongFragID <= Integer.MAX_VALUE)
		{
			fragidtype = 0x0200; 
			header.outIntFragID = (int)header.inoutLongFragID;
		}
		else
		{
			fragidtype = 0x0300; 
		}


		// The codes are ORed in, so bits the caller already set in splitterFilter are kept. The
		// flags are written first so the reader knows each field's width before reading it.
		header.splitterFilter |= (packetlengthtype | packetidtype | fragidtype);

		this.write(header.splitterFilter);

		// The fields follow in a fixed order (length, packet ID, fragment ID), each through its
		// own write overload and therefore each with its own marker when markers are enabled.
		switch(packetlengthtype){
		case 0x0000: this.write(header.outCharPacketLength); break; 
		case 0x1000: this.write(header.outWordPacketLength); break;
		case 0x2000: this.write(header.outIntPacketLength); break;
		case 0x3000: this.write(header.inoutLongPacketLength); break;
		default : assert(false); return ;
		}

		switch(packetidtype){
		case 0x0000: this.write(header.outCharPacketID); break; 
		case 0x0400: this.write(header.outWordPacketID); break;
		case 0x0800: this.write(header.outIntPacketID); break;
		case 0x0c00: this.write(header.inoutLongPacketID); break;
		default : assert(false); return ;
		}

		switch(fragidtype){
		case 0x0000: this.write(header.outCharFragID); break; 
		case 0x0100: this.write(header.outWordFragID); break;
		case 0x0200: this.write(header.outIntFragID); break;
		case 0x0300: this.write(header.inoutLongFragID); break;
		default : assert(false); return ;
		}
	}

	public void write(Guid guid)
	{
		// read(Guid) reads these bytes back as 16 bytes at the current offset.
		this.write(BytesConverter.toBytes(guid.data));
	}

	public void write(InetSocketAddress addr)
	{
		// The address bytes come first, then the port as a 2-byte char; readInetSocketAddress
		// takes four address bytes, which is the size of an IPv4 address.
		this.write(addr.getAddress().getAddress());
		this.write((char)addr.getPort());
	}

	public void write(HostIDArray hostIDs)
	{
		// A scalar count, then one 4-byte int per ID; this is the same layout writeHostIDList
		// produces and readHostIDArray consumes.
		this.writeScalar(hostIDs.size());
		for(Integer hostID : hostIDs)
		{
			this.write(hostID.intValue());
		}
	}
	
	public boolean skipRead(int count) 
	{
		// The marker check runs before both the bounds test and the advance.
		readAndCheckTestSplitterOnCase();

		if (msgBuffer == null)
			throw new RuntimeException("Read data from Null message");

		// A skip past the end leaves the offset unchanged and returns false.
		if (getReadOffset() + count > msgBuffer.getCount())
		{
			return false;
		}
		else 
		{
			readByteOffset += count;
			return true;
		}
	}

	public long readScalar() throws Exception 
	{
		CompactScalarValue scalar = new CompactScalarValue();

		// Extraction is bounded by getLength(), so a truncated scalar fails here and throws
		// instead of reading past the count.
		if (scalar.extractValue(msgBuffer.data, getReadOffset(), getLength()) == false)
		{
			throw new Exception("readscalar extractValue failed");
		}


		// The offset advances by the encoded size, extracteeLength, not by the width of the value.
		this.skipRead(scalar.extracteeLength);		
		return scalar.extractedValue;



	}

	// long to int
	public int readScalarInt() throws Exception 
	{
		// The cast keeps only the low 32 bits, so callers range-check the result, as readString
		// and the ByteArray reads do.
		return (int)readScalar();
	}

	// * explicit byte * /
	public boolean read(byte[] dest, int count) 
	{
		// A zero-length read succeeds without touching the buffer or checking a marker.
		if (count == 0) // special case allowed.
			return true;

		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");

		// On a shortage, the offset and dest are left unchanged and false is returned, whereas the
		// typed reads below throw.
		if (getReadOffset() + count > msgBuffer.getCount()) 
		{
			return false;
		} else 
		{
			System.arraycopy(msgBuffer.data, getReadOffset(), dest, 0, count);
			readByteOffset += count;
			readAndCheckTestSplitterOnCase();
			return true;
		}
	}


	public boolean readBool() throws Exception
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");

		// Each typed read follows the same pattern: bounds-check against the count, convert at the
		// current offset, advance by the value's size, then verify the marker. A short buffer
		// throws Exception.
		if (getReadOffset() + 1 <= msgBuffer.getCount()) 
		{
			boolean value = BytesConverter.toBoolean(msgBuffer.data[getReadOffset()]);
			readByteOffset += 1;
			readAndCheckTestSplitterOnCase();
			return value;
		} 
		else
		{
			throw new Exception("Cannot read buffer not enough");
		}

	}		

	public byte readByte() throws Exception 
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");

		if (getReadOffset() + 1 <= msgBuffer.getCount()) 
		{

			byte value = msgBuffer.data[getReadOffset()];
			readByteOffset += 1;
			readAndCheckTestSplitterOnCase();
			return value;
		} 
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}
	}	

	public short readShort() throws Exception 
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		
		if (getReadOffset() + 2 <= msgBuffer.getCount()) 
		{
			short value = BytesConverter.toShort(msgBuffer.data, getReadOffset());
			readByteOffset += 2;
			readAndCheckTestSplitterOnCase();
			return value;
		} 
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}
	}	

	public char readChar() throws Exception 
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		
		if (getReadOffset() + 2 <= msgBuffer.getCount()) 
		{
			char value = BytesConverter.toChar(msgBuffer.data, (getReadOffset()));
			readByteOffset += 2;
			readAndCheckTestSplitterOnCase();
			return value;
		} 
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}
	}	

	public int readInt() throws Exception 
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		
		// For example, offset 8 with a count of 11 gives 8 + 4 = 12 > 11, so readInt throws and
		// the offset stays at 8.
		if (getReadOffset() + 4 <= msgBuffer.getCount()) 
		{
			int value = BytesConverter.toInt(msgBuffer.data, (getReadOffset()));
			readByteOffset += 4;
			readAndCheckTestSplitterOnCase();
			return value;
		} 
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}
	}	

	public long readLong() throws Exception 
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		
		
		if (getReadOffset() + 8 <= msgBuffer.getCount()) 
		{
			long value = BytesConverter.toLong(msgBuffer.data, (getReadOffset()));
			readByteOffset += 8;
			readAndCheckTestSplitterOnCase();
			return value;
		} 
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}
	}	

	public float readFloat() throws Exception 
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		
		if (getReadOffset() + 4 <= msgBuffer.getCount()) 
		{
			float value = BytesConverter.toFloat(msgBuffer.data, (getReadOffset()));
			readByteOffset += 4;
			readAndCheckTestSplitterOnCase();
			return value;
		} 
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}
	}	

	public double readDouble() throws Exception 
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		
		if (getReadOffset() + 8 <= msgBuffer.getCount()) 
		{
			double value = BytesConverter.toDouble(msgBuffer.data, (getReadOffset()));
			readByteOffset += 8;
			readAndCheckTestSplitterOnCase();
			return value;
		} 
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}
	}	

	private static <E extends Enum<E>> E enumValueAt(E[] values, int ordinal) throws Exception
	{
		// Ordinals arrive from readByte, which is signed, so a stored byte 0xFF arrives as -1 and
		// is rejected here instead of indexing the array.
		if (ordinal < 0 || ordinal >= values.length)
			throw new Exception(String.format("Invalid enum value: %d", ordinal));
		return values[ordinal];
	}

	public EncryptMode readEncryptMode() throws Exception
	{
		return enumValueAt(EncryptMode.values(), this.readByte());
	}

	public boolean Read(ByteArray array) 
	{
		int readLength = 0;
		try {
			readLength = readScalarInt();

			// The prefix is checked against NetConfig.MessageMaxLength before the array is
			// resized, so a bad prefix cannot grow the array beyond that limit.
			if (readLength < 0 || readLength > NetConfig.MessageMaxLength) 
			{
				return false;
			}

			array.setCount(readLength);
			return read(array.data, readLength);
		}
		catch (Exception e )
		{
			// Any failure, including a malformed scalar, is reported as false rather than thrown.
			return false;
		}
	}	

	public ErrorType readErrorType() throws Exception 
	{
		return enumValueAt(ErrorType.values(), this.readInt());
	}

	// scalar 길이(문자 수) + 실제 스트링.
	public String readString() throws Exception
	{
		int readlength = 0;
		
		readlength = readScalarInt();
		
		// A negative or oversized count throws, and a count of zero returns "" without reading any
		// string bytes.
		if (readlength < 0 || readlength > STRING_LENGTH_LIMIT)
		{
			throw new RuntimeException(String.format("Message Read String failed! length = %d", readlength));
		}
		else if (readlength == 0) 
		{
			return "";
		}
					
		// The range check uses count * 2; for example, 3 chars at offset 10 occupy bytes 10–15, so
		// the buffer count must be at least 16.
		if (getReadOffset() + (readlength * TEXTENCODE_WCHAR) > msgBuffer.getCount())
		{
			throw new RuntimeException(String.format("Message Read String failed! length = %d", readlength * TEXTENCODE_WCHAR));
		}
	
		// * 2를 하는 이유는 유니코드문자가 2바이트이며 윈도우즈에서 Little Endian을 사용하기 때문이다.
		// Decodes directly from the message buffer at the current offset.
		final String text = new String(msgBuffer.data, getReadOffset(), (readlength * TEXTENCODE_WCHAR), "utf-16LE");
		// The offset advances by the byte count, two bytes per code unit.
		readByteOffset += (readlength * TEXTENCODE_WCHAR);
		return text;
	}

	ReliableUdpFrameType			readReliableUdpFrameType() throws Exception
	{
		return enumValueAt(ReliableUdpFrameType.values(), this.readByte());
	}

	MessageType readMessageType() throws Exception
	{
		return enumValueAt(MessageType.values(), this.readByte());
	}

	MessagePriority			readMessagePriority() throws Exception
	{
		return enumValueAt(MessagePriority.values(), this.readByte());
	}


	protected boolean read(FragHeader header)
	{
		byte		outpacketlengthlength;
		byte		outpacketidlength;
		byte		outfragidlength;

		try
		{
			// The two flag bytes carry three 2-bit size codes; after masking and shifting, each is
			// 0–3 and selects a byte, char, int or long field.
			header.splitterFilter = this.readChar();

			//	parsing packet_length
			outpacketlengthlength = (byte)((header.splitterFilter & 0x3000) >> 12);

			// parsing packet_id
			outpacketidlength = (byte)((header.splitterFilter & 0x0C00) >> 10);

			// parsing frag_id
			outfragidlength = (byte)((header.splitterFilter & 0x0300) >> 8);

			switch(outpacketlengthlength){
			// Each narrow field is also copied into the matching inout long field, so callers can
			// use the long values whatever width was sent.
			case 0x00 : header.outCharPacketLength = this.readByte(); header.inoutLongPacketLength = header.outCharPacketLength;break; 
			case 0x01 : header.outWordPacketLength = this.readChar(); header.inoutLongPacketLength = header.outWordPacketLength;break;
			case 0x02 : header.outIntPacketLength = this.readInt(); header.inoutLongPacketLength = header.outIntPacketLength;break;
			case 0x03 : header.inoutLongPacketLength = this.readLong();break;
			default : 
				return false;
			}

			switch(outpacketidlength){
			case 0x00 : header.outCharPacketID = this.readByte(); header.inoutLongPacketID = header.outCharPacketID;break; 
			case 0x01 : header.outWordPacketID = this.readChar(); header.inoutLongPacketID = header.outWordPacketID;break;
			case 0x02 : header.outIntPacketID = this.readInt(); header.inoutLongPacketID = header.outIntPacketID;break;
			case 0x03 : header.inoutLongPacketID = this.readLong();break;
			default : 
				return false;
			}

			switch(outfragidlength){
			case 0x00 : header.outCharFragID = this.readByte(); header.inoutLongFragID = header.outCharFragID;break; 
			case 0x01 : header.outWordFragID = this.readChar(); header.inoutLongFragID = header.outWordFragID;break;
			case 0x02 : header.outIntFragID = this.readInt(); header.inoutLongFragID = header.outIntFragID;break;
			case 0x03 : header.inoutLongFragID = this.readLong();break;
			default : 
				return false;
			}
		}
		catch (Exception e)
		{
			// Any short or failed read yields false, and header fields read before the failure
			// stay set.
			return false;
		}

		return true;
	}

	protected int	readHostID()	throws Exception
	{
		return this.readInt();
	}

	protected boolean	read(Guid guid)
	{
		if (msgBuffer == null)
		{
			return false;
		}

		if (getReadOffset() + 16 <= msgBuffer.getCount()) 
		{
			// The 16 bytes covered by the bounds check are converted into the GUID.
			guid.data = BytesConverter.toUUID(msgBuffer.data, (getReadOffset()));
			readByteOffset += 16;
			readAndCheckTestSplitterOnCase();
			return true;
		}
		else
		{
			return false;
		}
	}	

	protected InetSocketAddress	readInetSocketAddress() throws Exception
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		
		// Six bytes must be available up front: four address bytes and a two-byte port.
		if (getReadOffset() + 6 <= msgBuffer.getCount()) 
		{

			// IP address
			byte[] addr = new byte[4];
			System.arraycopy(msgBuffer.data, getReadOffset(), addr, 0, 4);
			readByteOffset += 4;

			// port number
			char port = this.readChar();

			// InetAddress.getByAddress builds an IPv4 address from four bytes, and the char port
			// lies in 0–65535, which InetSocketAddress accepts.
			InetSocketAddress socketAddr = new InetSocketAddress(InetAddress.getByAddress(addr), port);

			readAndCheckTestSplitterOnCase();
			return socketAddr;
		}
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}

	}	

	protected	int	readFrameNumber()	throws Exception
	{
		return this.readInt();
	}

	/**
	 * Uses the same format and checks as Read(ByteArray), with every failure returned as false.
	 */
	public boolean read(ByteArray array) 
	{
		int readLength = 0;
		try 
		{
			readLength = readScalarInt();
		}
		catch (Exception e) 
		{
			return false;
		}
		
		if (readLength < 0 || readLength > NetConfig.MessageMaxLength) 
		{
			return false;
		}

		array.setCount(readLength);
		return read(array.data, readLength);
	}	

	public int readRmiID()  throws Exception
	{
		// The ID is read as an unsigned 2-byte char, giving 0–65535 to match writeRmiID.
		return this.readChar();
	}

	public void writeHostIDList(List<Integer> hostidList) 
	{
		// Same layout as write(HostIDArray): a scalar count, then a 4-byte int per ID.
		this.writeScalar(hostidList.size());
		for (Integer hostid : hostidList) 
		{
			this.write(hostid.intValue());
		}
	}

	public void writeRelayDestList(List<NetClient.RelayDest> relayDests) 
	{
		// A scalar count, then each destination's sendTo followed by its frameNumber, written
		// through their own overloads.
		this.writeScalar(relayDests.size());
		for (NetClient.RelayDest dest : relayDests) 
		{
			write(dest);
		}
	}

	private void  write(NetClient.RelayDest dest)
	{
		this.write(dest.sendTo);
		this.write(dest.frameNumber);
	}

	public boolean read(NetSettings settings)
	{
		try 
		{
			// The field order is the wire format and must match the sender exactly. On failure
			// this returns false with settings partly updated.
			settings.fallbackMethod = this.readFallbackMethod();

			settings.messageMaxLength = this.readInt();
			settings.defaultTimeoutTime = this.readDouble();
			settings.directP2PStartCondition = this.readDirectP2PCondition();
			settings.overSendSuspectingThresholdInBytes = this.readInt();

			settings.enableNagleAlgorithm = this.readBool();
			settings.encryptedMessageKeyLength = this.readInt();
			settings.fastEncryptedMessageKeyLength = this.readInt();

			settings.allowServerAsP2PGroupMember = this.readBool();
			settings.enableP2PEncryptedMessaging = this.readBool();
			settings.upnpDetectNatDevice = this.readBool();
			settings.upnpTcpAddPortMapping = this.readBool();
			settings.enableLookaheadP2PSend = this.readBool();
			settings.enablePingTest = this.readBool();
			settings.ignoreFailedBindPort = this.readBool();
			settings.emergencyLogLineCount = this.readInt();
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private DirectP2PStartCondition readDirectP2PCondition() throws Exception
	{
		return enumValueAt(DirectP2PStartCondition.values(), this.readByte());
	}

	private FallbackMethod readFallbackMethod() throws Exception
	{
		return enumValueAt(FallbackMethod.values(), this.readByte());
	}

	public HostIDArray readHostIDArray() throws Exception 
	{
		// A count of zero or less yields an empty array; otherwise count IDs are read as ints, and
		// a short buffer throws partway through the loop.
		int count = this.readScalarInt();
		HostIDArray ret = new HostIDArray();
		for (int i = 0; i < count; i++)
		{
			ret.add(this.readHostID());
		}
		return ret;
	}

	public boolean read(NamedAddrPort addrPort) 
	{
		try
		{
			addrPort.addr = readString();
			// The port is read back as an unsigned char.
			addrPort.port = this.readChar();
		}
		catch (Exception e ) 
		{
			return false;
		}
		return true;
	}

	public void writeRmiID(int rmiID)
	{
		// Only the low 16 bits are sent; for example, 70000 becomes 4464.
		this.write((char)rmiID);
	}
	

	public void write(NamedAddrPort addrPort)
	{
		this.write(addrPort.addr);
		// The port is narrowed to a char, so only its low 16 bits are written.
		this.write((char)addrPort.port);
	}
}

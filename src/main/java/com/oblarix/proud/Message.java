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
	 * Limit in UTF-16 code units, not bytes, enforced on both write and read. At most 2,097,152
	 * payload bytes, so doubling it cannot overflow an int.
	 */
	private final static int 		STRING_LENGTH_LIMIT = 1048576;
	/**
	 * Marker byte appended after each write while the test splitter is on.
	 */
	private final static byte		Splitter = -2;
	/**
	 * Bytes per UTF-16LE code unit: "hi" is written as scalar 2 followed by 4 bytes.
	 */
	private final static int		TEXTENCODE_WCHAR = 2;

	private int						readByteOffset = 0;
	private ByteArray				msgBuffer = null;
	private boolean                 enableTestSplitter = false;
	/** 
	 디폴트 생성자.
	 */
	public Message() 
	{
		msgBuffer = new ByteArray();
		msgBuffer.setGrowPolicy(GrowPolicy.HighSpeed);
	}
	/** 
	 주어진 버퍼를 그대로 사용하는 생성자.
	 */
	public Message(ByteArray buffer) 
	{
		// The given buffer is held by reference and its grow policy is left as it is.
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
		// The cap is checked before the buffer is touched, so a rejected call leaves the message
		// unchanged.
		if (capacity > NetConfig.MessageMaxLength)
			throw new RuntimeException("useExternalBuffer failed due to too large capacity");

		msgBuffer.useExternalBuffer(buf, capacity);
	}
	
	protected void appendFragments(SendFragRefs fragments)
	{
		// Raw fragment bytes are appended with no splitter and no null check.
		for (int i=0;i<fragments.getFragmentCount();i++)
		{
			msgBuffer.addRange(fragments.getFragmentData()[i].data, fragments.getFragmentData()[i].length);
		}
	}	

	public ByteArray getData()
	{
		return msgBuffer;
	}

	public int getLength()
	{
		return msgBuffer.getCount();
	}

	public void setLength(int value)
	{
		// Shrinking clamps the read offset so it never points past the new end.
		if (readByteOffset > value)
			readByteOffset = value;
		msgBuffer.setCount(value);
	}

	public int getReadOffset() {
		return readByteOffset;
	}

	public void setReadOffset(int value)
	{
		// An offset equal to the count is allowed and means everything has been read.
		if ( value > msgBuffer.getCount() )
			throw new RuntimeException("Too Big offset!"); 

		readByteOffset = value;
	}

	/**
	 * A pure bounds check; the read offset is the same on return either way.
	 */
	private boolean canRead_NoTestSplitter(int count) 
	{
		int oldReadByteOffset;
		if (msgBuffer.data == null)
			throw new RuntimeException("Cannot read from Null pointer message!");
		oldReadByteOffset = readByteOffset;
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
		// A zero-length request succeeds even on an empty or exhausted message.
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

		
		// Null or empty input writes nothing, not even a splitter.
		write_NoTestSplitter(data);
		writeTestSplitterOnCase();
	}	

	// * explicit byte * /
	public void write(byte[] data, int dataLength)
	{
		// 인자 체크
		if (data == null || dataLength <= 0)
			return;
		
		write_NoTestSplitter(data, dataLength);
		writeTestSplitterOnCase();
	}	

	public void write(boolean b) {
		this.write(BytesConverter.toBytes(b));
	}
	
	public void write(char b)
	{
		this.write(BytesConverter.toBytes(b));
	}

	public void write(byte b)
	{
		// Goes straight to the buffer, skipping the null check the other writers do.
		msgBuffer.add(b);
		writeTestSplitterOnCase();
	}

	public void write(short b)
	{
		this.write(BytesConverter.toBytes(b));
	}

	public void write(int b)
	{
		this.write(BytesConverter.toBytes(b));
	}

	public void write(long b)
	{
		this.write(BytesConverter.toBytes(b));
	}

	public void write(float b)
	{
		this.write(BytesConverter.toBytes(b));
	}
	
	public void write(double b)
	{
		this.write(BytesConverter.toBytes(b));
	}
	
	public void write(EncryptMode b)
	{
		// Enum ordinals go out as one byte, so reordering constants changes the wire values.
		this.write((byte)b.ordinal());
	}

	void write(MessageType b)
	{
		this.write((byte)b.ordinal());
	}

	public void write(ErrorType b)
	{
		// Written as a 4-byte int, unlike the other enums; readErrorType reads 4 bytes to match.
		this.write(b.ordinal());
	}

	void	write(ReliableUdpFrameType b)
	{
		this.write((byte)b.ordinal());
	}

	public void write(ByteArray b)
	{
		// A scalar count comes first; read(ByteArray) relies on this prefix.
		this.writeScalar(b.getCount());
		this.write(b.data, b.getCount());
	}

	public void write(String b) 
	{
		if (b.length() < 0 || b.length() > STRING_LENGTH_LIMIT)
		{
			throw new RuntimeException(String.format("Message.Write String failed! length = %d", b.length()));
		}
		// The prefix is the character count; the reader doubles it to get the byte length.
		writeScalar(b.length());
		try {
			// 유니코드라서 길이를 2배하여 보내야함에 유의!
			// LE(Little Endian)을 하지않고 BE(Big Endian)으로 보내게되면 문자열 값이 잘못들어온다!!
			this.write(b.getBytes("utf-16LE"), b.length() * TEXTENCODE_WCHAR);
		} catch (UnsupportedEncodingException e) {
			// UTF-16LE is a standard charset on every JVM, so this branch is not expected to run.
			e.printStackTrace();
		}
				
	}

	public void write(MessagePriority b)
	{
		this.write((byte)b.ordinal());
	}
	
	public void writeScalar(long a)
	{
		CompactScalarValue comp = new CompactScalarValue();
		comp.makeBlock(a);
		this.write(comp.filledBlock, comp.filledBlockLength);
	}

	public void writeScalar(int a)
	{
		// Widened to long so both overloads produce the same scalar encoding.
		writeScalar((long)a);
	}

	protected void write(FragHeader b)
	{
		// Header layout: bits 12-13 hold the packet length width, bits 10-11 the packet ID width
		// and bits 8-9 the frag ID width. Codes 0-3 mean 1, 2, 4 or 8 bytes. Example: length 200,
		// ID 5, frag 70000 give 0x1000 | 0x0000 | 0x0200 = 0x1200.
		char packetlengthtype = 0;
		char packetidtype = 0;
		char fragidtype = 0;

		// set packet_length part
		if(b.inoutLongPacketLength <= Byte.MAX_VALUE)
		{
			packetlengthtype = 0x0000;
			b.outCharPacketLength = (byte)b.inoutLongPacketLength;
		}
		else if(b.inoutLongPacketLength <= Character.MAX_VALUE)
		{
			packetlengthtype = 0x1000; 
			b.outWordPacketLength = (char)b.inoutLongPacketLength;
		}
		else if(b.inoutLongPacketLength <= Integer.MAX_VALUE)
		{
			packetlengthtype = 0x2000; 
			b.outIntPacketLength = (int)b.inoutLongPacketLength;
		}
		else
		{
			packetlengthtype = 0x3000; 
		}

		// set packet_id part
		if(b.inoutLongPacketID <= Byte.MAX_VALUE)
		{
			packetidtype = 0x0000;
			b.outCharPacketID = (byte)b.inoutLongPacketID;
		}
		else if(b.inoutLongPacketID <= Character.MAX_VALUE)
		{
			packetidtype = 0x0400; 
			b.outWordPacketID = (char)b.inoutLongPacketID;
		}
		else if(b.inoutLongPacketID <= Integer.MAX_VALUE)
		{
			packetidtype = 0x0800; 
			b.outIntPacketID = (int)b.inoutLongPacketID;
		}
		else
		{
			packetidtype = 0x0c00; 
		}

		// set frag_id part
		if(b.inoutLongFragID <= Byte.MAX_VALUE)
		{
			fragidtype = 0x0000;
			b.outCharFragID = (byte)b.inoutLongFragID;
		}
		else if(b.inoutLongFragID <= Character.MAX_VALUE)
		{
			fragidtype = 0x0100; 
			b.outWordFragID = (char)b.inoutLongFragID;
		}
		else if(b.inoutLongFragID <= Integer.MAX_VALUE)
		{
			fragidtype = 0x0200; 
			b.outIntFragID = (int)b.inoutLongFragID;
		}
		else
		{
			fragidtype = 0x0300; 
		}


		// OR cannot clear bits, so bits 8-13 must be zero on entry or an old width survives.
		b.splitterFilter |= (packetlengthtype | packetidtype | fragidtype);

		this.write(b.splitterFilter);

		switch(packetlengthtype){
		case 0x0000: this.write(b.outCharPacketLength); break; 
		case 0x1000: this.write(b.outWordPacketLength); break;
		case 0x2000: this.write(b.outIntPacketLength); break;
		case 0x3000: this.write(b.inoutLongPacketLength); break;
		default : assert(false); return ;
		}

		switch(packetidtype){
		case 0x0000: this.write(b.outCharPacketID); break; 
		case 0x0400: this.write(b.outWordPacketID); break;
		case 0x0800: this.write(b.outIntPacketID); break;
		case 0x0c00: this.write(b.inoutLongPacketID); break;
		default : assert(false); return ;
		}

		switch(fragidtype){
		case 0x0000: this.write(b.outCharFragID); break; 
		case 0x0100: this.write(b.outWordFragID); break;
		case 0x0200: this.write(b.outIntFragID); break;
		case 0x0300: this.write(b.inoutLongFragID); break;
		default : assert(false); return ;
		}
	}

	public void write(Guid b)
	{
		this.write(BytesConverter.toBytes(b.data));
	}

	public void write(InetSocketAddress b)
	{
		// Writes 4 or 16 address bytes, but readInetSocketAddress reads exactly 4, so only IPv4
		// round-trips.
		this.write(b.getAddress().getAddress());
		// The port is sent as a 2-byte char.
		this.write((char)b.getPort());
	}

	public void write(HostIDArray b)
	{
		this.writeScalar(b.size());
		for(Integer obj : b)
		{
			this.write(obj.intValue());
		}
	}
	
	public boolean skipRead(int count) 
	{
		readAndCheckTestSplitterOnCase();

		if (msgBuffer == null)
			throw new RuntimeException("Read data from Null message");

		// An overrun returns false and leaves the offset where it was.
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
		CompactScalarValue val = new CompactScalarValue();

		// Decoding starts at the read offset and is bounded by the message length. On failure this
		// throws and the offset does not move.
		if (val.extractValue(msgBuffer.data, getReadOffset(), getLength()) == false)
		{
			throw new Exception("readscalar extractValue failed");
		}


		long a = val.extractedValue;
		// The offset advances only by the bytes the scalar actually used.
		this.skipRead(val.extracteeLength);		
		return a;



	}

	// long to int
	public int readScalarInt() throws Exception 
	{
		long ba = readScalar();
		// Narrowing drops the high 32 bits, so callers range-check the result.
		int a = (int)ba;
		return a;
	}

	// * explicit byte * /
	public boolean read(byte[] b, int count) 
	{
		if (count == 0) // special case allowed.
			return true;

		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");

		// When short, this returns false without copying; the destination must hold at least count
		// bytes.
		if (getReadOffset() + count > msgBuffer.getCount()) 
		{
			return false;
		} else 
		{
			System.arraycopy(msgBuffer.data, getReadOffset(), b, 0, count);
			readByteOffset += count;
			readAndCheckTestSplitterOnCase();
			return true;
		}
	}


	public boolean readBool() throws Exception
	{
		if (msgBuffer == null)
			throw new RuntimeException("Cannot read from Null pointer message!");

		// Each fixed-size reader throws when short and moves the offset only on success.
		if (getReadOffset() + 1 <= msgBuffer.getCount()) 
		{
			boolean b = BytesConverter.toBoolean(msgBuffer.data[getReadOffset()]);
			readByteOffset += 1;
			readAndCheckTestSplitterOnCase();
			return b;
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

			byte b = msgBuffer.data[getReadOffset()];
			readByteOffset += 1;
			readAndCheckTestSplitterOnCase();
			return b;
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
			short b = BytesConverter.toShort(msgBuffer.data, getReadOffset());
			readByteOffset += 2;
			readAndCheckTestSplitterOnCase();
			return b;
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
			char b = BytesConverter.toChar(msgBuffer.data, (getReadOffset()));
			readByteOffset += 2;
			readAndCheckTestSplitterOnCase();
			return b;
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
		
		if (getReadOffset() + 4 <= msgBuffer.getCount()) 
		{
			int b = BytesConverter.toInt(msgBuffer.data, (getReadOffset()));
			readByteOffset += 4;
			readAndCheckTestSplitterOnCase();
			return b;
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
			long b = BytesConverter.toLong(msgBuffer.data, (getReadOffset()));
			readByteOffset += 8;
			readAndCheckTestSplitterOnCase();
			return b;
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
			float b = BytesConverter.toFloat(msgBuffer.data, (getReadOffset()));
			readByteOffset += 4;
			readAndCheckTestSplitterOnCase();
			return b;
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
			double b = BytesConverter.toDouble(msgBuffer.data, (getReadOffset()));
			readByteOffset += 8;
			readAndCheckTestSplitterOnCase();
			return b;
		} 
		else 
		{
			throw new Exception("Cannot read buffer not enough");
		}
	}	

	private static <E extends Enum<E>> E enumValueAt(E[] values, int ordinal) throws Exception
	{
		// Byte-sized readers pass signed values, so raw bytes 0x80-0xFF arrive negative and are
		// rejected here.
		if (ordinal < 0 || ordinal >= values.length)
			throw new Exception(String.format("Invalid enum value: %d", ordinal));
		return values[ordinal];
	}

	public EncryptMode readEncryptMode() throws Exception
	{
		byte a = this.readByte();
		EncryptMode b = enumValueAt(EncryptMode.values(), a);
		return b;
	}

	public boolean Read(ByteArray b) 
	{
		int readLength = 0;
		try {
			readLength = readScalarInt();

			if (readLength < 0 || readLength > NetConfig.MessageMaxLength) 
			{
				return false;
			}

			// The target is resized before the copy, so a failed read leaves it resized with
			// undefined content.
			b.setCount(readLength);
			return read(b.data, readLength);
		}
		catch (Exception e )
		{
			return false;
		}
	}	

	public ErrorType readErrorType() throws Exception 
	{
		int a = this.readInt();
		ErrorType b = enumValueAt(ErrorType.values(), a);
		return b;
	}

	// scalar 길이(문자 수) + 실제 스트링.
	public String readString() throws Exception
	{
		int readlength = 0;
		
		readlength = readScalarInt();
		
		if (readlength < 0 || readlength > STRING_LENGTH_LIMIT)
		{
			throw new RuntimeException(String.format("Message Read String failed! length = %d", readlength));
		}
		else if (readlength == 0) 
		{
			return "";
		}
					
		// An explicit bounds check, so a truncated string throws instead of decoding garbage.
		if (getReadOffset() + (readlength * TEXTENCODE_WCHAR) > msgBuffer.getCount())
		{
			throw new RuntimeException(String.format("Message Read String failed! length = %d", readlength * TEXTENCODE_WCHAR));
		}
	
		// * 2를 하는 이유는 유니코드문자가 2바이트이며 윈도우즈에서 Little Endian을 사용하기 때문이다.
		byte [] tempArray = new byte[readlength * TEXTENCODE_WCHAR]; 
		System.arraycopy(msgBuffer.data, getReadOffset(), tempArray, 0, readlength * TEXTENCODE_WCHAR);
		// Decodes directly from the message buffer at the current offset.
		final String b = new String(msgBuffer.data, getReadOffset(), (readlength * TEXTENCODE_WCHAR), "utf-16LE");
		readByteOffset += (readlength * TEXTENCODE_WCHAR);
		return b;
	}

	ReliableUdpFrameType			readReliableUdpFrameType() throws Exception
	{
		ReliableUdpFrameType		a = ReliableUdpFrameType.None;
		byte bb = this.readByte();
		a = enumValueAt(ReliableUdpFrameType.values(), bb);
		return a;
	}

	MessageType readMessageType() throws Exception
	{
		MessageType a = MessageType.None;
		byte bb = this.readByte();
		a = enumValueAt(MessageType.values(), bb);
		return a;
	}

	MessagePriority			readMessagePriority() throws Exception
	{
		MessagePriority		a = MessagePriority.Last;
		byte bb = this.readByte();
		a = enumValueAt(MessagePriority.values(), bb);
		return a;
	}


	protected boolean read(FragHeader b)
	{
		byte		outpacketlengthlength;
		byte		outpacketidlength;
		byte		outfragidlength;

		try
		{
			// Each 2-bit field yields only 0-3, so the default branches below cannot be reached.
			b.splitterFilter = this.readChar();

			//	parsing packet_length
			outpacketlengthlength = (byte)((b.splitterFilter & 0x3000) >> 12);

			// parsing packet_id
			outpacketidlength = (byte)((b.splitterFilter & 0x0C00) >> 10);

			// parsing frag_id
			outfragidlength = (byte)((b.splitterFilter & 0x0300) >> 8);

			switch(outpacketlengthlength){
			// readByte sign-extends, which matches the writer because it uses one byte only for
			// values up to 127.
			case 0x00 : b.outCharPacketLength = this.readByte(); b.inoutLongPacketLength = b.outCharPacketLength;break; 
			case 0x01 : b.outWordPacketLength = this.readChar(); b.inoutLongPacketLength = b.outWordPacketLength;break;
			case 0x02 : b.outIntPacketLength = this.readInt(); b.inoutLongPacketLength = b.outIntPacketLength;break;
			case 0x03 : b.inoutLongPacketLength = this.readLong();break;
			default : 
				return false;
			}

			switch(outpacketidlength){
			case 0x00 : b.outCharPacketID = this.readByte(); b.inoutLongPacketID = b.outCharPacketID;break; 
			case 0x01 : b.outWordPacketID = this.readChar(); b.inoutLongPacketID = b.outWordPacketID;break;
			case 0x02 : b.outIntPacketID = this.readInt(); b.inoutLongPacketID = b.outIntPacketID;break;
			case 0x03 : b.inoutLongPacketID = this.readLong();break;
			default : 
				return false;
			}

			switch(outfragidlength){
			case 0x00 : b.outCharFragID = this.readByte(); b.inoutLongFragID = b.outCharFragID;break; 
			case 0x01 : b.outWordFragID = this.readChar(); b.inoutLongFragID = b.outWordFragID;break;
			case 0x02 : b.outIntFragID = this.readInt(); b.inoutLongFragID = b.outIntFragID;break;
			case 0x03 : b.inoutLongFragID = this.readLong();break;
			default : 
				return false;
			}
		}
		catch (Exception e)
		{
			// Any short read returns false with the header partly filled.
			return false;
		}

		return true;
	}

	protected int	readHostID()	throws Exception
	{
		return this.readInt();
	}

	protected boolean	read(Guid b)
	{
		if (msgBuffer == null)
		{
			// Unlike the other readers, a null buffer returns false instead of throwing.
			return false;
		}

		if (getReadOffset() + 16 <= msgBuffer.getCount()) 
		{
			b.data = BytesConverter.toUUID(msgBuffer.data, (getReadOffset()));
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
		
		// Six bytes are needed: 4 for the IPv4 address and 2 for the port.
		if (getReadOffset() + 6 <= msgBuffer.getCount()) 
		{

			// IP address
			byte[] addr = new byte[4];
			System.arraycopy(msgBuffer.data, getReadOffset(), addr, 0, 4);
			readByteOffset += 4;

			// port number
			char port = this.readChar();

			InetSocketAddress b2 = new InetSocketAddress(InetAddress.getByAddress(addr), port);

			readAndCheckTestSplitterOnCase();
			return b2;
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

	public boolean read(ByteArray b) 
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
		
		// Negative or oversized lengths are rejected before the target is resized.
		if (readLength < 0 || readLength > NetConfig.MessageMaxLength) 
		{
			return false;
		}

		b.setCount(readLength);
		return read(b.data, readLength);
	}	

	public int readRmiID()  throws Exception
	{
		// The result is unsigned, 0-65535.
		return this.readChar();
	}

	public void writeHostIDList(List<Integer> hostidList) 
	{
		// Same format as write(HostIDArray), so readHostIDArray can read either.
		this.writeScalar(hostidList.size());
		for (Integer hostid : hostidList) 
		{
			this.write(hostid.intValue());
		}
	}

	public void writeRelayDestList(List<NetClient.RelayDest> b) 
	{
		this.writeScalar(b.size());
		for (NetClient.RelayDest dest : b) 
		{
			write(dest);
		}
	}

	private void  write(NetClient.RelayDest b)
	{
		this.write(b.sendTo);
		this.write(b.frameNumber);
	}

	public boolean read(NetSettings b)
	{
		try 
		{
			// The field order is the wire format and must match the sender exactly. On failure
			// this returns false with b partly updated.
			b.fallbackMethod = this.readFallbackMethod();

			b.messageMaxLength = this.readInt();
			b.defaultTimeoutTime = this.readDouble();
			b.directP2PStartCondition = this.readDirectP2PCondition();
			b.overSendSuspectingThresholdInBytes = this.readInt();

			b.enableNagleAlgorithm = this.readBool();
			b.encryptedMessageKeyLength = this.readInt();
			b.fastEncryptedMessageKeyLength = this.readInt();

			b.allowServerAsP2PGroupMember = this.readBool();
			b.enableP2PEncryptedMessaging = this.readBool();
			b.upnpDetectNatDevice = this.readBool();
			b.upnpTcpAddPortMapping = this.readBool();
			b.enableLookaheadP2PSend = this.readBool();
			b.enablePingTest = this.readBool();
			b.ignoreFailedBindPort = this.readBool();
			b.emergencyLogLineCount = this.readInt();
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private DirectP2PStartCondition readDirectP2PCondition() throws Exception
	{
		DirectP2PStartCondition a = DirectP2PStartCondition.Last;
		byte bb = this.readByte();
		a = enumValueAt(DirectP2PStartCondition.values(), bb);
		return a;
	}

	private FallbackMethod readFallbackMethod() throws Exception
	{
		FallbackMethod a = FallbackMethod.None;
		byte bb = this.readByte();
		a = enumValueAt(FallbackMethod.values(), bb);
		return a;
	}

	public HostIDArray readHostIDArray() throws Exception 
	{
		// A negative count yields an empty array; a count too large fails at the first short
		// readInt.
		int count = this.readScalarInt();
		HostIDArray ret = new HostIDArray();
		for (int i = 0; i < count; i++)
		{
			ret.add(this.readHostID());
		}
		return ret;
	}

	public boolean read(NamedAddrPort b) 
	{
		try
		{
			b.addr = readString();
			b.port = this.readChar();
		}
		catch (Exception e ) 
		{
			return false;
		}
		return true;
	}

	public void writeRmiID(int b)
	{
		// Only the low 16 bits are kept: 70000 is sent as 4464.
		this.write((char)b);
	}
	

	public void write(NamedAddrPort b)
	{
		this.write(b.addr);
		// The port is truncated to 16 bits, matching the readChar in read(NamedAddrPort).
		this.write((char)b.port);
	}
}

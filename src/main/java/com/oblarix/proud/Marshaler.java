package com.oblarix.proud;

import java.net.InetSocketAddress;

/**
 * 새로 만드는 프로토콜(API)에서 메시지를 주고 받으려면 여기서 원하는 자료형의 reader/writer를
 * 작성하여야 한다.
 */
public class Marshaler {
    /**
     * Readers with a try block print the stack trace and return a default (0, false, Ok or null)
     * on any exception, so callers cannot tell a failed read from a real zero.
     */
    public static byte readbyte(Message msg){
        byte ret = 0;
        try {
            ret = msg.readByte();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public static char readchar(Message msg){
        char ret = 0;
        try {
            ret = msg.readChar();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public static short readshort(Message msg){
        short ret = 0;
        try {
            ret = msg.readShort();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public static int readint(Message msg){
        int ret = 0;
        try {
            ret = msg.readInt();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public static long readlong(Message msg){
        long ret = 0;
        try {
            ret = msg.readLong();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public static float readfloat(Message msg){
        float ret = 0;
        try {
            ret = msg.readFloat();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public static double readdouble(Message msg){
        double ret = 0;
        try {
            ret = msg.readDouble();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * This reader, readGuid and readNamedAddrPort have no try block, so exceptions from msg.read
     * reach the caller.
     */
    public static ByteArray readByteArray(Message msg){
        ByteArray b = new ByteArray();
        msg.read(b);
        return b;
    }

    public static InetSocketAddress readInetSocketAddress(Message msg) {
        InetSocketAddress ret = null;
        try {
            ret = msg.readInetSocketAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A failed read yields ErrorType.InvalidPacketFormat.
     */
    public static ErrorType readErrorType(Message msg) {
        ErrorType ret = ErrorType.InvalidPacketFormat;
        try {
            ret = msg.readErrorType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean readboolean(Message msg) {
        boolean ret = false;
        try {
            ret = msg.readBool();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static TraceID readTraceID(Message msg) {
        byte read = 0;
        try {
            read = msg.readByte();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // A failed read leaves read at 0, which maps to the first TraceID.
        TraceID[] values = TraceID.values();
        // The mask keeps bytes above 127 from becoming negative indices. Out-of-range values fall
        // back to index 0. Example: byte 9 with only 5 constants gives values[0].
        int index = read & 0xFF;
        if (index >= values.length) {
            index = 0;
        }
        return values[index];
    }

    /**
     * A failed read gives null here, as in readInetSocketAddress and readHostIDArray.
     */
    public static String readString(Message msg) {
        String ret = null;
        try {
            ret = msg.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Guid readGuid(Message msg) {
        Guid b = new Guid();
        msg.read(b);
        return b;
    }

    public static NamedAddrPort readNamedAddrPort(Message msg) {
        NamedAddrPort b = new NamedAddrPort();
        msg.read(b);
        return b;
    }

    public static HostIDArray readHostIDArray(Message msg) {
        HostIDArray b = null;

        try {
            b = msg.readHostIDArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // WRITE
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static void write(Message msg, byte b) {
        msg.write(b);
    }

    public static void write(Message msg, short b) {
        msg.write(b);
    }

    public static void write(Message msg, int b) {
        msg.write(b);
    }

    public static void write(Message msg, long b) {
        msg.write(b);
    }

    public static void write(Message msg, float b) {
        msg.write(b);
    }

    public static void write(Message msg, double b) {
        msg.write(b);
    }

    public static void write(Message msg, ErrorType b) {
        msg.write(b);
    }

    public static void write(Message msg, boolean b) {
        msg.write(b);
    }

    public static void write(Message msg, InetSocketAddress b) {
        msg.write(b);
    }

    public static void write(Message msg, ByteArray b) {
        msg.write(b);
    }

    /**
     * Writes the ordinal as one byte, the form readTraceID expects, so reordering TraceID
     * constants changes the values on the wire. Ordinal 200 is written as (byte)-56 and read back
     * as 200.
     */
    protected static void write(Message msg, TraceID b) {
        msg.write((byte) b.ordinal());
    }

    public static void write(Message msg, String b) {
        msg.write(b);
    }

    public static void write(Message msg, Guid b) {
        msg.write(b);
    }

    public static void write(Message msg, NamedAddrPort b) {
        msg.write(b);
    }

    public static void write(Message msg, HostIDArray b) {
        msg.write(b);
    }

    public static String toString(byte b) {
        return Byte.toString(b);
    }

    public static String toString(char b) {
        return Character.toString(b);
    }

    public static String toString(short b) {
        return Short.toString(b);
    }

    public static String toString(int b) {
        return Integer.toString(b);
    }

    public static String toString(long b) {
        return Long.toString(b);
    }

    public static String toString(float b) {
        return Float.toString(b);
    }

    public static String toString(double b) {
        return Double.toString(b);
    }

    public static String toString(ErrorType b) {
        return ErrorInfo.typeToString(b);
    }

    public static String toString(boolean b) {
        return Boolean.toString(b);
    }

    public static String toString(InetSocketAddress b) {
        return b.toString();
    }

    public static String toString(ByteArray b) {
        return b.toString();
    }

    public static String toString(TraceID b) {
        return b.name();
    }

    /**
     * Returns the same reference, including null.
     */
    public static String toString(String b) {
        return b;
    }

    /**
     * b.data must be set. Guid() and Guid.Empty leave it null, which makes this throw.
     */
    public static String toString(Guid b) {
        return b.data.toString();
    }

    public static String toString(NamedAddrPort b) {
        return b.toString();
    }

    public static String toString(HostIDArray b) {
        return b.toString();
    }



}

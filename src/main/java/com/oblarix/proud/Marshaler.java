/*
 * Static helpers that read and write each supported value type on a Message, plus toString forms
 * for the same types. The primitive, string, address, error-type, boolean and host-ID-array
 * readers catch any Exception, print its stack trace and return a fallback, so a failed read looks
 * to the caller like a normal value. The ByteArray, Guid and NamedAddrPort readers instead create
 * an empty object and let Message.read fill it, with no try block. Each write passes the value to
 * a Message.write overload, except TraceID, which is written as one byte.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

/**
 * 새로 만드는 프로토콜(API)에서 메시지를 주고 받으려면 여기서 원하는 자료형의 reader/writer를
 * 작성하여야 한다.
 */
public class Marshaler {
    /**
     * On failure ret keeps 0, so a truncated message reads as a zero byte. The char, short, int,
     * long, float and double readers below return 0 in the same way.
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
     * Not wrapped in try, so anything msg.read throws reaches the caller, unlike the primitive
     * readers.
     */
    public static ByteArray readByteArray(Message msg){
        ByteArray value = new ByteArray();
        msg.read(value);
        return value;
    }

    /**
     * Returns null when the read fails, so a caller has to check it before use.
     */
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

    /**
     * A failed read returns false, which looks the same as a real false.
     */
    public static boolean readboolean(Message msg) {
        boolean ret = false;
        try {
            ret = msg.readBool();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads one byte and maps it to a TraceID by ordinal. The mask makes the byte unsigned, so
     * byte -1 becomes index 255.
     */
    public static TraceID readTraceID(Message msg) {
        byte read = 0;
        try {
            read = msg.readByte();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        TraceID[] values = TraceID.values();
        int index = read & 0xFF;
        // Any index past the last constant falls back to values[0]; for example, if TraceID had 10
        // constants, byte 12 would give values[0]. A failed read also leaves read at 0, which
        // gives the same result.
        if (index >= values.length) {
            index = 0;
        }
        return values[index];
    }

    /**
     * Returns null when the read fails.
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

    /**
     * Starts from a Guid with no UUID and relies on msg.read to fill it; no exception is caught
     * here.
     */
    public static Guid readGuid(Message msg) {
        Guid value = new Guid();
        msg.read(value);
        return value;
    }

    public static NamedAddrPort readNamedAddrPort(Message msg) {
        NamedAddrPort value = new NamedAddrPort();
        msg.read(value);
        return value;
    }

    /**
     * Returns null, not an empty array, when the read fails.
     */
    public static HostIDArray readHostIDArray(Message msg) {
        HostIDArray value = null;

        try {
            value = msg.readHostIDArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // WRITE
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static void write(Message msg, byte value) {
        msg.write(value);
    }

    public static void write(Message msg, short value) {
        msg.write(value);
    }

    public static void write(Message msg, int value) {
        msg.write(value);
    }

    public static void write(Message msg, long value) {
        msg.write(value);
    }

    public static void write(Message msg, float value) {
        msg.write(value);
    }

    public static void write(Message msg, double value) {
        msg.write(value);
    }

    public static void write(Message msg, ErrorType value) {
        msg.write(value);
    }

    public static void write(Message msg, boolean value) {
        msg.write(value);
    }

    public static void write(Message msg, InetSocketAddress value) {
        msg.write(value);
    }

    public static void write(Message msg, ByteArray value) {
        msg.write(value);
    }

    /**
     * Writes the ordinal as one byte, which readTraceID reads back and masks. The cast keeps only
     * the low 8 bits, so ordinal 3 comes back as 3. Because the method is protected, only package
     * members and subclasses can call it.
     */
    protected static void write(Message msg, TraceID value) {
        msg.write((byte) value.ordinal());
    }

    public static void write(Message msg, String value) {
        msg.write(value);
    }

    public static void write(Message msg, Guid value) {
        msg.write(value);
    }

    public static void write(Message msg, NamedAddrPort value) {
        msg.write(value);
    }

    public static void write(Message msg, HostIDArray value) {
        msg.write(value);
    }

    /**
     * The primitive overloads use the standard wrapper classes, so byte -5 gives "-5".
     */
    public static String toString(byte value) {
        return Byte.toString(value);
    }

    public static String toString(char value) {
        return Character.toString(value);
    }

    public static String toString(short value) {
        return Short.toString(value);
    }

    public static String toString(int value) {
        return Integer.toString(value);
    }

    public static String toString(long value) {
        return Long.toString(value);
    }

    public static String toString(float value) {
        return Float.toString(value);
    }

    public static String toString(double value) {
        return Double.toString(value);
    }

    public static String toString(ErrorType value) {
        return ErrorInfo.typeToString(value);
    }

    public static String toString(boolean value) {
        return Boolean.toString(value);
    }

    /**
     * This calls value.toString directly, so a null address throws NullPointerException, as do the
     * ByteArray, NamedAddrPort and HostIDArray forms. toString(String) instead returns its
     * argument unchanged, including null.
     */
    public static String toString(InetSocketAddress value) {
        return value.toString();
    }

    public static String toString(ByteArray value) {
        return value.toString();
    }

    /**
     * Gives the constant's declared name, not the ordinal byte that write stores.
     */
    public static String toString(TraceID value) {
        return value.name();
    }

    public static String toString(String value) {
        return value;
    }

    /**
     * value.data must be set. Guid() and Guid.Empty leave it null, which makes this throw.
     */
    public static String toString(Guid value) {
        return value.data.toString();
    }

    public static String toString(NamedAddrPort value) {
        return value.toString();
    }

    public static String toString(HostIDArray value) {
        return value.toString();
    }



}

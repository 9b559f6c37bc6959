/*
 * Holds a four-byte identifier, built from four bytes or from the low 32 bits of a long. value()
 * reads it back as an unsigned number and toString() prints it as hex. CppProxy goes through the
 * private constructor, which leaves bytes null, and overrides bytes() and value() to read both
 * from native code by its handle. toString() calls bytes(), so it also works for the proxy.
 */
package com.rensalio.jctep;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.bind.DatatypeConverter;

/** Sale System Action Identifier (SSAI). */

public class SaleSystemActionIdentifier {
    private byte[] bytes;

    private SaleSystemActionIdentifier() {
        bytes = null;
    }

    public SaleSystemActionIdentifier(byte b1, byte b2, byte b3, byte b4) {
        bytes = new byte[] {b1, b2, b3, b4};
    }

    public SaleSystemActionIdentifier(long ssai) {
        bytes = new byte[4];
        // The bytes are stored big-endian and bits above 32 are dropped. For example, 0x12345678
        // becomes {0x12, 0x34, 0x56, 0x78}, and 0x100000001 becomes {0, 0, 0, 1}.
        bytes[0] = (byte) ((ssai >> 24) & 0xFF);
        bytes[1] = (byte) ((ssai >> 16) & 0xFF);
        bytes[2] = (byte) ((ssai >> 8) & 0xFF);
        bytes[3] = (byte) (ssai & 0xFF);
    }

    public byte[] bytes() {
        // Returns the stored array itself, so changes a caller makes show up in value() and
        // toString().
        return bytes;
    }

    public long value() {
        // The four leading zero bytes make the big-endian long unsigned. For example, {0xFF, 0xFF,
        // 0xFF, 0xFF} gives 4294967295, not -1.
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put(bytes);
        ((Buffer) buffer).flip();
        // flip() sets the limit to the bytes written and the position to 0, so getLong reads all
        // eight bytes from the start.
        return buffer.getLong();
    }

    @Override
    public String toString() {
        // printHexBinary gives upper-case hex with two digits per byte, for example "12345678".
        return DatatypeConverter.printHexBinary(bytes());
    }

    private static final class CppProxy extends SaleSystemActionIdentifier
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override public byte[] bytes()
        {
            return native_bytes(this.nativeRef);
        }
        private native byte[] native_bytes(long _nativeRef);

        @Override public long value()
        {
            return native_value(this.nativeRef);
        }
        private native long native_value(long _nativeRef);

        private native void nativeDestroy(long nativeRef);

        }
    }

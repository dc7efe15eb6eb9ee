/*
 * Part of the host (Robolectric stands in for the device): a Robolectric shadow of Fresco 0.8.1's
 * NativeMemoryChunk, whose native methods live in the device library `memchunk` that this host
 * lacks. It keeps each chunk's bytes in a Java array, found by the address that nativeAllocate
 * hands out (the chunk adds offsets to it), and skips loading the library.
 */
package com.fennovel.android.host;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class JavaNativeMemoryChunk {

    /** The chunks' bytes by their start address; addresses never overlap and never are 0. */
    private static final TreeMap<Long, byte[]> MEMORY = new TreeMap<>();
    private static long nextAddress = 1L << 32;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = nextAddress;
        nextAddress += size + 1L;
        MEMORY.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        MEMORY.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(address);
        System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(address);
        System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> source = MEMORY.floorEntry(from);
        Map.Entry<Long, byte[]> target = MEMORY.floorEntry(to);
        System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(address);
        return chunk.getValue()[(int) (address - chunk.getKey())];
    }
}

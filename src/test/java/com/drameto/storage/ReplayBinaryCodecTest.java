/*
 * Checks the replay codec in both directions: a version 10 file written by the codec reads back
 * field for field, and hand-built version 9 and 7 files read with the defaults and skips their
 * layouts need. The file helper builds those inputs from the same 16-byte header plus a gzip body
 * that each test writes out value by value. A wrong magic or an unsupported version must end in an
 * IOException.
 */
package com.drameto.storage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drameto.record.ReplayChatEvent;
import com.drameto.record.ReplayData;
import com.drameto.record.ReplayFrame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

class ReplayBinaryCodecTest {

    /**
     * Lets each test write its body as a lambda while file() owns the gzip wrapping around it.
     */
    @FunctionalInterface
    private interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    /** A file laid out as the class comment says: 16 plain header bytes, then the gzip body. */
    private static byte[] file(byte[] magic, int version, boolean loop, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(bytes);
        // With a four-byte magic the header is 4 + 4 (version) + 1 (loop) + 1 + 2 + 4 zero bytes =
        // 16, the size expected before the gzip body.
        header.write(magic);
        header.writeInt(version);
        header.writeByte(loop ? 1 : 0);
        header.writeByte(0);
        header.writeShort(0);
        header.writeInt(0);
        // The gzip stream writes into the same buffer right after the header; closing it at the
        // end of the try writes the gzip trailer, so toByteArray must come after the block.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            body.write(out);
        }
        return bytes.toByteArray();
    }

    @Test
    void version10RoundTripKeepsEveryField() throws IOException {
        ReplayData data = new ReplayData();
        data.loop = true;
        data.stopOnDeath = false;
        data.stopOnDamage = true;
        // A long beyond int range and binary-exact floats such as 45.5 and -12.25 let assertEquals
        // compare without any tolerance.
        data.recordedAtEpochMillis = 1_700_000_000_123L;
        data.hasRecordingStartPose = true;
        data.recordingStartYaw = 45.5F;
        data.recordingStartPitch = -12.25F;
        // The two frames set opposite flags, so each of the nine flags is checked both set and
        // clear.
        data.frames = List.of(
                new ReplayFrame(true, false, true, false, true, false, true, false, true, 1.5F, -2.0F),
                new ReplayFrame(false, true, false, true, false, true, false, true, false, 0F, 3.25F));
        // The second message has non-ASCII letters, so the chat text must survive the codec's byte
        // encoding.
        data.chatEvents = List.of(new ReplayChatEvent(0, "hello"), new ReplayChatEvent(1, "/say grüße"));
        data.extraPayload = new byte[] {7, 8, 9};

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReplayBinaryCodec.write(out, data);
        byte[] bytes = out.toByteArray();
        // The gzip body starts right after the documented 16-byte header.
        assertEquals(0x1f, bytes[ReplayBinaryCodec.HEADER_BYTES] & 0xff);
        assertEquals(0x8b, bytes[ReplayBinaryCodec.HEADER_BYTES + 1] & 0xff);

        ReplayData read = ReplayBinaryCodec.read(new ByteArrayInputStream(bytes));
        assertEquals(10, read.format);
        assertTrue(read.loop);
        assertFalse(read.stopOnDeath);
        assertTrue(read.stopOnDamage);
        assertEquals(1_700_000_000_123L, read.recordedAtEpochMillis);
        assertTrue(read.hasRecordingStartPose);
        assertEquals(45.5F, read.recordingStartYaw);
        assertEquals(-12.25F, read.recordingStartPitch);
        assertEquals(2, read.frames.size());
        for (int i = 0; i < 2; i++) {
            ReplayFrame a = data.frames.get(i);
            ReplayFrame b = read.frames.get(i);
            assertArrayEquals(
                    new boolean[] {a.forward, a.back, a.left, a.right, a.jump, a.sneak, a.sprint, a.attack, a.use},
                    new boolean[] {b.forward, b.back, b.left, b.right, b.jump, b.sneak, b.sprint, b.attack, b.use});
            assertEquals(a.deltaYaw, b.deltaYaw);
            assertEquals(a.deltaPitch, b.deltaPitch);
        }
        assertEquals(1, read.chatEvents.get(1).tickIndex);
        assertEquals("/say grüße", read.chatEvents.get(1).message);
        assertArrayEquals(new byte[] {7, 8, 9}, read.extraPayload);
    }

    @Test
    void readsHandMadeVersion9FileWithDefaultStopFlags() throws IOException {
        // Version 9 body: a long, a start-pose byte followed by yaw and pitch, a frame count with
        // two flag bytes and two floats per frame, a chat count with tick, length and UTF-8 bytes
        // per event, then a trailing zero count. No stop flags are written, so the asserts check
        // what the reader fills in for them.
        byte[] bytes = file(ReplayBinaryCodec.MAGIC, 9, false, out -> {
            out.writeLong(42L);
            out.writeByte(1);
            out.writeFloat(90F);
            out.writeFloat(10F);
            out.writeInt(1);
            out.writeByte(0x41);
            out.writeByte(0x02);
            out.writeFloat(2.5F);
            out.writeFloat(-1F);
            out.writeInt(1);
            out.writeInt(0);
            byte[] msg = "hi".getBytes(StandardCharsets.UTF_8);
            out.writeInt(msg.length);
            out.write(msg);
            // A zero count here leaves extraPayload null rather than an empty array.
            out.writeInt(0);
        });

        ReplayData read = ReplayBinaryCodec.read(new ByteArrayInputStream(bytes));
        assertEquals(9, read.format);
        assertFalse(read.loop);
        assertTrue(read.stopOnDeath);
        assertFalse(read.stopOnDamage);
        assertEquals(90F, read.recordingStartYaw);
        ReplayFrame f = read.frames.get(0);
        assertTrue(f.forward && f.sprint && f.use);
        assertFalse(f.back || f.attack);
        assertEquals(2.5F, f.deltaYaw);
        assertEquals("hi", read.chatEvents.get(0).message);
        assertNull(read.extraPayload);
    }

    @Test
    void readsVersion7FileSkippingItsDenseBlock() throws IOException {
        // Version 7 body: a long, a zero byte with no pose floats after it, one frame, then three
        // doubles and two count-prefixed records (an int, three doubles and a short each) that the
        // reader must step over; only then do the zero chat count and the two payload bytes line
        // up.
        byte[] bytes = file(ReplayBinaryCodec.MAGIC, 7, true, out -> {
            out.writeLong(5L);
            out.writeByte(0);
            out.writeInt(1);
            out.writeByte(0x08);
            out.writeByte(0x01);
            out.writeFloat(4F);
            out.writeFloat(0F);
            out.writeDouble(1);
            out.writeDouble(2);
            out.writeDouble(3);
            out.writeInt(2);
            for (int i = 0; i < 2; i++) {
                out.writeInt(i);
                out.writeDouble(1);
                out.writeDouble(2);
                out.writeDouble(3);
                out.writeShort(0xffff);
            }
            out.writeInt(0);
            out.writeInt(2);
            out.write(new byte[] {1, 2});
        });

        ReplayData read = ReplayBinaryCodec.read(new ByteArrayInputStream(bytes));
        assertEquals(7, read.format);
        assertTrue(read.loop);
        assertFalse(read.hasRecordingStartPose);
        assertTrue(read.frames.get(0).right && read.frames.get(0).attack);
        assertEquals(4F, read.frames.get(0).deltaYaw);
        assertTrue(read.chatEvents.isEmpty());
        assertArrayEquals(new byte[] {1, 2}, read.extraPayload);
    }

    @Test
    void refusesBadMagicAndUnsupportedVersions() throws IOException {
        // Only the magic differs from a valid header, so the exception must come from the magic
        // check, with exactly this message.
        byte[] badMagic = file(new byte[] {'R', 'P', 'L', 'X'}, 10, false, out -> {});
        assertEquals("Bad replay magic",
                assertThrows(IOException.class, () -> ReplayBinaryCodec.read(new ByteArrayInputStream(badMagic))).getMessage());
        // 2 lies below and 11 above the versions read in this class (7, 9 and 10); each gets an
        // empty body.
        for (int version : new int[] {2, 11}) {
            byte[] bytes = file(ReplayBinaryCodec.MAGIC, version, false, out -> {});
            assertThrows(IOException.class, () -> ReplayBinaryCodec.read(new ByteArrayInputStream(bytes)));
        }
    }
}

/*
 * Turns a ReplayData into a 16-byte uncompressed header followed by a gzip-compressed body, and
 * parses files of versions 3 through 10 back into ReplayData. write always emits version 10 by
 * running writeBodyV9 and then appending the stop-flags byte. read checks the magic and version,
 * then hands the body to exactly one reader chosen by version. Each reader builds a fresh
 * ReplayData and ends with the shared readChatAndExtra. Every count and length taken from the file
 * is range-checked before a list or buffer is sized from it, so a corrupt file fails with
 * IOException.
 */
package com.drameto.storage;

import com.drameto.record.ReplayChatEvent;
import com.drameto.record.ReplayData;
import com.drameto.record.ReplayFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compact binary replay format. Versions 3 to 10 are read; version 10 is written.
 *
 * <p><b>Header</b>
 *
 * <pre>
 * [0..3]   magic "RPLY"
 * [4..7]   int32 file format version
 * [8]      uint8 loop
 * [9]      uint8 flags (reserved)
 * [10..11] short reserved
 * [12..15] int32 reserved
 * [16..]   GZip(DataOutputStream) body
 * </pre>
 *
 * <p><b>Version 9 body</b> (inside gzip); version 10 appends a uint8 of stop flags (bit0 death, bit1 damage)
 *
 * <pre>
 * int64  recordedAtEpochMillis
 * uint8  hasRecordingStartPose (absent in version 8)
 * [float recordingStartYaw][float recordingStartPitch]  if hasRecordingStartPose
 * int32  frameCount
 * repeated per frame (10 bytes):
 *   uint8 buttons0  bit0 forward … bit6 sprint
 *   uint8 buttons1  bit0 attack, bit1 use
 *   float deltaYaw
 *   float deltaPitch
 * int32  chatEventCount
 * repeated per chat: int32 tickIndex, int32 utf8Len, utf8 bytes
 * int32  extraPayloadLen, then bytes
 * </pre>
 *
 * <p>Versions 3 to 7 use an older frame layout and may carry a dense sample block, which is skipped.
 */
public final class ReplayBinaryCodec {

    public static final byte[] MAGIC = {'R', 'P', 'L', 'Y'};
    public static final int FILE_VERSION = 10;

    /**
     * Caps the legacy dense block count; those samples are only skipped, so the cap bounds the
     * reading work, not memory.
     */
    private static final int MAX_DENSE_SAMPLES = 1_500_000;
    public static final int HEADER_BYTES = 16;

    /**
     * Enforced on both write and read, so anything this codec writes stays within what it will
     * accept back.
     */
    private static final int MAX_EXTRA_PAYLOAD = 1_048_576;
    /**
     * Measured in encoded UTF-8 bytes, not characters: 10,922 three-byte characters fit in 32,766
     * bytes, but 10,923 need 32,769 and are rejected.
     */
    private static final int MAX_CHAT_UTF8 = 32_768;
    /**
     * Applied only when reading; write emits however many chat events the list holds.
     */
    private static final int MAX_MESSAGE_COUNT = 1_000_000;

    private ReplayBinaryCodec() {}

    public static void write(OutputStream rawOut, ReplayData data) throws IOException {
        data.ensureLists();
        // The header goes through an unbuffered DataOutputStream straight onto rawOut, and the
        // flush pushes it out of any buffering in rawOut before the gzip stream starts writing to
        // the same stream.
        DataOutputStream header = new DataOutputStream(rawOut);
        header.write(MAGIC);
        header.writeInt(FILE_VERSION);
        header.writeByte(data.loop ? 1 : 0);
        // The flags byte is written as 1, and read() discards it.
        header.writeByte(1);
        header.writeShort(0);
        header.writeInt(0);
        header.flush();

        // Closing body closes the gzip stream, which writes the gzip trailer and also closes
        // rawOut, so nothing can be appended after write returns.
        try (GZIPOutputStream gzip = new GZIPOutputStream(rawOut);
        DataOutputStream body = new DataOutputStream(gzip)) {
            writeBodyV10(body, data);
        }
    }

    private static void writeBodyV10(DataOutputStream out, ReplayData data) throws IOException {
        writeBodyV9(out, data);
        // Example: stopOnDeath true and stopOnDamage false gives 1; both true gives 3.
        int flags = (data.stopOnDeath ? 1 : 0) | (data.stopOnDamage ? 2 : 0);
        out.writeByte(flags);
    }

    private static void writeBodyV9(DataOutputStream out, ReplayData data) throws IOException {
        out.writeLong(data.recordedAtEpochMillis);
        if (data.hasRecordingStartPose) {
            out.writeByte(1);
            out.writeFloat(data.recordingStartYaw);
            out.writeFloat(data.recordingStartPitch);
        } else {
            out.writeByte(0);
        }
        // Each frame takes 10 bytes before compression, so 1,000 frames add 10,000 bytes plus the
        // 4-byte count.
        int n = data.frames.size();
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            writeFrameKeysOnly(out, data.frames.get(i));
        }
        int c = data.chatEvents.size();
        out.writeInt(c);
        for (int i = 0; i < c; i++) {
            ReplayChatEvent e = data.chatEvents.get(i);
            out.writeInt(e.tickIndex);
            byte[] utf8 = e.message.getBytes(StandardCharsets.UTF_8);
            // The check runs after encoding, so when it throws, the parts of the body already
            // written stay in the stream.
            if (utf8.length > MAX_CHAT_UTF8) {
                throw new IOException("Chat line too long for binary format");
            }
            out.writeInt(utf8.length);
            out.write(utf8);
        }
        byte[] extra = data.extraPayload;
        // A null payload is stored as length 0, the same as an empty array.
        if (extra == null) {
            out.writeInt(0);
        } else {
            if (extra.length > MAX_EXTRA_PAYLOAD) {
                throw new IOException("Extra payload too large");
            }
            out.writeInt(extra.length);
            out.write(extra);
        }
    }

    private static void writeFrameKeysOnly(DataOutputStream out, ReplayFrame f) throws IOException {
        // Example: forward, jump and sprint give 1 | 0x10 | 0x40 = 0x51; attack alone gives b1 =
        // 1.
        int b0 = 0;
        if (f.forward) b0 |= 1;
        if (f.back) b0 |= 2;
        if (f.left) b0 |= 4;
        if (f.right) b0 |= 8;
        if (f.jump) b0 |= 0x10;
        if (f.sneak) b0 |= 0x20;
        if (f.sprint) b0 |= 0x40;
        int b1 = 0;
        if (f.attack) b1 |= 1;
        if (f.use) b1 |= 2;
        out.writeByte(b0);
        out.writeByte(b1);
        out.writeFloat(f.deltaYaw);
        out.writeFloat(f.deltaPitch);
    }

    public static ReplayData read(InputStream rawIn) throws IOException {
        // The header is read without buffering, so exactly 16 bytes are consumed and the gzip
        // stream below starts at the first compressed byte. A buffering wrapper here would swallow
        // part of the body.
        DataInputStream header = new DataInputStream(rawIn);
        byte[] sig = new byte[MAGIC.length];
        header.readFully(sig);
        if (!Arrays.equals(sig, MAGIC)) {
            throw new IOException("Bad replay magic");
        }
        int fileVer = header.readInt();
        // Only 3 through 10 are accepted, so the version checks below cover every case: 10, 9, 8,
        // and 3 to 7.
        if (fileVer < 3 || fileVer > FILE_VERSION) {
            throw new IOException("Unsupported replay file version: " + fileVer);
        }
        boolean loop = header.readUnsignedByte() != 0;
        // The flags byte, reserved short and reserved int are read only to move past them to byte
        // 16.
        header.readUnsignedByte();
        header.readUnsignedShort();
        header.readInt();

        try (GZIPInputStream gzip = new GZIPInputStream(rawIn);
        DataInputStream body = new DataInputStream(gzip)) {
            if (fileVer >= 10) {
                return readBodyV10(body, loop, fileVer);
            }
            if (fileVer >= 9) {
                return readBodyV9(body, loop, fileVer);
            }
            if (fileVer == 8) {
                return readBodyV8(body, loop, fileVer);
            }
            return readBodyLegacy(body, loop, fileVer);
        }
    }

    private static ReplayData readBodyV10(DataInputStream in, boolean loop, int fileVer) throws IOException {
        // A version 10 body is a version 9 body plus one trailing byte. The flags read here
        // override the defaults that readBodyV9 sets.
        ReplayData data = readBodyV9(in, loop, fileVer);
        int flags = in.readUnsignedByte();
        data.stopOnDeath = (flags & 1) != 0;
        // Only bits 0 and 1 are used; higher bits are ignored.
        data.stopOnDamage = (flags & 2) != 0;
        return data;
    }

    private static ReplayData readBodyV9(DataInputStream in, boolean loop, int fileVer) throws IOException {
        ReplayData data = new ReplayData();
        data.format = fileVer;
        data.loop = loop;
        data.recordedAtEpochMillis = in.readLong();
        int poseFlag = in.readUnsignedByte();
        if (poseFlag != 0) {
            data.hasRecordingStartPose = true;
            data.recordingStartYaw = in.readFloat();
            data.recordingStartPitch = in.readFloat();
        } else {
            data.hasRecordingStartPose = false;
        }
        int frameCount = in.readInt();
        // 12,000,000 frames at 10 bytes each is 120,000,000 bytes of body. The ArrayList is
        // presized to the checked count.
        if (frameCount < 0 || frameCount > 12_000_000) {
            throw new IOException("Invalid frame count");
        }
        data.frames = new ArrayList<>(frameCount);
        for (int i = 0; i < frameCount; i++) {
            data.frames.add(readFrameKeysOnly(in));
        }
        readChatAndExtra(in, data);
        // These defaults stand for files that carry no stop flags; readBodyV10 replaces them.
        data.stopOnDeath = true;
        data.stopOnDamage = false;
        return data;
    }

    /**
     * The version 8 layout matches version 9 except that it has no pose byte, so the pose is
     * always marked absent.
     */
    private static ReplayData readBodyV8(DataInputStream in, boolean loop, int fileVer) throws IOException {
        ReplayData data = new ReplayData();
        data.format = fileVer;
        data.loop = loop;
        data.hasRecordingStartPose = false;
        data.recordedAtEpochMillis = in.readLong();
        int frameCount = in.readInt();
        if (frameCount < 0 || frameCount > 12_000_000) {
            throw new IOException("Invalid frame count");
        }
        data.frames = new ArrayList<>(frameCount);
        for (int i = 0; i < frameCount; i++) {
            data.frames.add(readFrameKeysOnly(in));
        }
        readChatAndExtra(in, data);
        data.stopOnDeath = true;
        data.stopOnDamage = false;
        return data;
    }

    private static ReplayFrame readFrameKeysOnly(DataInputStream in) throws IOException {
        // This mirrors writeFrameKeysOnly; bit 7 of b0 and bits 2 to 7 of b1 are ignored.
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        float dy = in.readFloat();
        float dp = in.readFloat();
        return new ReplayFrame(
                (b0 & 1) != 0,
                (b0 & 2) != 0,
                (b0 & 4) != 0,
                (b0 & 8) != 0,
                (b0 & 0x10) != 0,
                (b0 & 0x20) != 0,
                (b0 & 0x40) != 0,
                (b1 & 1) != 0,
                (b1 & 2) != 0,
                dy,
                dp);
    }

    private static ReplayData readBodyLegacy(DataInputStream in, boolean loop, int fileVer) throws IOException {
        ReplayData data = new ReplayData();
        data.format = fileVer;
        data.loop = loop;
        data.recordedAtEpochMillis = in.readLong();
        // Version 3 bodies have no pose byte at all.
        if (fileVer >= 4) {
            int poseFlag = in.readUnsignedByte();
            if (poseFlag != 0) {
                data.hasRecordingStartPose = true;
                data.recordingStartYaw = in.readFloat();
                data.recordingStartPitch = in.readFloat();
            } else {
                data.hasRecordingStartPose = false;
            }
        } else {
            data.hasRecordingStartPose = false;
        }
        int frameCount = in.readInt();
        if (frameCount < 0 || frameCount > 12_000_000) {
            throw new IOException("Invalid frame count");
        }
        data.frames = new ArrayList<>(frameCount);
        for (int i = 0; i < frameCount; i++) {
            data.frames.add(readFrameLegacy(in, fileVer));
        }
        // In versions 6 and 7 the dense block sits between the frames and the chat section, so it
        // must be read past before readChatAndExtra.
        if (fileVer >= 6) {
            skipDenseBlock(in, fileVer);
        }
        readChatAndExtra(in, data);
        data.stopOnDeath = true;
        data.stopOnDamage = false;
        return data;
    }

    private static ReplayFrame readFrameLegacy(DataInputStream in, int fileVer) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        float dy = in.readFloat();
        float dp = in.readFloat();
        // Frames from version 5 on carry three extra doubles, which are read and dropped; a frame
        // is then 34 bytes instead of 10.
        if (fileVer >= 5) {
            in.readDouble();
            in.readDouble();
            in.readDouble();
        }
        return new ReplayFrame(
                (b0 & 1) != 0,
                (b0 & 2) != 0,
                (b0 & 4) != 0,
                (b0 & 8) != 0,
                (b0 & 0x10) != 0,
                (b0 & 0x20) != 0,
                (b0 & 0x40) != 0,
                (b1 & 1) != 0,
                (b1 & 2) != 0,
                dy,
                dp);
    }

    /**
     * Each sample is an int plus three doubles (28 bytes), plus an unsigned short in version 7 (30
     * bytes). The block is skipped field by field because it is inside a gzip stream.
     */
    private static void skipDenseBlock(DataInputStream in, int fileVer) throws IOException {
        int denseCount = in.readInt();
        if (denseCount < 0 || denseCount > MAX_DENSE_SAMPLES) {
            throw new IOException("Invalid dense sample count");
        }
        for (int i = 0; i < denseCount; i++) {
            in.readInt();
            in.readDouble();
            in.readDouble();
            in.readDouble();
            if (fileVer >= 7) {
                in.readUnsignedShort();
            }
        }
    }

    private static void readChatAndExtra(DataInputStream in, ReplayData data) throws IOException {
        // Each chat event is stored as an int tick, an int byte length and that many UTF-8 bytes.
        int chatCount = in.readInt();
        if (chatCount < 0 || chatCount > MAX_MESSAGE_COUNT) {
            throw new IOException("Invalid chat count");
        }
        data.chatEvents = new ArrayList<>(chatCount);
        for (int i = 0; i < chatCount; i++) {
            int tick = in.readInt();
            int len = in.readInt();
            if (len < 0 || len > MAX_CHAT_UTF8) {
                throw new IOException("Invalid chat UTF-8 length");
            }
            byte[] buf = new byte[len];
            in.readFully(buf);
            // Malformed UTF-8 turns into replacement characters here rather than raising an error.
            String msg = new String(buf, StandardCharsets.UTF_8);
            data.chatEvents.add(new ReplayChatEvent(tick, msg));
        }
        int extraLen = in.readInt();
        if (extraLen < 0 || extraLen > MAX_EXTRA_PAYLOAD) {
            throw new IOException("Invalid extra payload size");
        }
        // A zero length leaves extraPayload unassigned, so a null payload and an empty one both
        // read back as whatever ReplayData holds by default.
        if (extraLen > 0) {
            data.extraPayload = new byte[extraLen];
            in.readFully(data.extraPayload);
        }
    }
}

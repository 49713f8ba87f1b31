// Stand-in for Minecraft 1.20.1: a packet's bytes.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    public byte[] toBytes() { return out.toByteArray(); }

    public FriendlyByteBuf() {}
    /**
     * Writes go to one stream and reads come from the wrapped bytes, so a buffer cannot read what
     * it wrote, unlike Minecraft's single ByteBuf.
     */
    public FriendlyByteBuf(byte[] bytes) { in = ByteBuffer.wrap(bytes); }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { out.write((v & 0x7F) | 0x80); v >>>= 7; }
        out.write(v);
        return this;
    }

    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            b = in.get();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    public FriendlyByteBuf m_130064_(BlockPos p) {
        long packed = ((long) (p.m_123341_() & 0x3FFFFFF) << 38) | ((long) (p.m_123343_() & 0x3FFFFFF) << 12) | (p.m_123342_() & 0xFFF);
        for (int i = 7; i >= 0; i--) out.write((int) (packed >>> (i * 8)));
        return this;
    }

    public BlockPos m_130135_() {
        long packed = in.getLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Minecraft throws EncoderException here and DecoderException in the reads below.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        out.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int len = m_130242_();
        if (len > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3 + ")");
        byte[] bytes = new byte[len];
        in.get(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }
}

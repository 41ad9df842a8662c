package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Small generated media: PNG pictures (comic pages, covers) and WAV tones (audio chapters), each
 * computed from a seed so that every page looks different.
 */
public final class Media {

    private Media() {
    }

    /**
     * A width x height RGB PNG: a background colour taken from the seed, with diagonal stripes
     * and a border, so that pages of a chapter can be told apart.
     */
    public static byte[] png(int width, int height, int seed) throws IOException {
        int base = (seed * 0x9E3779B1) >>> 8;
        int r = 80 + (base & 0x7F);
        int g = 80 + ((base >> 7) & 0x7F);
        int b = 80 + ((base >> 14) & 0x7F);
        int stripe = 6 + (seed & 7);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                boolean border = x < 3 || y < 3 || x >= width - 3 || y >= height - 3;
                boolean line = ((x + y) / stripe) % 2 == 0;
                int k = border ? 0 : (line ? 40 : 0);
                raw.write(border ? 30 : Math.min(255, r + k));
                raw.write(border ? 30 : Math.min(255, g + k));
                raw.write(border ? 30 : Math.min(255, b + k));
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
        deflater.write(raw.toByteArray());
        deflater.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(header);
        data.writeInt(width);
        data.writeInt(height);
        data.writeByte(8); // bit depth
        data.writeByte(2); // colour type RGB
        data.writeByte(0);
        data.writeByte(0);
        data.writeByte(0);
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(body.length);
        byte[] name = type.getBytes("US-ASCII");
        data.write(name);
        data.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        data.writeInt((int) crc.getValue());
    }

    /**
     * A mono 8 kHz 8-bit WAV: a soft tone whose pitch follows the seed, lasting the given seconds.
     */
    public static byte[] wav(int seconds, int seed) throws IOException {
        int rate = 8000;
        int samples = Math.max(1, seconds) * rate;
        double freq = 220 + (seed % 12) * 30;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeBytes("RIFF");
        data.writeInt(Integer.reverseBytes(36 + samples));
        data.writeBytes("WAVE");
        data.writeBytes("fmt ");
        data.writeInt(Integer.reverseBytes(16));
        data.writeShort(Short.reverseBytes((short) 1)); // PCM
        data.writeShort(Short.reverseBytes((short) 1)); // mono
        data.writeInt(Integer.reverseBytes(rate));
        data.writeInt(Integer.reverseBytes(rate)); // bytes per second
        data.writeShort(Short.reverseBytes((short) 1)); // block align
        data.writeShort(Short.reverseBytes((short) 8)); // bits
        data.writeBytes("data");
        data.writeInt(Integer.reverseBytes(samples));
        for (int i = 0; i < samples; i++) {
            double v = Math.sin(2 * Math.PI * freq * i / rate) * 40;
            data.writeByte((int) (128 + v));
        }
        return out.toByteArray();
    }
}

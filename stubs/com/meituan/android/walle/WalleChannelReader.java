/*
 * Stand-in for Walle's channel reader: reads the channel written into the APK signing block.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the "channel" of the JSON that channel packaging stores in the APK signing block under
 * id 0x71777777. A build without one (such as a test build) gives the default channel.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = readChannel(new File(context.getApplicationInfo().sourceDir));
        return channel == null ? defaultChannel : channel;
    }

    /**
     * The channel of the APK file, or null when it has none or cannot be read.
     */
    private static String readChannel(File apk) {
        if (!apk.isFile()) {
            return null;
        }
        try {
            RandomAccessFile file = new RandomAccessFile(apk, "r");
            try {
                String json = readBlockValue(file);
                return json == null ? null : new JSONObject(json).optString("channel", null);
            } finally {
                file.close();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static String readBlockValue(RandomAccessFile file) throws IOException {
        long centralDirectory = centralDirectoryOffset(file);
        if (centralDirectory < 24) {
            return null;
        }
        // The block ends with its size (8 bytes) and the magic text (16 bytes) right before the
        // central directory.
        ByteBuffer footer = read(file, centralDirectory - 24, 24);
        long blockSize = footer.getLong(0);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIG_BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))) {
            return null;
        }
        long blockStart = centralDirectory - blockSize - 8;
        if (blockStart < 0) {
            return null;
        }
        // Between the leading size and the footer: pairs of (8-byte length, 4-byte id, value).
        ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) length - 4;
            if (valueLength < 0 || valueLength > pairs.remaining()) {
                return null;
            }
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, Charset.forName("UTF-8"));
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    /**
     * The central directory offset from the end-of-central-directory record, or -1.
     */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        int searched = (int) Math.min(length, 22 + 0xFFFF);
        ByteBuffer tail = read(file, length - searched, searched);
        for (int i = searched - 22; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

/*
 * Holds one packet's type, service name and a new PacketHeader, and gives two byte helpers for
 * writing it. gzipCompress turns a body into a complete gzip stream and logs failures under the
 * service name; writeFixedString writes a string into a field of fixed width.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import holder.PbServiceHolder;

/**
 * Helpers used when building a request packet for one service.
 */
public class PbQmfPackage {

    public int packageType;
    public String serviceName;
    public PacketHeader headerInfo;

    /**
     * 0x626c in hex, which fits in a positive short.
     */
    public final static short MAGIC_CODE = (short)Integer.parseInt("626c", 16);

    public PbQmfPackage(int packageType, String serviceName) {
        this.packageType = packageType;
        this.serviceName = serviceName;
        this.headerInfo = new PacketHeader();
    }

    /**
     * Returns null for null or empty input, and also when compression fails.
     */
    public final byte[] gzipCompress(byte[] data) {
        if (isEmptyBytes(data)) {
            return null;
        }
        // Both streams are in memory, so leaving them unclosed holds no system resource.
        ByteArrayInputStream instream = new ByteArrayInputStream(data);
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            GZIPOutputStream gzipstream = new GZIPOutputStream(outstream);
            // Copies in 4 KB chunks until read returns -1 at the end of the input.
            for (int n; (n = instream.read(buf)) > 0; ) {
                gzipstream.write(buf, 0, n);
            }
            // finish writes the gzip trailer. Without it toByteArray would return a truncated
            // stream.
            gzipstream.finish();
            gzipstream.close();
            return outstream.toByteArray();
        } catch (IOException e) {
            // The service name is joined to the message with no separator.
            PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", serviceName+"gzip compress fail");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A zero-length array counts as empty, the same as null.
     */
    public final boolean isEmptyBytes(final byte[] data) {
        return (data == null) || (data.length <= 0);
    }

    /**
     * Always writes exactly defaultValueLen bytes when it is positive, and nothing at all when it
     * is zero or negative. Longer UTF-8 data is cut off, which may split a multibyte character.
     * Shorter data is padded with zero bytes.
     */
    public final void writeFixedString(OutputStream stream, String value, int defaultValueLen) throws IOException {
        int length = 0;
        byte[] temp = null;
        // UTF-8 is a charset every Java platform must support. If the catch ran anyway, temp would
        // stay null and the field would be written as all zeros.
        try {
            if (value != null) {
                temp = value.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A null value leaves length at 0, so the whole field becomes zero bytes.
        if (temp != null) {
            length = temp.length;
        }
        // 按固定长度defaultValueLen写入字符串
        if (defaultValueLen > 0) {
            // 如果默认的比value的数据长度短，就按默认的指定的来
            if (length >= defaultValueLen) {
                // For example, "abcdef" with a length of 4 writes "abcd".
                stream.write(temp, 0, defaultValueLen);
            } else {
                // 如果value非空，正常写进去
                if(length > 0){
                    // For example, "ab" with a length of 4 writes 'a', 'b', 0, 0.
                    stream.write(temp, 0, length);
                }
                // 默认的长度比实际数据长，为了不影响后面字段，需要补齐0
                for (int i = length; i < defaultValueLen; ++i) {
                    stream.write(0);
                }
            }
        }
    }
}

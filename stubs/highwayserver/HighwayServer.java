package highwayserver;

import com.tencent.highway.protocol.CSDataHighwayHead;
import com.tencent.mobileqq.pb.ByteStringMicro;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the highway upload server (the back end behind the upload domains and ACC relays):
 * a TCP server on 127.0.0.1 reading the app's frames (0x28, head length, body length,
 * ReqDataHighwayHead, body, 0x29; an accelerated connection first sends its speed header). It
 * answers "PicUp.Echo" heartbeats, and for "PicUp.DataUp" stores each segment in the session named
 * by bytes_sid (a new one when absent), answering with the session key, the bytes held from the
 * start (uint64_range) and, once the file is whole and matches its MD5, the final flag, the vid and
 * a download URL computed from the content. Settings for tests: failNext (error answers, with or
 * without retry), stall (frames are read and dropped unanswered), stallAt (stall once a session
 * holds that many bytes).
 */
public class HighwayServer {
    public static class Session {
        public final byte[] sid;
        public byte[] data = new byte[0];
        public final BitSet received = new BitSet();
        public long range;
        public String vid;

        Session(byte[] sid) {
            this.sid = sid;
        }
    }

    private final ServerSocket serverSocket;
    private final java.util.Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final AtomicInteger dataFrames = new AtomicInteger();
    public final AtomicInteger heartbeats = new AtomicInteger();
    public volatile boolean stall;
    /** Once a session holds this many bytes from the start, stall is set (after that answer). */
    public volatile long stallAt = Long.MAX_VALUE;
    private volatile int failCount;
    private volatile int failCode;
    private volatile boolean failRetry;

    public HighwayServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    sockets.add(socket);
                    Thread reader = new Thread(() -> serve(socket), "highway-server-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "highway-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** The value of the highway.server setting. */
    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** The next count data frames are answered with error code, allowing a retry or not. */
    public void failNext(int count, int code, boolean allowRetry) {
        failCode = code;
        failRetry = allowRetry;
        failCount = count;
    }

    public Session sessionByVid(String vid) {
        for (Session session : sessions.values()) {
            if (vid.equals(session.vid)) {
                return session;
            }
        }
        return null;
    }

    /** Stops listening and drops the open connections. */
    public void close() throws IOException {
        serverSocket.close();
        for (Socket socket : sockets) {
            socket.close();
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            int first = in.read();
            if (first >= 0 && first != 0x28) {
                // speed header: type (2), app id (4), IP length (2), IP
                byte[] rest = new byte[7];
                in.readFully(rest);
                in.skipBytes(((rest[5] & 0xFF) << 8) | (rest[6] & 0xFF));
                first = in.read();
            }
            while (first == 0x28) {
                byte[] head = new byte[in.readInt()];
                byte[] body = new byte[in.readInt()];
                in.readFully(head);
                in.readFully(body);
                if (in.read() != 0x29) {
                    return;
                }
                CSDataHighwayHead.ReqDataHighwayHead req = new CSDataHighwayHead.ReqDataHighwayHead();
                req.mergeFrom(head);
                byte[] rsp = answer(req, body);
                if (rsp != null) {
                    synchronized (out) {
                        out.write(0x28);
                        out.writeInt(rsp.length);
                        out.writeInt(0);
                        out.write(rsp);
                        out.write(0x29);
                        out.flush();
                    }
                }
                first = in.read();
            }
        } catch (IOException e) {
            // the connection ended
        }
    }

    private byte[] answer(CSDataHighwayHead.ReqDataHighwayHead req, byte[] body) throws IOException {
        CSDataHighwayHead.RspDataHighwayHead rsp = new CSDataHighwayHead.RspDataHighwayHead();
        CSDataHighwayHead.DataHighwayHead base = new CSDataHighwayHead.DataHighwayHead();
        base.uint32_version.set(1);
        base.uint32_seq.set(req.msg_basehead.uint32_seq.value);
        set(base.bytes_command, req.msg_basehead.bytes_command.value.toByteArray());
        rsp.msg_basehead.set(base);
        String command = new String(req.msg_basehead.bytes_command.value.toByteArray(), "utf-8");
        if ("PicUp.Echo".equals(command)) {
            heartbeats.incrementAndGet();
            return rsp.toByteArray();
        }
        dataFrames.incrementAndGet();
        if (stall) {
            return null;
        }
        CSDataHighwayHead.SegHead seg = req.msg_seghead;
        CSDataHighwayHead.SegHead rspSeg = new CSDataHighwayHead.SegHead();
        if (failCount > 0) {
            failCount--;
            rsp.uint32_error_code.set(failCode);
            rsp.uint32_allow_retry.set(failRetry ? 1 : 0);
            rsp.msg_seghead.set(rspSeg);
            return rsp.toByteArray();
        }
        Session session;
        synchronized (sessions) {
            byte[] sid = req.bytes_sid.has() ? req.bytes_sid.value.toByteArray()
                    : UUID.randomUUID().toString().replace("-", "").getBytes("utf-8");
            session = sessions.get(new String(sid, "utf-8"));
            if (session == null) {
                session = new Session(sid);
                sessions.put(new String(sid, "utf-8"), session);
            }
        }
        synchronized (session) {
            int size = (int) seg.uint64_filesize.value;
            int offset = (int) seg.uint64_dataoffset.value;
            if (session.data.length != size) {
                session.data = Arrays.copyOf(session.data, size);
            }
            if (!Arrays.equals(md5(body), seg.bytes_md5.value.toByteArray())
                    || offset + body.length > size || body.length != seg.uint32_datalength.value) {
                rspSeg.uint32_rtcode.set(5);
            } else {
                System.arraycopy(body, 0, session.data, offset, body.length);
                session.received.set(offset, offset + body.length);
                session.range = session.received.nextClearBit(0);
                if (session.range >= stallAt) {
                    stall = true;
                }
                if (session.range >= size && session.vid == null
                        && Arrays.equals(md5(session.data), seg.bytes_file_md5.value.toByteArray())) {
                    session.vid = "v" + hex(md5(session.data)).substring(0, 10);
                }
            }
            rsp.uint64_range.set(Math.min(session.range, size));
            set(rsp.bytes_sid, session.sid);
            set(rsp.bytes_cookies, ("ck" + new String(session.sid, "utf-8")).getBytes("utf-8"));
            rspSeg.uint32_cache_addr.set(0x0100007F);
            rspSeg.uint32_cache_port.set(serverSocket.getLocalPort());
            if (session.vid != null) {
                rspSeg.uint32_flag.set(1);
                set(rsp.bytes_vid, session.vid.getBytes("utf-8"));
                set(rsp.bytes_downurl, ("http://" + address() + "/" + session.vid + ".mp4").getBytes("utf-8"));
            }
        }
        rsp.msg_seghead.set(rspSeg);
        return rsp.toByteArray();
    }

    private static void set(protobuf.field.BytesField field, byte[] value) {
        field.value = ByteStringMicro.copyFrom(value);
        field.setHasFlag(true);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

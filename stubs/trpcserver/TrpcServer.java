package trpcserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.protocol.vb.pb.ResponseHead;
import com.tencent.trpc.proto.standard.common.vbpb.RequestProtocol;
import com.tencent.trpc.proto.standard.common.vbpb.ResponseProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.squareup.wire.ProtoReader;

import okio.Buffer;
import okio.ByteString;
import trpc.ias.accessDispQuery.DispatchResponse;
import trpc.ias.accessDispQuery.DispatchUnitResult;
import trpc.ias.accessDispQuery.Endpoint;

/**
 * Stands in for the app's PB back end (tRPC over HTTP). An HTTP server on 127.0.0.1 that reads
 * the app's request frame (16-byte head with magic 0x930 and the header length, the tRPC
 * RequestProtocol with the "qqlive_head" request head, then the body; the whole frame gzipped when
 * the request says Content-Encoding gzip, the body gzipped when the protocol's content encoding is
 * gzip) and answers with a frame of the same shape: a ResponseProtocol for the request id with a
 * "qqlive_rsp_head" ResponseHead, then the response body from the handler registered for the
 * callee and function (gzipped like the request's body). trpc.ias.accessDispQuery dispatch is
 * answered with this machine's addresses for every domain asked; other calls get an empty body,
 * which is a well-formed message of any response type. The login calls are answered by LoginBackend.
 * Handlers are added per callee and function.
 */
public class TrpcServer {
    /** One received request: callee, function, request id, the decoded request head and body. */
    public static class Call {
        public String callee;
        public String func;
        public int requestId;
        public byte[] requestHead;
        public byte[] body;
        public boolean bodyGzipped;
    }

    /** Computes the response body of a call. */
    public interface Handler {
        byte[] handle(Call call) throws IOException;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private HttpServer server;
    private volatile boolean badMagic;
    private volatile int funcRet;
    private volatile long delayMillis;

    public TrpcServer() {
        addHandler("trpc.ias.accessDispQuery.DispServiceV1", "/trpc.ias.accessDispQuery.DispServiceV1/dispatch",
                new Handler() {
                    @Override
                    public byte[] handle(Call call) throws IOException {
                        return dispatch(call.body);
                    }
                });
        LoginBackend.register(this);
    }

    public synchronized TrpcServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The server domain as the app's setting takes it: "127.0.0.1:PORT/trpc". */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort() + "/trpc";
    }

    public void addHandler(String callee, String func, Handler handler) {
        handlers.put(callee + " " + func, handler);
    }

    public List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** Answer with a wrong frame magic. */
    public void setBadMagic(boolean badMagic) {
        this.badMagic = badMagic;
    }

    /** Business return code put in the response protocol (0: none). */
    public void setFuncRet(int funcRet) {
        this.funcRet = funcRet;
    }

    /** Wait this long before answering. */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void reset() {
        calls.clear();
        badMagic = false;
        funcRet = 0;
        delayMillis = 0;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] data = readAll(exchange.getRequestBody());
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                data = gunzip(data);
            }
            ByteBuffer frame = ByteBuffer.wrap(data);
            if (frame.getShort() != 0x930) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            frame.getShort();
            frame.getInt();
            int headerLength = frame.getShort();
            RequestProtocol protocol = RequestProtocol.ADAPTER.decode(ByteString.of(data, 16, headerLength));
            Call call = new Call();
            call.callee = protocol.callee == null ? null : protocol.callee.utf8();
            call.func = protocol.func == null ? null : protocol.func.utf8();
            call.requestId = protocol.requestId == null ? 0 : protocol.requestId;
            call.bodyGzipped = protocol.contentEncoding != null && protocol.contentEncoding == 1;
            byte[] body = new byte[data.length - 16 - headerLength];
            System.arraycopy(data, 16 + headerLength, body, 0, body.length);
            call.body = call.bodyGzipped ? gunzip(body) : body;
            ByteString head = protocol.transInfo.get("qqlive_head");
            if (head != null) {
                ByteString encoding = protocol.transInfo.get("qqlive_req_head_encoding");
                call.requestHead = encoding != null && "1".equals(encoding.utf8())
                        ? gunzip(head.toByteArray()) : head.toByteArray();
            }
            calls.add(call);

            Handler handler = handlers.get(call.callee + " " + call.func);
            byte[] responseBody = handler == null ? new byte[0] : handler.handle(call);
            if (call.bodyGzipped && responseBody.length > 0) {
                responseBody = gzip(responseBody);
            }
            ResponseProtocol.ResponseProtocolBuilder builder = new ResponseProtocol.ResponseProtocolBuilder();
            builder.requestId = call.requestId;
            builder.ret = 0;
            builder.funcRet = funcRet;
            builder.contentEncoding = call.bodyGzipped ? 1 : 0;
            builder.transInfo.put("qqlive_rsp_head", ByteString.of(new ResponseHead.Builder().err_code(funcRet).build().encode()));
            byte[] header = builder.build().encode();
            ByteBuffer out = ByteBuffer.allocate(16 + header.length + responseBody.length);
            out.putShort((short) (badMagic ? 0x931 : 0x930));
            out.put((byte) 0);
            out.put((byte) 0);
            out.putInt(out.capacity());
            out.putShort((short) header.length);
            out.putShort((short) 0);
            out.putInt(0);
            out.put(header);
            out.put(responseBody);
            if (delayMillis > 0) {
                Thread.sleep(delayMillis);
            }
            exchange.sendResponseHeaders(200, out.capacity());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out.array());
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** IP lists for the domains asked (repeated field 4 of the dispatch request): this machine. */
    private static byte[] dispatch(byte[] request) throws IOException {
        List<String> domains = new ArrayList<>();
        ProtoReader reader = new ProtoReader(new Buffer().write(request));
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
            if (tag == 4) {
                domains.add(reader.readString());
            } else {
                reader.skip();
            }
        }
        reader.endMessage(token);
        Map<String, DispatchUnitResult> units = new HashMap<>();
        for (String domain : domains) {
            DispatchUnitResult.Builder unit = new DispatchUnitResult.Builder();
            unit.code(0);
            unit.endpoints(Collections.singletonList(new Endpoint.Builder().ip("127.0.0.1").type(1).port(80).build()));
            unit.v6Endpoints(Collections.singletonList(new Endpoint.Builder().ip("::1").type(1).port(80).build()));
            units.put(domain, unit.build());
        }
        return new DispatchResponse.Builder().code(0).unitResults(units).build().encode();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }
}

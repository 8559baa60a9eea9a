/*
 * Signs and sends HTTP requests to a COS-style object store over OkHttp, either as one PUT of a
 * whole file or as a multipart flow. In that flow createMultipartUpload returns an upload id,
 * uploadPart PUTs one numbered part and returns its ETag, listParts rebuilds the ETag array by
 * part number from the server's listing, and completeMultipartUpload posts that array as XML. Each
 * request gathers its query params and headers through putParam and putHeader into sorted
 * TreeMaps, which buildAuthorization signs with the ticket's secret. Failures surface as
 * IOExceptions rethrown unchecked through sneakyThrow, and small pull parsers read the XML
 * replies.
 */
package com.tencent.tddiag.upload;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.tencent.tddiag.protocol.LoggerAdapter;
import com.tencent.tddiag.protocol.TmpCosSecretInfo;
import com.tencent.tddiag.util.RequestUtil;
import com.tencent.tddiag.util.RetryInterceptor;

import crypto.HashUtil;
import logger.LoggerHolder;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.io.FilesKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class UploadHelper {
    public static final UploadHelper INSTANCE = null;
    /**
     * The pattern renders the date, an underscore, then the time down to milliseconds, using an
     * English locale so the output does not vary with the device locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ENGLISH);

    /**
     * Posts the final part list that closes the multipart upload named by uploadId; it returns
     * normally on a 2xx reply and otherwise throws an IOException carrying the status code and
     * body.
     */
    public static final void completeMultipartUpload(TmpCosSecretInfo ticket, String cosPath, String uploadId,
            String[] etagList) {
        try {
            String msg = "complete multipart upload of " + cosPath;
            LoggerAdapter logger = LoggerHolder.logger;
            if (logger != null) {
                logger.printDiagnoseLog("tddiag.cos", msg, null);
            } else {
                Log.i("tddiag.cos", msg);
            }
            // Both maps are TreeMaps, so buildAuthorization sees the keys in sorted order; the
            // uploadId param is signed under the lowercased key uploadid.
            TreeMap<String, String> paramMap = new TreeMap<>();
            TreeMap<String, String> headerMap = new TreeMap<>();
            String url = cosPath + "?uploadId=" + uploadId;
            putParam("uploadId", uploadId, paramMap);
            Request.Builder builder = new Request.Builder().url(url);
            // Host and path are taken from cosPath without its query, and a URL that lacks either
            // is rejected before any request is sent.
            Uri uri = Uri.parse(cosPath);
            String host = uri.getHost();
            if (host == null) {
                throw new IOException("Invalid url " + cosPath);
            }
            String path = uri.getPath();
            if (path == null) {
                throw new IOException("Invalid url " + cosPath);
            }
            // A null builder records Host for the signature only; the request gets its Host header
            // from OkHttp, which derives it from the URL.
            putHeader("Host", host, null, headerMap);
            putHeader("Content-Type", "application/xml", builder, headerMap);
            String xmlBody;
            try (StringWriter writer = new StringWriter()) {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(writer);
                serializer.startDocument("utf-8", null);
                serializer.startTag(null, "CompleteMultipartUpload");
                // Parts are numbered from 1 in array order, so etagList[0] becomes PartNumber 1;
                // e.g. two ETags produce Part 1 and Part 2.
                int partNumber = 0;
                for (String etag : etagList) {
                    partNumber++;
                    serializer.startTag(null, "Part").startTag(null, "PartNumber").text(String.valueOf(partNumber))
                            .endTag(null, "PartNumber").startTag(null, "ETag").text(etag).endTag(null, "ETag")
                            .endTag(null, "Part");
                }
                serializer.endTag(null, "CompleteMultipartUpload");
                serializer.endDocument();
                writer.flush();
                xmlBody = writer.toString();
            }
            // Content-Length and Content-MD5 are computed from the finished XML string, so they
            // must be set after serialization and before signing.
            putHeader("Content-Length", String.valueOf(xmlBody.length()), builder, headerMap);
            putHeader("Content-MD5", HashUtil.toBase64(HashUtil.md5(xmlBody)), builder, headerMap);
            // Authorization must come after every putHeader call, because the signature covers
            // only the headers already in headerMap; the security token added next is sent but not
            // signed.
            builder.header("Authorization", buildAuthorization("post", path, paramMap, headerMap, ticket));
            String securityToken = ticket.securityToken;
            if (securityToken != null && securityToken.length() != 0) {
                builder.header("x-cos-security-token", securityToken);
            }
            builder.post(RequestBody.create(null, xmlBody));
            // A fresh client with a RetryInterceptor(3) is built for each call, and
            // try-with-resources closes the response on every path.
            try (Response response = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(3)).build()
                    .newCall(builder.build()).execute()) {
                if (response.isSuccessful()) {
                    LoggerAdapter finishLogger = LoggerHolder.logger;
                    if (finishLogger != null) {
                        finishLogger.printDiagnoseLog("tddiag.cos", "upload multipart finish", null);
                    } else {
                        Log.i("tddiag.cos", "upload multipart finish");
                    }
                    return;
                }
                int code = response.code();
                String rsp;
                // The error body is read once for the message; a missing body shows up as
                // rsp=null.
                try (ResponseBody body = response.body()) {
                    rsp = body != null ? body.string() : null;
                }
                throw new IOException("complete multipart error code=" + code + " rsp=" + rsp);
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException leave unchanged and undeclared; the throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the COS "Authorization" header value (sha1 signature over method, path, params and headers).
     */
    public static final String buildAuthorization(String method, String path, TreeMap<String, String> paramMap,
            TreeMap<String, String> headerMap, TmpCosSecretInfo ticket) {
        // Sign time and key time share one window, from the current server time to the ticket's
        // expiry, joined by a semicolon.
        String keyTime = RequestUtil.INSTANCE.currentServerTime() + ";" + ticket.expiredTime;
        StringBuilder formatString = new StringBuilder();
        // The canonical string is four newline-terminated lines: the lowercase method, the path,
        // the params and the headers.
        formatString.append(method);
        formatString.append('\n');
        formatString.append(path);
        formatString.append('\n');
        String paramKeys = "";
        String params;
        // A null paramMap yields an empty params line and an empty q-url-param-list; uploadSimple
        // signs this way.
        if (paramMap != null) {
            List<String> paramList = new ArrayList<>(paramMap.size());
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                // Entries come out in TreeMap key order, with keys already lowercased and values
                // URL-encoded by putParam; e.g. uploadid=abc, or uploads= for an empty value.
                paramList.add(entry.getKey() + "=" + entry.getValue());
            }
            params = TextUtils.join("&", paramList);
        } else {
            params = "";
        }
        formatString.append(params);
        formatString.append('\n');
        // headerMap is required, unlike paramMap; e.g. Host and Content-Type give
        // content-type=application%2Fzip&host=<host>.
        List<String> headerList = new ArrayList<>(headerMap.size());
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            headerList.add(entry.getKey() + "=" + entry.getValue());
        }
        formatString.append(TextUtils.join("&", headerList));
        formatString.append('\n');
        byte[] bytes = formatString.toString().getBytes(StandardCharsets.UTF_8);
        // The canonical string is hashed to hex SHA-1, then wrapped with the algorithm name and
        // the key time to form the string to sign.
        String formatSha1 = HashUtil.toHex(HashUtil.digest("SHA-1", bytes));
        String stringToSign = "sha1\n" + keyTime + "\n" + formatSha1 + "\n";
        String secretKey = ticket.secretKey;
        // The secret key is checked only here, after the canonical string is built, and a null key
        // throws NullPointerException.
        if (secretKey == null) {
            throw new NullPointerException();
        }
        // Two chained HMAC-SHA1 steps: first a hex sign key derived from keyTime and the secret
        // key, then the hex signature derived from the string to sign and that sign key.
        String signKey = HashUtil.toHex(HashUtil.hmac("HmacSHA1", keyTime, secretKey));
        String signature = HashUtil.toHex(HashUtil.hmac("HmacSHA1", stringToSign, signKey));
        if (paramMap != null) {
            paramKeys = TextUtils.join(";", paramMap.keySet());
        }
        // The header and param key lists use the same sorted, lowercased keys that were signed,
        // separated by semicolons.
        String headerKeys = TextUtils.join(";", headerMap.keySet());
        return "q-sign-algorithm=sha1&q-ak=" + ticket.secretId + "&q-sign-time=" + keyTime + "&q-key-time=" + keyTime
                + "&q-header-list=" + headerKeys + "&q-url-param-list=" + paramKeys + "&q-signature=" + signature;
    }

    /**
     * Fetches the part listing for uploadId and returns the ETags indexed by part number minus
     * one, in an array of partCount slots.
     */
    public static final String[] listParts(TmpCosSecretInfo ticket, String cosPath, String uploadId, int partCount) {
        try {
            LoggerAdapter logger = LoggerHolder.logger;
            if (logger != null) {
                logger.printDiagnoseLog("tddiag.cos", "list multipart upload", null);
            } else {
                Log.i("tddiag.cos", "list multipart upload");
            }
            TreeMap<String, String> paramMap = new TreeMap<>();
            TreeMap<String, String> headerMap = new TreeMap<>();
            String url = cosPath + "?uploadId=" + uploadId;
            putParam("uploadId", uploadId, paramMap);
            Request.Builder builder = new Request.Builder().url(url);
            Uri uri = Uri.parse(cosPath);
            String host = uri.getHost();
            if (host == null) {
                throw new IOException("Invalid url " + cosPath);
            }
            String path = uri.getPath();
            if (path == null) {
                throw new IOException("Invalid url " + cosPath);
            }
            putHeader("Host", host, null, headerMap);
            putHeader("Content-Type", "application/zip", builder, headerMap);
            // It is signed as a GET; the lowercase method string feeds only the signature, while
            // builder.get() sets the real HTTP method.
            builder.header("Authorization", buildAuthorization("get", path, paramMap, headerMap, ticket));
            String securityToken = ticket.securityToken;
            if (securityToken != null && securityToken.length() != 0) {
                builder.header("x-cos-security-token", securityToken);
            }
            builder.get();
            try (Response response = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(3)).build()
                    .newCall(builder.build()).execute()) {
                String rsp;
                try (ResponseBody body = response.body()) {
                    rsp = body != null ? body.string() : null;
                }
                // A non-2xx status or an empty body is an error, since there would be nothing to
                // parse.
                if (!response.isSuccessful() || rsp == null || rsp.length() == 0) {
                    throw new IOException("list multipart error code=" + response.code() + " rsp=" + rsp);
                }
                return parseEtagList(rsp, partCount);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Walks the listing and fills etagList[partNumber - 1] from each Part element; parts absent
     * from the listing stay null, and a repeated part number keeps the last ETag seen.
     */
    public static final String[] parseEtagList(String xml, int partCount) throws IOException {
        String[] etagList = new String[partCount];
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // parsePart consumes events up to the Part end tag, so this loop resumes after it.
                if (eventType == XmlPullParser.START_TAG && "Part".equals(parser.getName())) {
                    Pair<Integer, String> part = parsePart(parser);
                    int partNumber = part.getFirst();
                    String etag = part.getSecond();
                    // An out-of-range number or an empty ETag fails the whole list; e.g. with
                    // partCount 3, PartNumber 2 fills index 1, while PartNumber 0 or 4 throws, and
                    // 0 also covers a part whose number was missing or malformed.
                    if (1 <= partNumber && partNumber <= partCount && etag.length() > 0) {
                        etagList[partNumber - 1] = etag;
                    } else {
                        throw new IOException("parse upload list error");
                    }
                }
                eventType = parser.next();
            }
            return etagList;
        } catch (XmlPullParserException e) {
            throw new IOException("parse upload list error");
        }
    }

    /**
     * PUTs one part's bytes and returns the ETag header the server assigns to that part.
     */
    public static final String uploadPart(TmpCosSecretInfo ticket, String cosPath, String uploadId, String partId,
            byte[] data) {
        try {
            String msg = "upload part " + partId + " of " + cosPath;
            LoggerAdapter logger = LoggerHolder.logger;
            if (logger != null) {
                logger.printDiagnoseLog("tddiag.cos", msg, null);
            } else {
                Log.i("tddiag.cos", msg);
            }
            // The start time comes from the elapsed-realtime clock, which wall-clock changes do
            // not affect, and feeds the cost logged on success.
            long startTime = SystemClock.elapsedRealtime();
            TreeMap<String, String> paramMap = new TreeMap<>();
            TreeMap<String, String> headerMap = new TreeMap<>();
            // Both query params appear in the URL and are signed under the lowercased keys
            // partnumber and uploadid.
            String url = cosPath + "?partNumber=" + partId + "&uploadId=" + uploadId;
            putParam("partNumber", partId, paramMap);
            putParam("uploadId", uploadId, paramMap);
            Request.Builder builder = new Request.Builder().url(url);
            Uri uri = Uri.parse(cosPath);
            String host = uri.getHost();
            if (host == null) {
                throw new IOException("Invalid url " + cosPath);
            }
            String path = uri.getPath();
            if (path == null) {
                throw new IOException("Invalid url " + cosPath);
            }
            putHeader("Host", host, null, headerMap);
            putHeader("Content-Type", "application/zip", builder, headerMap);
            putHeader("Content-Length", String.valueOf(data.length), builder, headerMap);
            // Content-MD5 is the base64 MD5 of exactly the bytes sent, encoded with no line
            // wrapping.
            String contentMd5 = Base64.encodeToString(HashUtil.digest("MD5", data), Base64.NO_WRAP);
            putHeader("Content-MD5", contentMd5, builder, headerMap);
            builder.header("Authorization", buildAuthorization("put", path, paramMap, headerMap, ticket));
            String securityToken = ticket.securityToken;
            if (securityToken != null && securityToken.length() != 0) {
                builder.header("x-cos-security-token", securityToken);
            }
            builder.put(RequestBody.create(null, data));
            TimeUnit unit = TimeUnit.SECONDS;
            // Unlike the calls that carry only metadata, part uploads set explicit timeouts: 30 s
            // to connect and 60 s to read and write.
            try (Response response = new OkHttpClient.Builder().connectTimeout(30L, unit).readTimeout(60L, unit)
                    .writeTimeout(60L, unit).addInterceptor(new RetryInterceptor(3)).build()
                    .newCall(builder.build()).execute()) {
                if (response.isSuccessful()) {
                    String etag = response.header("ETag");
                    // An empty ETag counts as absent, so a 2xx reply without a usable ETag falls
                    // through and throws like an error status; e.g. 200 with no ETag gives
                    // code=200 in the message.
                    if (etag != null && etag.length() == 0) {
                        etag = null;
                    }
                    if (etag != null) {
                        String finishMsg = "upload part finish " + partId + " cost "
                                + (SystemClock.elapsedRealtime() - startTime) + "ms";
                        LoggerAdapter finishLogger = LoggerHolder.logger;
                        if (finishLogger != null) {
                            finishLogger.printDiagnoseLog("tddiag.cos", finishMsg, null);
                        } else {
                            Log.i("tddiag.cos", finishMsg);
                        }
                        return etag;
                    }
                }
                int code = response.code();
                String rsp;
                try (ResponseBody body = response.body()) {
                    rsp = body != null ? body.string() : null;
                }
                throw new IOException("upload part error code=" + code + " rsp=" + rsp);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uploads the whole file in one signed PUT.
     */
    public static final void uploadSimple(TmpCosSecretInfo ticket, File file, String cosPath) {
        try {
            String msg = "upload " + file.getName() + " to " + cosPath;
            LoggerAdapter logger = LoggerHolder.logger;
            if (logger != null) {
                logger.printDiagnoseLog("tddiag.cos", msg, null);
            } else {
                Log.i("tddiag.cos", msg);
            }
            // The whole file is read into memory, since the body, its length and its MD5 all come
            // from one byte array.
            byte[] data = FilesKt.readBytes(file);
            TreeMap<String, String> headerMap = new TreeMap<>();
            Request.Builder builder = new Request.Builder().url(cosPath);
            Uri uri = Uri.parse(cosPath);
            String host = uri.getHost();
            String path = uri.getPath();
            if (host == null || path == null) {
                throw new IOException("Invalid url " + cosPath);
            }
            putHeader("Host", host, null, headerMap);
            putHeader("Content-Type", "application/zip", builder, headerMap);
            putHeader("Content-Length", String.valueOf(data.length), builder, headerMap);
            putHeader("Content-MD5", Base64.encodeToString(HashUtil.digest("MD5", data), Base64.NO_WRAP), builder, headerMap);
            // There are no query params here, so paramMap is null and the signature's param line
            // and q-url-param-list are empty.
            builder.header("Authorization", buildAuthorization("put", path, null, headerMap, ticket));
            String securityToken = ticket.securityToken;
            if (securityToken != null && securityToken.length() != 0) {
                builder.header("x-cos-security-token", securityToken);
            }
            builder.put(RequestBody.create(null, data));
            TimeUnit unit = TimeUnit.SECONDS;
            try (Response response = new OkHttpClient.Builder().connectTimeout(30L, unit).readTimeout(60L, unit)
                    .writeTimeout(60L, unit).addInterceptor(new RetryInterceptor(3)).build()
                    .newCall(builder.build()).execute()) {
                if (response.isSuccessful()) {
                    return;
                }
                int code = response.code();
                String rsp;
                try (ResponseBody body = response.body()) {
                    rsp = body != null ? body.string() : null;
                }
                throw new IOException("upload error code=" + code + " rsp=" + rsp);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts a multipart upload of cosPath and returns its upload id.
     */
    public static final String createMultipartUpload(TmpCosSecretInfo ticket, String cosPath) {
        try {
            TreeMap<String, String> paramMap = new TreeMap<>();
            TreeMap<String, String> headerMap = new TreeMap<>();
            // The bare uploads flag is signed as uploads= with an empty value, while the URL
            // carries a plain ?uploads.
            putParam("uploads", "", paramMap);
            Request.Builder builder = new Request.Builder().url(cosPath + "?uploads");
            Uri uri = Uri.parse(cosPath);
            String host = uri.getHost();
            String path = uri.getPath();
            if (host == null || path == null) {
                throw new IOException("Invalid url " + cosPath);
            }
            putHeader("Host", host, null, headerMap);
            putHeader("Content-Type", "application/zip", builder, headerMap);
            builder.header("Authorization", buildAuthorization("post", path, paramMap, headerMap, ticket));
            String securityToken = ticket.securityToken;
            if (securityToken != null && securityToken.length() != 0) {
                builder.header("x-cos-security-token", securityToken);
            }
            // The POST carries an empty body.
            builder.post(RequestBody.create(null, new byte[0]));
            try (Response response = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(3)).build()
                    .newCall(builder.build()).execute()) {
                String rsp;
                try (ResponseBody body = response.body()) {
                    rsp = body != null ? body.string() : null;
                }
                // The id must be read from the reply, so an empty body fails even on a 2xx status.
                if (!response.isSuccessful() || rsp == null || rsp.length() == 0) {
                    throw new IOException("create multipart error code=" + response.code() + " rsp=" + rsp);
                }
                return parseUploadId(rsp);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads one "Part" element, returning its part number and ETag (0 and "" when missing).
     */
    public static final Pair<Integer, String> parsePart(XmlPullParser parser) {
        // The defaults 0 and "" make an incomplete part fail the range and emptiness checks in
        // parseEtagList.
        String etag = "";
        int partNumber = 0;
        try {
            while (true) {
                int next = parser.next();
                // Stops at the end of the enclosing Part or at the end of the document.
                if (next == XmlPullParser.END_DOCUMENT
                        || next == XmlPullParser.END_TAG && "Part".equals(parser.getName())) {
                    break;
                }
                if (next == XmlPullParser.START_TAG && "PartNumber".equals(parser.getName())) {
                    // The number is read only when the next event is text directly inside
                    // PartNumber; otherwise it stays unchanged, and parse failures are caught
                    // below.
                    if (parser.next() == XmlPullParser.TEXT) {
                        partNumber = Integer.parseInt(parser.getText());
                    }
                    // continue skips the ETag test for this event.
                    continue;
                }
                if (next == XmlPullParser.START_TAG && "ETag".equals(parser.getName())
                        && parser.next() == XmlPullParser.TEXT) {
                    // The ETag text is kept as the server wrote it, with no trimming or unquoting.
                    etag = parser.getText();
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            // a malformed part keeps what was read so far; the caller rejects it
        }
        return new Pair<>(partNumber, etag);
    }

    public static final String parseUploadId(String xml) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            // Returns the text of the first UploadId element; an empty or non-text first child
            // ends the search.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "UploadId".equals(parser.getName())) {
                    if (parser.next() == XmlPullParser.TEXT) {
                        String text = parser.getText();
                        if (text != null && text.length() != 0) {
                            return text;
                        }
                    }
                    break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // falls through to the error below
        }
        // Reached when no usable id was found or parsing failed, and the message includes the
        // whole reply.
        throw new IOException("parse uploadId error " + xml);
    }

    /**
     * Records a header on the request when builder is non-null, and always in headerMap for
     * signing. The map key is lowercased with an English locale so sorting and the signed header
     * list stay stable, and the value is URL-encoded; e.g. Content-Type application/zip is signed
     * as content-type=application%2Fzip while the raw value is sent.
     */
    public static final void putHeader(String key, String value, Request.Builder builder,
            TreeMap<String, String> headerMap) throws UnsupportedEncodingException {
        if (builder != null) {
            builder.header(key, value);
        }
        headerMap.put(key.toLowerCase(Locale.ENGLISH), URLEncoder.encode(value, "UTF-8"));
    }

    /**
     * Params go only into the signing map, and callers add them to the URL themselves; keys are
     * lowercased and values URL-encoded, so uploadId is signed as uploadid.
     */
    public static final void putParam(String key, String value, TreeMap<String, String> paramMap)
            throws UnsupportedEncodingException {
        paramMap.put(key.toLowerCase(Locale.ENGLISH), URLEncoder.encode(value, "UTF-8"));
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates at runtime
        // without being wrapped.
        throw (T) thrown;
    }
}

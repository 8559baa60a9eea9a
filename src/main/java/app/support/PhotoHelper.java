/*
 * Gathers several separate helpers in one class. The image part shrinks a bitmap, takes a 2D DCT
 * through multiplyMatrices and packs 64 comparisons into a long, and hammingDistance compares two
 * such hashes. The file part writes a ByteBuffer to a file and deletes a cache directory. The
 * logging part has debug helpers gated by the static debugEnabled flag and leveled loggers that
 * read the shared VbLogger config on every call. The last part builds a network request-statistics
 * event and either reports it at once or queues it until the reporter is ready.
 */
package app.support;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.engine.DecodedResource;
import com.tencent.ffi_log.IFFILog;
import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.kv.service.VBKVServiceFactory;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.qqlive.protocol.vb.pb.ServerReportInfo;
import com.tencent.raft.raftframework.IServiceProvider;
import com.tencent.raft.raftframework.service.api.ServiceWrapper;
import com.tencent.raft.standard.log.IRLog;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorageFactory;
import com.tencent.tab.sdk.core.impl.MmkvStorage;

import app.audio.CostReporter;
import buffers.ByteBufferWriter;
import encoding.EncodeOptions;
import encoding.FileEncoder;
import files.FileUtils;
import pending.PendingReportQueue;
import reporting.EventReporter;
import transform.ResourceTransformer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stats.CostStats;

public class PhotoHelper implements FileEncoder, com.bumptech.glide.manager.g_2, ITabStorageFactory, IFFILog, ResourceTransformer, IServiceProvider {
    /**
     * Read at the start of logDebug, logError, logErrorWithThrowable and logInfo; while false
     * those return before building any message text.
     */
    public static boolean debugEnabled;
    /**
     * Index 0 is name, 1 is id and 2 is tag, so code that reads attributes through this array must
     * use those positions; nameTagAttrs drops id, which moves tag to index 1.
     */
    public static final int[] idTagAttrs = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] nameTagAttrs = new int[]{android.R.attr.name, android.R.attr.tag};

    /**
     * Shared instance; the class holds no instance fields, so any instance behaves the same.
     */
    public static final PhotoHelper INSTANCE = new PhotoHelper();

    public PhotoHelper() {

    }

    public PhotoHelper(int index, float x, float y) {

    }

    public PhotoHelper(String name) {

    }

    /**
     * 计算感知哈希（pHash）
     * 包含：缩放、灰度化、DCT（通过分离的余弦矩阵）、均值阈值化。
     */
    public static long computePerceptualHash(Bitmap photo, boolean recycle) throws IOException {
        // Width and height are scaled independently, so aspect ratio is discarded: a 64x32 image
        // gets factors 0.5 and 1.0 and is squeezed into a 32x32 square.
        final int NEW_WIDTH = 32;
        final int NEW_HEIGHT = 32;
        final int NUM_COEFFICIENTS = NEW_WIDTH * NEW_HEIGHT;

        int startWidth = photo.getWidth();
        int startHeight = photo.getHeight();
        // A zero dimension would give infinite scale factors, so it is rejected before any bitmap
        // is created.
        if (startWidth == 0 || startHeight == 0)
            throw new IOException("invalid image");

        Bitmap copy;
        // An image already 32x32 is used as is and is recycled below only when recycle is true.
        if (startWidth == NEW_WIDTH && startHeight == NEW_HEIGHT) {
            copy = photo;
        } else {
            float scaleWidth = ((float) NEW_WIDTH) / startWidth;
            float scaleHeight = ((float) NEW_HEIGHT) / startHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // With filter false the copy is sampled without bilinear filtering.
            copy = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, false);
            // The source is recycled only after createBitmap has read it; with recycle false the
            // caller keeps ownership of photo.
            if (recycle)
                photo.recycle();
        }

        int[] pixels = new int[NUM_COEFFICIENTS];
        // Stride NEW_WIDTH packs the 32 rows back to back, so pixel (x, y) lands at index y * 32 +
        // x.
        copy.getPixels(pixels, 0, NEW_WIDTH, 0, 0, NEW_WIDTH, NEW_HEIGHT);
        // The copy is freed once its pixels are read (the caller's own 32x32 bitmap only when
        // recycle is true), so nothing after this may touch it.
        if (copy != photo || recycle)
            copy.recycle();

        for (int i = 0; i < NUM_COEFFICIENTS; i++) {
            int pixel = pixels[i];
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            // The weights sum to 128, so the shift divides by 128 and the result stays in 0..255;
            // pure white gives (255*128)>>7 = 255 and pure red gives (255*38)>>7 = 75.
            int gray = (r * 38 + g * 75 + b * 15) >> 7;
            int pixel2 = gray;
            pixels[i] = pixel2;
        }

        double[][] data = new double[NEW_HEIGHT][NEW_WIDTH];
        for (int i = 0; i < NEW_HEIGHT; i++) {
            for (int j = 0; j < NEW_WIDTH; j++) {
                // The gray level alone is used as the sample.
                data[i][j] = pixels[i * NEW_WIDTH + j];
            }
        }

        double[][] cosMatrix = new double[NEW_HEIGHT][NEW_WIDTH];
        double size = NEW_WIDTH;
        // Row 0 and the other rows get different scales so that every row of cosMatrix has unit
        // length and the transform is orthonormal; for N = 32 these are sqrt(1/32) ≈ 0.177 and
        // sqrt(2/32) = 0.25.
        double norm0 = Math.sqrt(1.0 / size);
        double normK = Math.sqrt(2.0 / size);

        // 第一行 (u=0) 的归一化系数
        for (int i = 0; i < NEW_WIDTH; i++) {
            cosMatrix[0][i] = norm0;
        }

        // 其他行的余弦矩阵，已包含归一化因子，用于执行 2D DCT。
        // D[u][i] = normK * cos(pi * u * (2i+1) / (2N))
        for (int u = 1; u < NEW_HEIGHT; u++) {
            for (int i = 0; i < NEW_WIDTH; i++) {
                cosMatrix[u][i] = normK * Math.cos((i + 0.5) * (u * Math.PI) / size);
            }
        }

        // The transpose is built once because the 2D transform needs the cosine matrix on the left
        // and its transpose on the right.
        double[][] cosMatrixT = new double[NEW_HEIGHT][NEW_WIDTH];
        for (int i = 0; i < NEW_HEIGHT; i++)
            for (int j = 0; j < NEW_WIDTH; j++)
                cosMatrixT[i][j] = cosMatrix[j][i];

        // Multiplying on the left transforms each column, and the product with the transpose then
        // transforms each row, so dctMatrixFreq[u][v] holds vertical frequency u and horizontal
        // frequency v; [0][0] equals 32 times the mean gray level.
        double[][] dctMatrixTemp1 = multiplyMatrices(cosMatrix, data, NEW_HEIGHT);
        double[][] dctMatrixFreq = multiplyMatrices(dctMatrixTemp1, cosMatrixT, NEW_HEIGHT);

        final int CROP = 8; // 低频区域的边长
        final int CROP_FLAT_SIZE = CROP * CROP;
        double[] dctFlat = new double[CROP_FLAT_SIZE]; // 取左上角 CROP * CROP 低频分量
        int flatIdx = 0;
        // Row-major order puts coefficient [y][x] at index y * 8 + x, which later becomes bit y *
        // 8 + x of the hash.
        for (int y = 0; y < CROP; y++) {
            for (int x = 0; x < CROP; x++) {
                dctFlat[flatIdx++] = dctMatrixFreq[y][x];
            }
        }

        // 计算平均值
        double average = 0.0;
        for (double value : dctFlat) {
            average += value;
        }
        // The mean covers all 64 kept coefficients, the [0][0] term included.
        average /= dctFlat.length;

        // 构造 Hash 结果
        long hash = 0x00000000L;
        // fingerprint walks bits 0 to 63; after the 64th shift it becomes 0, and no later
        // iteration uses it.
        long fingerprint = 0x00000001L;
        for (double dct : dctFlat) {
            // Ties leave the bit clear. A uniform image of gray g > 0 has only [0][0] nonzero,
            // equal to 32g, and the mean is 32g/64 = g/2, so only bit 0 is set and the hash is 1;
            // an all-black image gives 0.
            if (dct > average)
                hash |= fingerprint;
            fingerprint <<= 1;
        }

        return hash;
    }

    public static final void deleteCacheDir(String cacheDirPath) {
        File cacheDir = new File(cacheDirPath);
        // A missing path skips the deletion.
        if (cacheDir.exists()) {
            FileUtils.delete(cacheDir, true);
        }
        ResHubCore instance = ResHubCore.instance;
        IRLog logger = ResHubCore.log;
    }

    /**
     * 计算汉明距离（汉明距离：对两个长度相同的二进制字符串进行逐位比较，返回不同位的数量。）
     *
     * @param hash1 第一个 64 位哈希
     * @param hash2 第二个 64 位哈希
     * @return 不同位的总数 (0 - 64)
     */
    public static int hammingDistance(long hash1, long hash2) {
        // XOR leaves a 1 exactly where the hashes differ, and the next steps count those bits in
        // parallel. Each 2-bit, then 4-bit, then 8-bit field ends up holding the count of its own
        // bits. Example: 0b1011 and 0b0001 XOR to 0b1010, giving 2.
        long x = hash1 ^ hash2;
        final long mask2 = 0x3333333333333333L;
        final long mask4 = 0x0F0F0F0F0F0F0F0FL;
        // Every mask has bit 63 clear, so the sign bits that >> copies in for negative values are
        // dropped and all 64 bits count correctly.
        x -= (x >> 1) & 0x5555555555555555L;
        x = (x & mask2) + ((x >> 2) & mask2);
        x = (x + (x >> 4)) & mask4;
        // The multiply sums all eight byte counts into the top byte. Each count is at most 8 and
        // the total at most 64, so no byte carries over and the result is 0..64.
        return (int) (x * 0x0101010101010101L >> 56);
    }

    /**
     * Multiplies the top-left size x size blocks of A and B row by column, using size^3
     * multiply-adds (32768 for size 32), and returns a new array without changing the inputs.
     */
    public static double[][] multiplyMatrices(double[][] A, double[][] B, int size) {
        double[][] result = new double[size][size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                double sum = 0.0f;
                for (int k = 0; k < size; k++) {
                    sum += A[i][k] * B[k][j];
                }
                result[i][j] = sum;
            }
        }
        return result;
    }

    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        // data must be a ByteBuffer, or the cast throws ClassCastException instead of returning
        // false.
        ByteBuffer src = (ByteBuffer) data;
        try {
            ByteBufferWriter.write(src, file);
            return true;
        } catch (IOException e) {
            // A write failure reaches the caller only as false; the stack trace is logged only
            // when debug logging is enabled for this tag.
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
        }
        return false;
    }

    @Override
    public void g(Activity activity) {

    }

    public static final void logDebug(Object msg) {
        if (!debugEnabled) return;
        // A null msg is logged as the text null.
        String content = msg != null ? msg.toString() : "null";
        Log.d("PhotoManager", content != null ? content : "null");
    }

    public static final void logError(Object msg) {
        if (!debugEnabled) return;
        String content = msg.toString();
        Log.e("PhotoManager", content != null ? content : "null");
    }

    public static final void logErrorWithThrowable(Object msg, Throwable throwable) {
        if (!debugEnabled)
            return;
        String content = msg.toString();
        // Passing throwable to Log.e appends its stack trace to the message.
        Log.e("PhotoManager", content != null ? content : "null", throwable);
    }

    public static final void logInfo(Object msg) {
        if (!debugEnabled) return;
        String content = msg != null ? msg.toString() : "null";
        Log.i("PhotoManager", content != null ? content : "null");
    }

    public static final void dumpCursor(Cursor cursor, String idKey) {
        // Rows are still walked and formatted while debugEnabled is false, though nothing is
        // logged.
        logDebug("The cursor row: " + cursor.getCount());
        // Moving to -1 makes the first moveToNext land on row 0, whatever position the caller
        // left.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            StringBuilder stringBuilder = new StringBuilder();
            int idx = cursor.getColumnIndex(idKey);
            // A missing idKey column gives -1, so the id line is left out and every column appears
            // in the list below.
            if (idx != -1) {
                String idValue = cursor.getString(idx);
                stringBuilder.append("\nid: ").append(idValue).append("\n");
            }
            String[] columnNames = cursor.getColumnNames();
            for (String key : columnNames) {
                int index = cursor.getColumnIndex(key);
                String value;
                try {
                    value = cursor.getString(index);
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] blob = cursor.getBlob(index);
                    value = "blob(" + blob.length + ')';
                }

                // ignore the key id
                if (!key.equalsIgnoreCase(idKey)) {
                    stringBuilder.append("|--").append(key).append(" : ").append(value).append("\n");
                }
            }
            logDebug(stringBuilder);
        }
        // The cursor is left before the first row, so the caller's earlier position is not
        // restored.
        cursor.moveToPosition(-1);
    }

    @Override
    public void v(String tag, String content) {
        LogConfig config2 = VbLogger.config;
        // Logs at level 0 when no config is installed or writeToLogcat is set. Listeners get the
        // message only when a config is present and dispatchToListeners is set; the config is read
        // again for that check.
        if (config2 == null || config2.writeToLogcat) {
            Logger.getInstance().log(null, tag, content, 0);
            LogConfig config3 = VbLogger.config;
            if (config3 != null && config3.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{tag}, content);
            }
        }
    }

    @Override
    public void d(String tag, String content) {
        LogConfig config2 = VbLogger.config;
        // Same gating as v, at level 1.
        if (config2 == null || config2.writeToLogcat) {
            Logger.getInstance().log(null, tag, content, 1);
            LogConfig config3 = VbLogger.config;
            if (config3 != null && config3.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{tag}, content);
            }
        }
    }

    @Override
    public void i(String tag, String content) {
        // Unlike v and d, this always logs, here at level 2. Listeners get the message only when a
        // config exists with both writeToLogcat and dispatchToListeners set.
        Logger.getInstance().log(null, tag, content, 2);
        LogConfig config2 = VbLogger.config;
        if (config2 != null && config2.writeToLogcat && config2.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, content);
        }
    }

    @Override
    public void w(String tag, String content) {
        // Same as i, at level 3.
        Logger.getInstance().log(null, tag, content, 3);
        LogConfig config2 = VbLogger.config;
        if (config2 != null && config2.writeToLogcat && config2.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, content);
        }
    }

    @Override
    public void e(String tag, String content) {
        // Same as i, at level 4.
        Logger.getInstance().log(null, tag, content, 4);
        LogConfig config2 = VbLogger.config;
        if (config2 != null && config2.writeToLogcat && config2.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, content);
        }
    }

    public String getDiscontentReason(CostStats status) {
        ServerReportInfo reportInfo = status.serverReportInfo;
        // Joins the non-empty reasons, each followed by $, so [a, "", b] gives a$b$. Missing info,
        // a missing list or an empty list gives an empty string.
        if (reportInfo == null) {
            return "";
        }
        List<String> list = reportInfo.discontent_reasons;
        if (list == null) {
            return "";
        }
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (!TextUtils.isEmpty(item)) {
                sb.append(item);
                sb.append("$");
            }
        }
        return sb.toString();
    }

    public String getServiceTag(CostStats status) {
        String str;
        Map<String, String> extInfo = status.extraInfo;
        // A missing map or key yields unknown, while a key mapped to null or to an empty string
        // yields an empty string.
        if (extInfo != null && extInfo.containsKey("ServiceTag")) {
            str = extInfo.get("ServiceTag");
        } else {
            str = "unknown";
        }
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public void logKvException(Exception e) {
        // Only the exception message is logged, not its stack trace.
        CostReporter.log(CostReporter.defaultTag, "KV exception: " + e.getMessage());
    }

    @Override
    public ITabStorage create(String name) {
        // A null or empty name returns null instead of a storage.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return new MmkvStorage(name);
    }

    public void logBriviRo(String str) {
        LogConfig config2 = VbLogger.config;
        // Mirrors d at level 1, with the fixed tag [DT-Report].
        if (config2 == null || config2.writeToLogcat) {
            Logger.getInstance().log(null, "[DT-Report]", str, 1);
            LogConfig config3 = VbLogger.config;
            if (config3 != null && config3.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{"[DT-Report]"}, str);
            }
        }
    }

    public void reportRequestStat(CostStats status) {
        HashMap<String, String> report = new HashMap<>();
        // Numeric fields are stored as decimal strings; sample_rate is fixed at 1, and time_stamp
        // is the wall-clock time in milliseconds when the map is built.
        report.put("sample_rate", "1");
        report.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        report.put("srv_cmd", status.srvCmd);
        report.put("server_host", status.serverHost);
        report.put("server_ip", status.serverIp);
        report.put("http_version", status.httpVersion);
        report.put("dns_time", String.valueOf(status.dnsTime));
        report.put("ret_code", String.valueOf(status.retCode));
        report.put("callee", status.callee);
        report.put("func", status.func);
        report.put("net_frame", "pbservice");
        report.put("ssl_time", String.valueOf(status.sslTime));
        report.put("connect_time", String.valueOf(status.connectTime));
        report.put("unpackage_header_time", String.valueOf(status.unpackageHeaderTime));
        report.put("package_header_time", String.valueOf(status.packageHeaderTime));
        report.put("unpackage_qmf_frame_time", String.valueOf(status.unpackageQmfFrameTime));
        report.put("package_qmf_frame_time", String.valueOf(status.packageQmfFrameTime));
        report.put("send_packet_len", String.valueOf(status.sendPacketLen));
        report.put("packet_len", String.valueOf(status.packetLen));
        report.put("send_time", String.valueOf(status.sendTime));
        report.put("dtime", String.valueOf(status.dtime));
        report.put("unpackage_pb_frame_time", String.valueOf(status.unpackagePbFrameTime));
        report.put("package_pb_frame_time", String.valueOf(status.packagePbFrameTime));
        report.put("package_time", String.valueOf(status.packageTime));
        report.put("unpackage_time", String.valueOf(status.unpackageTime));
        report.put("unpackage_error_code", String.valueOf(status.unpackageErrorCode));
        report.put("total_time", String.valueOf(status.totalTime));
        report.put("network_time", String.valueOf(status.networkTime));
        report.put("state_machine_state", status.stateMachineState);
        report.put("transport_time", String.valueOf(status.transportTime));
        report.put("transport_queueup_time", String.valueOf(status.transportQueueupTime));
        report.put("first_time", String.valueOf(status.firstTime));
        report.put("requestid", String.valueOf(status.requestId));
        report.put("ttime", String.valueOf(status.ttime));
        ServerReportInfo serverReportInfo = status.serverReportInfo;
        // server_rsp_time stays empty when there is no server report info, and becomes 0 when the
        // info has no response time.
        String serverRspTime = "";
        if (serverReportInfo != null) {
            Long time = serverReportInfo.rsp_time;
            serverRspTime = String.valueOf(time == null ? 0L : time);
        }
        report.put("server_rsp_time", serverRspTime);
        report.put("discontent_reason", getDiscontentReason(status));
        report.put("ipv6", null);
        report.put("request_error_msg", status.requestErrorMsg);
        report.put("retry", String.valueOf(status.retry));
        report.put("qmf_cmd_id", status.qmfCmdId);
        report.put("qmf_app_id", String.valueOf(3000028));
        report.put("service_tag", getServiceTag(status));
        report.put("signal_strength_level", String.valueOf(status.signalStrengthLevel));
        EventReporter reporter = EventReporter.Holder.instance;
        // The ready case reports without locking. Otherwise readiness is checked again under the
        // reporter's monitor, so a reporter that became ready in between reports directly; only a
        // reporter still not ready gets the event queued under the same name and map.
        if (reporter.isReady()) {
            reporter.report("nxnetwork_request_stat_event", null, report);
            return;
        } else {
            synchronized (reporter) {
                if (reporter.isReady()) {
                    reporter.report("nxnetwork_request_stat_event", null, report);
                    return;
                } else {
                    PendingReportQueue.Holder.instance.enqueue("nxnetwork_request_stat_event", null, report, true);
                    return;
                }
            }
        }
    }

    @Override
    public String getCustomDartNativePath() {
        // Delegates to the interface's default implementation.
        return com.tencent.ffi_log.IFFILog.DefaultImpls.getCustomDartNativePath(this);
    }

    @Override
    public ServiceWrapper provide() {
        // Each call creates a new KV service for vb_personalize and wraps it with the label
        // Prototype.
        IVBKVService service = VBKVServiceFactory.create("vb_personalize");
        return new ServiceWrapper(service, "Prototype");
    }

    @Override
    public DecodedResource transform(DecodedResource resource, EncodeOptions options) {
        // Returns the same resource unchanged; options are ignored.
        return resource;
    }

}

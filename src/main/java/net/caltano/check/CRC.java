/*
 * Builds request signatures partly in native code from the library "check", which the static block
 * loads before any native method can run. addSignature stamps _t and _dual, hashes all values into
 * _code, then adds a native random value chosen by whether uid is set. runShell and readStream
 * feed a command to sh and collect its output.
 */
package net.caltano.check;

import android.content.Context;
import android.text.TextUtils;

import core.util.text.log.LogUtils;

import app.common.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

public class CRC {

    static {
        System.loadLibrary("check");
    }

    /**
     * Returns "" for a null stream. Read errors end the loop and return whatever was collected.
     * Bytes are decoded with the platform default charset.
     */
    public static String readStream(BufferedInputStream in) {
        if (in == null) return "";
        int len;
        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            // 读取到不足一个缓冲区的数据时结束
            do {
                len = in.read(buf);
                if (len > 0) {
                    sb.append(new String(buf, 0, len));
                }
            } while (len >= 512);
        } catch (Exception ex) {
        }
        return sb.toString();
    }

    // 通过 sh 执行命令并返回输出，出错时返回 null
    public static String runShell(String shellCmd) {
        Process process = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(process.getOutputStream());
            in = new BufferedInputStream(process.getInputStream());
            out.write(shellCmd.getBytes());
            out.write('\n');
            out.flush();
            // Closing stdin gives sh end-of-input so it exits. Without this, waitFor would block
            // forever. Setting out to null keeps the finally block from closing it a second time.
            out.close();
            out = null;
            process.waitFor();
            return readStream(in);

        } catch (Exception ex) {
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException ex) {
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException ex) {
                }
            if (process != null) process.destroy();
        }
        return null;
    }

    /**
     * Sums the hash codes of the encoded values with int wrap-around, so map order does not
     * matter. A null value adds 0. A negative sum prints as eight hex digits, for example -1 gives
     * "ffffffff".
     */
    private static String computeCode(Map<String, String> params) {
        int code = 0;
        for (String v : params.values()) {
            code += (v == null ? "" : AppConfig.encode(v, "utf-8")).hashCode();
        }
        return Integer.toHexString(code);
    }

    public static void addSignature(Context context, Map<String, String> params) {
        // An existing _t is kept, so callers can supply their own timestamp.
        if (!params.containsKey("_t")) {
            params.put("_t", LogUtils.newBuilder("")
                    .append(System.currentTimeMillis())
                    .toString());
        }
        params.put("_dual", LogUtils.newBuilder("")
                .append(isDual())
                .toString());
        // Runs after _t and _dual are set, so both are part of the hash, along with any _code or
        // _r.2 left from an earlier call on the same map.
        String code = computeCode(params);
        params.put("_code", code);
        int p;
        // Null and "" both count as no uid and take the unsigned path.
        if (TextUtils.isEmpty(params.get("uid"))) {
            p = getRandom(context, params);
        } else {
            p = getSignedRandom(context, params);
        }
        params.put("_r.2", Integer.toHexString(p));
    }

    public static native String getCheckCode(Map<String, String> params);

    public static native int isDual();

    public static native String getProp(String name);

    public static native int getRandom(Context context, Map<String, String> params);

    public static native int getSignedRandom(Context context, Map<String, String> params);

}

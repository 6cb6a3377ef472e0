/*
 * Opens a TCP connection to a device over a hotspot network and sends it one image file at a time,
 * reporting every outcome to the caller's Handler as a Message whose what is TCP_CONNECT, TCP_SEND
 * or TCP_ERROR. connect() makes up to three attempts on a background thread, building each socket
 * from the injected Network, else the injected SocketFactory, else a plain Socket, and on success
 * publishes the socket and its streams in volatile fields. sendImage() needs a live connection and
 * the isSend flag, then on its own thread writes a text header, waits for an acknowledgement
 * through readResponse and streams the file through sendFile. close() resets the flags and clears
 * the shared socket state, and sendImage calls it after any I/O failure.
 */
package com.zg.ailookapp.service;

import android.net.Network;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qualara.commoncore.store.FileIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.SocketFactory;

/**
 * 给添加热点的设备发送tcp链接的图片
 */
public class SocketClientManager {

    /**
     * These numbers become Message.what in handler callbacks and match TCPClient's constants of
     * the same names.
     */
    public static final int TCP_CONNECT = 3;
    public static final int TCP_SEND = 2;
    public static final int TCP_ERROR = 4;

    private static final String TAG = "SocketClientManager";

    /**
     * isConnect alone is not trusted; isConnect() also checks the live socket. isSend is cleared
     * by sendImage's finally, close() and a failed connect.
     */
    private volatile boolean isConnect;
    private volatile boolean isSend;
    private volatile boolean connecting;
    /**
     * Written by the connect thread and read by the send thread, so volatile makes the newest
     * socket and streams visible across threads; close() sets them back to null.
     */
    private volatile Socket socket;
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;

    // 外部注入：热点 Network 与 SocketFactory，connect() 创建 socket 时优先使用。
    // connect() 的后台线程每次尝试时读取一次局部值。
    private volatile Network hotspotNetwork;
    private volatile SocketFactory socketFactory;

    // 最大重试次数与 socket read/connect 超时。
    private static final int MAX_RETRY = 3;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int SO_TIMEOUT = 5000;

    // 通过 handler 回传状态
    private final Handler handler;
    /**
     * Overwritten on every sendMessage call, which builds a fresh Message each time.
     */
    private Message message;

    public SocketClientManager(Handler handler) {
        this.handler = handler;
    }

    /**
     * Called from the connect and send threads; the Handler delivers each result on its own looper
     * thread.
     */
    private void sendMessage(int TYPE, String message) {
        this.message = new Message();
        this.message.what = TYPE;
        this.message.obj = message;
        handler.sendMessage(this.message);
    }

    /**
     * 错误日志文件路径：外部存储根目录下的 zgDir/socketBug.txt。
     * 文件 IO 失败不阻塞主流程，错误直接忽略。
     */
    private static String errLogPath() {
        String root = Environment.getExternalStorageDirectory().getPath();
        return root + "/zgDir/socketBug.txt";
    }

    private void writeErrLog(String msg) {
        try {
            FileIOUtils.writeFileFromString(errLogPath(), msg + "\n", true);
        } catch (Exception ignored) {
            // 日志写不了不能让主流程崩溃
        }
    }

    /**
     * 在 connect() 之前调用。
     */
    public void setSocketFactory(SocketFactory factory) {
        this.socketFactory = factory;
        Log.i(TAG, "SocketFactory 注入: "
                + (factory == null ? "null（走默认路由）" : factory.getClass().getName()));
    }

    /**
     * 在 connect() 之前调用。
     */
    public void setNetwork(Network network) {
        this.hotspotNetwork = network;
        Log.i(TAG, "Network 注入: " + (network == null ? "null" : network.toString()));
    }

    /**
     * The socket is read once into a local so a concurrent close() that nulls the field cannot
     * change it between the three checks.
     */
    public boolean isConnect() {
        Socket s = socket;
        return isConnect && s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * 原子地尝试进入发送临界区。已有发送进行中时返回 false。
     */
    private boolean tryBeginSend() {
        // The check and the set happen under one lock, so two callers racing into sendImage cannot
        // both see isSend as false.
        synchronized (this) {
            if (isSend) return false;
            isSend = true;
            return true;
        }
    }

    // 连接设备 —— 只有成功时才把 isConnect 置 true；
    // 重试耗尽后强制回到 idle。
    public synchronized void connect(final String ip, final int port) {
        // connect() is synchronized, so testing and setting connecting is atomic across callers;
        // the flag stays true until the worker's finally clears it.
        if (isConnect()) {
            Log.i(TAG, "socket已连接，跳过");
            return;
        }
        if (connecting) {
            Log.i(TAG, "正在连接中，跳过重复 connect");
            return;
        }
        connecting = true;
        new Thread(() -> {
            IOException lastError = null;
            try {
                // Each failed attempt waits 500 ms, so three attempts that each hit the 5000 ms
                // connect timeout take about 16.5 s before TCP_ERROR is posted.
                for (int attempt = 1; attempt <= MAX_RETRY; attempt++) {
                    Socket s = null;
                    String via = "默认路由(未绑定!)";
                    try {
                        // 有 Network 用 Network.bindSocket(s)；没有就走 factory 的
                        // createSocket()，最差才 plain new Socket()。记录 via 方便日志定位。
                        Network network = hotspotNetwork;
                        SocketFactory factory = socketFactory;
                        if (network != null) {
                            s = new Socket();
                            // The socket is bound while still unconnected, so the connect below
                            // goes out through that network.
                            network.bindSocket(s);
                            via = "Network.bindSocket";
                        } else if (factory != null) {
                            s = factory.createSocket();
                            via = "热点SocketFactory";
                        } else {
                            s = new Socket();
                        }
                        Log.i(TAG, "connect attempt " + attempt + " -> "
                                + ip + ":" + port
                                + " , via=" + via
                                + " , localBeforeConnect=" + s.getLocalAddress());
                        s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                        // Later reads in readResponse throw SocketTimeoutException, an
                        // IOException, after 5 s of silence, which sendImage treats as a failed
                        // send.
                        s.setSoTimeout(SO_TIMEOUT);
                        // The socket and both streams are stored before isConnect becomes true, so
                        // a thread that sees the flag set also sees the streams.
                        socket = s;
                        inputStream = s.getInputStream();
                        outputStream = s.getOutputStream();
                        isConnect = true;
                        Log.i(TAG, "socket连接成功: " + s.getRemoteSocketAddress());
                        sendMessage(TCP_CONNECT, s.getRemoteSocketAddress().toString());
                        return;
                    } catch (IOException e) {
                        lastError = e;
                        String line = "attempt " + attempt
                                + " " + e.getClass().getSimpleName() + ": " + e.getMessage()
                                + " | ip=" + ip + ":" + port
                                + " | via=" + via;
                        writeErrLog(line);
                        Log.e(TAG, "connect attempt " + attempt + " failed: "
                                + e.getClass().getSimpleName() + ": " + e.getMessage());
                        // Closes the socket from the failed attempt before the next attempt builds
                        // a new one.
                        if (s != null) {
                            try { s.close(); } catch (IOException ignored) {}
                        }
                        // On interrupt the flag is restored and retrying stops, falling through to
                        // the error report.
                        try { Thread.sleep(500); } catch (InterruptedException ie) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
                // 全部尝试失败：标记 idle，避免上层误以为还连着
                isConnect = false;
                // isSend is cleared too, so sendImage does not report "busy" after a failed
                // connect.
                isSend = false;
                sendMessage(TCP_ERROR, "socket 连接失败: "
                        + (lastError == null ? "unknown"
                        : lastError.getClass().getSimpleName() + ": " + lastError.getMessage()));
            } finally {
                // Runs on the successful return as well, so connecting is cleared on both paths.
                connecting = false;
            }
        }, "socket-connect").start();
    }

    // 发送图片：握手、读 ack、写图片都跑在后台线程上，调用方立即返回。
    public void sendImage(final String imgId, final String filePath) {
        // Checked on the caller's thread; problems are reported through the handler instead of
        // thrown.
        if (!isConnect()) {
            sendMessage(TCP_ERROR, "当前设备未连接热点");
            return;
        }
        // 原子地占住发送标志，避免两次发送在同一 outputStream 上交错。
        if (!tryBeginSend()) {
            sendMessage(TCP_ERROR, "当前正在发送，请稍后。");
            return;
        }
        new Thread(() -> {
            try {
                // An early return here still passes through the finally that clears isSend.
                File picFile = new File(filePath);
                if (!picFile.exists() || !picFile.isFile()) {
                    sendMessage(TCP_ERROR, "图片文件不存在: " + filePath);
                    return;
                }
                // Local copies stop a concurrent close() from nulling the fields mid-send; writing
                // to a closed socket's stream then raises an IOException instead.
                OutputStream os = outputStream;
                InputStream is = inputStream;
                if (os == null || is == null) {
                    sendMessage(TCP_ERROR, "socket 流已关闭");
                    return;
                }
                // For imgId "a7" and a 1024-byte file the header is "21|a7|1024"; no newline
                // follows, and the file bytes are sent only after the acknowledgement.
                String dataStr = "21|" + imgId + "|" + picFile.length();
                Log.i(TAG, "sendImage数据: " + dataStr);
                os.write(dataStr.getBytes(StandardCharsets.UTF_8));
                os.flush();

                // 读 ack：期望设备回 "21|ok"。
                String response = readResponse(is);
                Log.i(TAG, "response: " + response);

                // An empty reply, from the stream ending at once, also fails here.
                if (!response.contains("|")) {
                    sendMessage(TCP_ERROR, "注册响应不完整: " + response);
                    return;
                }
                String[] parts = response.split("\\|");
                // A reply of "21|OK" splits to ["21", "OK"] and is accepted because the comparison
                // ignores case and trims; "21|no" falls through to the rejection.
                if (parts.length >= 2 && "21".equals(parts[0]) && "ok".equalsIgnoreCase(parts[1].trim())) {
                    sendFile(picFile, os);
                    sendMessage(TCP_SEND, "发送完成");
                    return;
                }
                sendMessage(TCP_ERROR, "设备端拒绝注册: " + response);
            } catch (IOException e) {
                String detail = e.getClass().getSimpleName() + ": " + e.getMessage();
                Log.e(TAG, "sendImage 失败: " + detail);
                writeErrLog("sendImage " + detail);
                // 发送途中失败：socket 状态不可信，关掉。
                sendMessage(TCP_ERROR, "发送失败: " + detail);
                // Only I/O errors close the connection; a missing file or a rejected header leaves
                // it open for the next send.
                close();
            } finally {
                // 发送完成/失败都要放开标记,否则后续 send 会永久 return false。
                // close() 内部也置 false 了,两处重复无害。
                isSend = false;
            }
        }, "socket-send-image").start();
    }

    // 读 socket 上的响应，直到 "|" 之后的内容不再是 "ok" 的前半截、读到流尾、超过 4096 字符或超过 5s。
    private String readResponse(InputStream inputStream) throws IOException {
        // Reads in 256-byte chunks. After the first "|", the text "o" waits for more and "ok"
        // stops, while "x" stops at once; text that is only "21|" keeps reading.
        byte[] readBuf = new byte[256];
        StringBuilder resp = new StringBuilder();
        long deadline = System.currentTimeMillis() + 5000;
        // The deadline is checked only between reads; each blocking read is bounded by the 5 s
        // socket timeout set in connect.
        while (System.currentTimeMillis() < deadline) {
            if (resp.length() >= 4096) break;
            int n = inputStream.read(readBuf);
            // read returns -1 at end of stream, which ends the loop with whatever was collected.
            if (n <= 0) break;
            resp.append(new String(readBuf, 0, n, StandardCharsets.UTF_8));
            int idx = resp.indexOf("|");
            if (idx >= 0 && resp.length() > idx + 1) {
                String tail = resp.substring(idx + 1);
                if (tail.length() >= "ok".length()
                        || !"ok".regionMatches(true, 0, tail, 0, tail.length())) break;
            }
        }
        // Trimming drops surrounding whitespace such as a trailing newline before the reply is
        // parsed.
        return resp.toString().trim();
    }

    // 发送文件
    private void sendFile(File f, OutputStream os) throws IOException {
        // try-with-resources closes only the file; the socket stream stays open and is flushed
        // after the last chunk.
        try (FileInputStream fis = new FileInputStream(f)) {
            byte[] buf = new byte[4096];
            int r;
            while ((r = fis.read(buf)) != -1) {
                os.write(buf, 0, r);
            }
        }
        os.flush();
    }

    public void close() {
        // Flags are reset first so isConnect() reports false immediately, then each field is
        // nulled before it is closed so other threads stop picking it up.
        isConnect = false;
        isSend = false;
        connecting = false;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try { s.close(); } catch (IOException e) { Log.w(TAG, "socket.close: " + e.getMessage()); }
        }
        InputStream is = inputStream;
        OutputStream os = outputStream;
        inputStream = null;
        outputStream = null;
        if (is != null) {
            try { is.close(); } catch (IOException ignored) {}
        }
        if (os != null) {
            try { os.close(); } catch (IOException ignored) {}
        }
    }
}

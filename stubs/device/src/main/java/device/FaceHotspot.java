// Part of the stand-in glasses, written for this project: the Wi-Fi hotspot and TCP server the device opens
// for a face registration (survey/api.md 4.4). The server listens on loopback; the phone's side of joining
// the hotspot is played on Robolectric's Wi-Fi and connectivity shadows, which have no radio: when the app
// asks for a Wi-Fi network after the hotspot details went out, the host "connects" it and reports it
// available to the app's request.
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

class FaceHotspot {
    static final String SSID = "Ailook-wifi";
    static final String PASSWORD = "ailook123";
    private static final Pattern HEADER = Pattern.compile("^21\\|(\\{.*\\})\\|(\\d+)$", Pattern.DOTALL);

    /** What the device does with a registration that arrived whole: returns the result message. */
    interface Registrar {
        /** null accepts the header; otherwise the refusal word sent back after "21|". */
        String refusal(String faceJson);

        void register(String faceJson, byte[] jpeg);
    }

    private final Context context;
    private final Registrar registrar;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ServerSocket server;
    /** Headers the device received, whole ("21|{...}|size"). */
    final java.util.List<String> headers = new java.util.concurrent.CopyOnWriteArrayList<>();

    FaceHotspot(Context context, Registrar registrar) {
        this.context = context;
        this.registrar = registrar;
    }

    /** Opens the server and returns the hotspot details (tag 20), or null when it cannot listen. */
    String open() {
        close();
        try {
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            return null;
        }
        ServerSocket s = server;
        Thread t = new Thread(() -> serve(s), "stand-in-face-server");
        t.setDaemon(true);
        t.start();
        return "{\"ip\":\"127.0.0.1\",\"port\":" + s.getLocalPort() + ",\"hotspotName\":\"" + SSID
                + "\",\"hotspotPwd\":\"" + PASSWORD + "\"}";
    }

    void close() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
            server = null;
        }
    }

    private void serve(ServerSocket s) {
        while (!s.isClosed()) {
            try (Socket client = s.accept()) {
                client.setSoTimeout(5000);
                session(client.getInputStream(), client.getOutputStream());
            } catch (IOException e) {
                // server closed, or the phone went away
            }
        }
    }

    private void session(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        Matcher m = null;
        while (m == null || !m.matches()) {
            int n;
            try {
                n = in.read(chunk);
            } catch (SocketTimeoutException e) {
                return;
            }
            if (n < 0) {
                return;
            }
            buf.write(chunk, 0, n);
            m = HEADER.matcher(buf.toString(StandardCharsets.UTF_8.name()));
        }
        headers.add(m.group(0));
        String face = m.group(1);
        int size = Integer.parseInt(m.group(2));
        String refusal = registrar.refusal(face);
        out.write(("21|" + (refusal == null ? "ok" : refusal)).getBytes(StandardCharsets.UTF_8));
        out.flush();
        if (refusal != null) {
            return;
        }
        byte[] jpeg = new byte[size];
        int got = 0;
        while (got < size) {
            int n = in.read(jpeg, got, size - got);
            if (n < 0) {
                break;
            }
            got += n;
        }
        registrar.register(face, got == size ? jpeg : java.util.Arrays.copyOf(jpeg, got));
    }

    /** Network requests the app has open now; the ones made after this call are the hotspot's. */
    Set<ConnectivityManager.NetworkCallback> requests() {
        return new HashSet<>(shadowOf(context.getSystemService(ConnectivityManager.class)).getNetworkCallbacks());
    }

    /** Waits (on the main looper) for the app's request for a Wi-Fi network, then joins the hotspot. */
    void joinWhenAsked(Set<ConnectivityManager.NetworkCallback> before, int triesLeft) {
        main.postDelayed(() -> {
            Set<ConnectivityManager.NetworkCallback> now = requests();
            now.removeAll(before);
            if (now.isEmpty()) {
                if (triesLeft > 0) {
                    joinWhenAsked(before, triesLeft - 1);
                }
                return;
            }
            Network network = join();
            for (ConnectivityManager.NetworkCallback callback : now) {
                callback.onAvailable(network);
            }
        }, 50);
    }

    /** The phone's Wi-Fi is now on the hotspot (no internet): its network and connection info. */
    private Network join() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(4242);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).addNetwork(network, info);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(SSID);
        shadowOf(wifi).setNetworkId(7);
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        return network;
    }
}

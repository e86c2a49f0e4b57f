/*
 * Stand-in for the car unit's end of the setup link on its own hotspot: a plain TCP server on
 * loopback that takes one text command per connection and answers it, as the app's BirdImpl
 * expects: "fm+<hundredths of MHz>" -> "fm+ok" (in the FM band, else "fm+error"),
 * "account+uuid=<uid>&token=<token>" -> "account+<serial>", "configurationSuccess" ->
 * "configurationSuccess+ok". start() sets the "stub.car" setting (host:port) that BirdSendThread
 * uses in place of the hotspot's gateway address.
 */
package stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarHotspot {
    /** the car's serial, sent back when an account is bound */
    public static String serial = "car0067890";
    /** what the car was told: frequency, bound user and token, whether setup ended */
    public static volatile int fm;
    public static volatile String uid, token;
    public static volatile boolean configured;
    public static final List<String> received = new CopyOnWriteArrayList<>();
    private static ServerSocket server;

    public static synchronized String start() throws Exception {
        if (server == null) {
            server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(CarHotspot::serve, "car-hotspot");
            thread.setDaemon(true);
            thread.start();
        }
        String address = server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
        System.setProperty("stub.car", address);
        return address;
    }

    public static void reset() {
        fm = 0;
        uid = token = null;
        configured = false;
        received.clear();
    }

    private static void serve() {
        while (true) {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[512];
                int n = in.read(buffer);
                String command = n < 0 ? "" : new String(buffer, 0, n, StandardCharsets.UTF_8);
                received.add(command);
                OutputStream out = socket.getOutputStream();
                out.write(answer(command).getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                if (server.isClosed()) return;
            }
        }
    }

    private static String answer(String command) {
        if (command.startsWith("fm+")) {
            int value = Integer.parseInt(command.substring(3));
            if (value < 8755 || value > 10765) return "fm+error";
            fm = value;
            return "fm+ok";
        }
        if (command.startsWith("account+")) {
            for (String pair : command.substring(8).split("&")) {
                if (pair.startsWith("uuid=")) uid = pair.substring(5);
                if (pair.startsWith("token=")) token = pair.substring(6);
            }
            return "account+" + serial;
        }
        if (command.equals("configurationSuccess")) {
            configured = true;
            return "configurationSuccess+ok";
        }
        return "error";
    }
}

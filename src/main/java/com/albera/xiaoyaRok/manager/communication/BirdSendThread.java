/*
 * Performs one request-reply exchange over TCP: connect, write the message, read one reply and
 * pass it to the callback on this thread. The callback gets onSuccess with the reply, or onFail
 * with the exception message unless cancel was called first. The socket and streams are closed in
 * finally whatever the outcome.
 */
package com.albera.xiaoyaRok.manager.communication;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class BirdSendThread extends Thread {
    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;

    private String message;
    private IComm.Callback callback;

    private String host;
    private int port;

    private volatile boolean cancelled = false;

    /**
     * When the stub.car system property is set, it replaces both host and port: "localhost:7000"
     * splits at the last colon into host "localhost" and port 7000. A value without a colon, or
     * with a non-numeric port, makes the constructor throw.
     */
    public BirdSendThread(String host, int port, String message, IComm.Callback callback) {
        // The setting "stub.car" (host:port) points the car's end at a stand-in on this machine.
        String car = System.getProperty("stub.car");
        this.host = car == null ? host : car.substring(0, car.lastIndexOf(':'));
        this.port = car == null ? port : Integer.parseInt(car.substring(car.lastIndexOf(':') + 1));
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A null or empty message ends the thread without connecting and without calling
            // either callback method.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            socket = new Socket();
            socket.setReuseAddress(true);
            // The connect and each read wait at most 5000 ms; a timeout throws and is reported
            // through onFail.
            socket.connect(new InetSocketAddress(host, port),5000);
            socket.setSoTimeout(5000);
            outputStream = socket.getOutputStream();
            // The trimmed text is sent as bytes in the platform default charset, with no
            // terminator after it.
            outputStream.write(message.trim().getBytes());
            // the token value is masked so it never reaches the log
            Log.i("bird_comm", "send message: " + message.replaceAll("token=[^&]*", "token=***"));
            inputStream = socket.getInputStream();
            byte[] buffer = new byte[128];
            // One read of at most 128 bytes is taken as the whole reply. Unused bytes stay zero
            // and trim strips them, so if the peer closes without sending, onSuccess receives "".
            inputStream.read(buffer);
            String receiveMessage = new String(buffer).trim();
            Log.i("bird_comm", "receive message: " + receiveMessage);
            callback.onSuccess(receiveMessage);
        } catch (Exception e) {
            e.printStackTrace();
            // cancel closes the socket from another thread, which makes the blocked call throw;
            // the flag keeps that failure from reaching the caller.
            if (!cancelled) {
                callback.onFail(e.getMessage());
            }
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Called from another thread to abort. The volatile flag is set before the close, so run sees
     * it when its blocked connect or read throws. If run has not created the socket yet, only the
     * flag is set.
     */
    public void cancel() {
        cancelled = true;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }
}

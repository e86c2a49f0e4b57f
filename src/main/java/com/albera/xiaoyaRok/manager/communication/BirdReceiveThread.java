/*
 * Listens on a TCP port, accepting one connection at a time, reading one serialized object from it
 * and logging it. The server socket is created once and reused; failing to create it ends the
 * thread. The object stream rejects every class and proxy descriptor, so only values needing no
 * class lookup, such as strings or null, get through.
 */
package com.albera.xiaoyaRok.manager.communication;

import android.util.Log;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;

public class BirdReceiveThread extends Thread {

    private ServerSocket serverSocket;
    private Socket clientSocket;
    private int port;

    public BirdReceiveThread(int port) {
        this.port = port;
    }

    @Override
    public void run() {
        // The interrupt flag is checked only between connections; a blocking accept() does not
        // return on interrupt.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                if (serverSocket == null) {
                    serverSocket = new ServerSocket(port);
                }
                serverSocket.setReuseAddress(true);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            try {
                Log.i("bird_comm", "accept...");
                clientSocket = serverSocket.accept();
                ObjectInputStream inputStream = new ObjectInputStream(clientSocket.getInputStream()) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Arrays, enums and ordinary objects all carry class descriptors, so
                        // readObject throws here and the catch logs it.
                        throw new InvalidClassException(desc.getName(), "unexpected class");
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("proxy", "unexpected class");
                    }
                };
                Log.i("bird_comm", "receive: " + inputStream.readObject());
                // Closing this stream also closes the socket's input stream, which closes the
                // socket.
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Checks network reachability off the main thread by opening a TCP socket with a 500 ms connect
 * timeout, then hands true or false to a ConnectionCheckCallback on the main thread.
 */
package app.ui.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class BackgroundTask extends AsyncTask<Void, Void, Boolean> {
    public final ConnectionCheckCallback callback;

    public BackgroundTask(ConnectionCheckCallback callback) {
        // Constructing the object starts the task at once; callback is assigned first, so
        // onPostExecute finds it set.
        this.callback = callback; this.execute();
    }

    @Override
    public Boolean doInBackground(Void[] voids) {
        boolean connected;

        // Reachability check against a public DNS server, unless the system properties
        // totogo.probe.host and totogo.probe.port name another.
        try {
            Socket socket = new Socket();
            // Any IOException, such as a timeout or a refused connection, yields false;
            // Integer.getInteger falls back to 53 when the port property is missing or not a
            // number.
            socket.connect(new InetSocketAddress(System.getProperty("totogo.probe.host", "8.8.8.8"), Integer.getInteger("totogo.probe.port", 53)), 500);
            socket.close();
            connected = true;
        } catch (IOException e) {
            connected = false;
        }

        return connected;
    }

    @Override
    public void onPostExecute(Boolean connected) {
        callback.onResult(connected);
    }

    public interface ConnectionCheckCallback {
        void onResult(boolean value);
    }
}

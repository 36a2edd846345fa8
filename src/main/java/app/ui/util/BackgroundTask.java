package app.ui.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class BackgroundTask extends AsyncTask<Void, Void, Boolean> {
    public final ConnectionCheckCallback callback;

    public BackgroundTask(ConnectionCheckCallback callback) {
        // Construction starts the check at once. An AsyncTask runs only once, so each check needs
        // a new instance, created on the main thread.
        this.callback = callback; this.execute();
    }

    @Override
    public Boolean doInBackground(Void[] voids) {
        boolean connect;

        // Reachability check against a public DNS server, unless the system properties
        // totogo.probe.host and totogo.probe.port name another.
        try {
            Socket socket = new Socket();
            // The connect times out after 500 ms. A timeout, like any other IOException, yields
            // false.
            socket.connect(new InetSocketAddress(System.getProperty("totogo.probe.host", "8.8.8.8"), Integer.getInteger("totogo.probe.port", 53)), 500);
            socket.close();
            connect = true;
        } catch (IOException e) {
            connect = false;
        }

        return connect;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        boolean bool;

        bool = aBoolean;

        // onPostExecute runs on the main thread, so the callback can touch views.
        callback.onResult(bool);
    }

    public interface ConnectionCheckCallback {
        void onResult(boolean value);
    }
}

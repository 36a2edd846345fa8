package app.ui.util;

import a.f.b.a.o.h;
import a.f.d.m.o_2;

import android.content.Context;

import app.quotes.SessionManager;
import app.repository2.SecurityPreferences;

public final class AuthCompleteListener<TResult> implements a.f.b.a.o.c<a.f.d.m.c> {
    public final Context context;

    public AuthCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public final void a(h<a.f.d.m.c> task) {
        // Only a successful task logs in. A failed task does nothing.
        if (task.d()) {
            DataSync dataSync2 = DataSync.INSTANCE;

            o_2 user = DataSync.auth.b();
            String pid;

            // "errorAuth" is sent when there is no user or its value is null.
            pid = user == null || (pid = user.v()) == null ? "errorAuth" : pid;

            DataSync dataSync3 = DataSync.INSTANCE; SecurityPreferences preferences = DataSync.preferences;
            // This relies on DataSync.init having created the preferences.
            String id = preferences.getId("id");

            SessionManager.Companion.login(id, pid, context);
        }
    }
}

/*
 * Queues two writes for a reported quote and then calls batch.a(): a counter map with Updated,
 * Times and reportType on the quote's document in Quotes_<language>_Report, and a map with Added
 * and reportType at Users/<userId>/Reports/<quoteId>. Any exception is caught and dropped, so
 * callers never learn whether the report went out.
 */
package app.quotes;

import a.f.d.q.c0;
import a.f.d.q.e;
import a.f.d.q.h0;
import a.f.d.q.l_2;

import o.f;

import java.util.HashMap;

public final class ReportRepository {
    public static final ReportRepository INSTANCE = new ReportRepository();

    public final void submitReport(String userId, String reportType, String quoteId, String language, String locale, String deviceSO, String model) {
        try {
            l_2 db = l_2.d();
            HashMap reportData = a.f.c.a.j.a(new f[]{new f("Added", a.f.d.j.b()), new f("reportType", reportType)});
            // Device details are collected but not written anywhere.
            a.f.c.a.j.a(new f[]{new f("locale", locale), new f("DeviceModel", model), new f("DeviceSO", deviceSO)});
            HashMap counterData = a.f.c.a.j.a(new f[]{new f("Updated", a.f.d.j.b()), new f("Times", a.f.d.q.j.a(1L)), new f("reportType", reportType)});
            h0 batch = db.a();
            // The language is put into the collection name unchanged, so "en" gives
            // Quotes_en_Report.
            e reportLanguage = db.a("Quotes_" + language + "_Report").a(quoteId);
            e reportAll = db.a("Users").a(userId);
            e reportUser = db.a("Users").a(userId).a("Reports").a(quoteId);
            // The counter is queued with c0.d and the per-user report with c0.c, the same pairing
            // ReviewSubmitter uses.
            batch.a(reportLanguage, counterData, c0.d);
            batch.a(reportUser, reportData, c0.c);
            batch.a();
        } catch (Exception e) {
        }
    }
}

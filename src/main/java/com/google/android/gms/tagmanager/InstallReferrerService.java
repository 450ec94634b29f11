/*
 * An IntentService that reads the "referrer" string extra from each intent, passes it with a
 * context to ay.d, then hands the whole intent to CampaignTrackingService.processIntent on the
 * service's worker thread.
 */
package com.google.android.gms.tagmanager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingService;

public final class InstallReferrerService extends IntentService {
    CampaignTrackingService campaignTracker;
    Context appContext;

    public InstallReferrerService() {
        super("InstallReferrerService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        // getStringExtra returns null when the intent carries no "referrer" extra.
        String stringExtra = intent.getStringExtra("referrer");
        // A preset appContext field takes precedence; otherwise the application context is used.
        Context context = this.appContext != null ? this.appContext : getApplicationContext();
        ay.d(context, stringExtra);
        if (this.campaignTracker == null) {
            this.campaignTracker = new CampaignTrackingService();
        }
        CampaignTrackingService.processIntent(context, intent);
    }
}

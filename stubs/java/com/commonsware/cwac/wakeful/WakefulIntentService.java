// Replacement for CWAC's WakefulIntentService: an IntentService that holds a partial PowerManager
// wake lock from sendWakefulWork until doWakefulWork has returned, so the device does not sleep
// during the work (a redelivered intent takes the lock again).
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Subclasses do their work in {@link #doWakefulWork(Intent)} on the service's worker thread.
 */
public abstract class WakefulIntentService extends IntentService {
    private static final String LOCK_NAME = "com.commonsware.cwac.wakeful.WakefulIntentService";
    private static PowerManager.WakeLock lockStatic;

    public WakefulIntentService(String name) {
        super(name);
        setIntentRedelivery(true);
    }

    /**
     * Takes the wake lock, then starts the service named by the intent.
     */
    public static void sendWakefulWork(Context context, Intent intent) {
        getLock(context.getApplicationContext()).acquire();
        context.startService(intent);
    }

    /**
     * One reference-counted lock for the process.
     */
    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lockStatic == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            lockStatic = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
            lockStatic.setReferenceCounted(true);
        }
        return lockStatic;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A redelivered intent lost the lock taken by sendWakefulWork when the process died.
        if ((flags & START_FLAG_REDELIVERY) != 0) {
            getLock(getApplicationContext()).acquire();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            PowerManager.WakeLock lock = getLock(getApplicationContext());
            if (lock.isHeld()) {
                lock.release();
            }
        }
    }

    protected abstract void doWakefulWork(Intent intent);
}

// Stand-in for the Google+ sign-in API: no network. Plus.API is a real play-services Api whose
// client needs no sign-in and reports itself connected at once (on the GoogleApiClient's looper);
// AccountApi reads the device's Google account through AccountManager.
package com.google.android.gms.plus;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Entry point of the Google+ API.
 */
public final class Plus {
    private static final Api.zzc<StandInClient> CLIENT_KEY = new Api.zzc<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API", new StandInClientBuilder(), CLIENT_KEY);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Account AccountApi = new StandInAccount();

    private Plus() {
    }

    /**
     * The signed-in account.
     */
    public interface Account {
        void clearDefaultAccount(GoogleApiClient googleApiClient);

        String getAccountName(GoogleApiClient googleApiClient);
    }

    /**
     * Keeps no default account, so there is nothing to clear; the account name is that of the
     * first Google account on the device, or null when there is none.
     */
    private static final class StandInAccount implements Account {
        @Override
        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
        }

        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            android.accounts.Account[] accounts =
                    AccountManager.get(googleApiClient.getContext()).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : null;
        }
    }

    private static final class StandInClientBuilder extends Api.zza<StandInClient, Api.ApiOptions.NoOptions> {
        @Override
        public StandInClient zza(Context context, Looper looper, zzf clientSettings, Api.ApiOptions.NoOptions options,
                                 GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                 GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            return new StandInClient(looper);
        }
    }

    /**
     * Client with no service behind it: connecting succeeds at once.
     */
    private static final class StandInClient implements Api.zzb {
        private final Handler handler;
        private volatile boolean connected;

        StandInClient(Looper looper) {
            this.handler = new Handler(looper);
        }

        /** Connects and reports success on the client's looper. */
        @Override
        public void zza(final GoogleApiClient.zza connectionCallback) {
            connected = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionCallback.zza(new ConnectionResult(ConnectionResult.SUCCESS));
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        /** Needs no sign-in. */
        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public android.content.Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}

/*
 * Checks each permission of the given groups and, if some are missing, adds a headless
 * RequestFragment that asks for them when it starts. The answer flows out through the
 * PublishSubject returned to the caller, after which the fragment removes itself. A new helper is
 * made for each call and holds only the activity.
 */
package com.belrefen.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions; the Observable gives true once all are granted, false otherwise.
 * The answer is received by a fragment without a view added to the activity.
 */
public final class PermissionHelper {

    private final FragmentActivity activity;

    private PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(FragmentActivity activity) {
        return new PermissionHelper(activity);
    }

    /**
     * Granted permissions are skipped; a permission listed in two groups is added twice. With
     * nothing missing the caller gets true at once and no fragment is added.
     */
    public Observable<Boolean> request(String[]... groups) {
        List<String> missing = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        // The answer arrives in a later callback, and a PublishSubject keeps no past values, so a
        // subscriber added after it fires gets nothing.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        return fragment.result;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onStart() {
            super.onStart();
            // permissions is cleared after the first request, so a later onStart does not ask
            // again.
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            // An empty result array, which the system gives for an interrupted request, counts as
            // refused; results such as {granted, denied} also give false.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment is removed before emitting, with state loss allowed so the removal does
            // not throw if the activity has already saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(granted);
            result.onComplete();
        }
    }
}

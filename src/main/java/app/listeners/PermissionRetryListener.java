/*
 * Holds the VideoListFragment whose host activity issues the request. The which argument is
 * ignored, so any button given this listener triggers the request.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

// Re-requests WRITE_EXTERNAL_STORAGE when the user taps "OK" on the permission rationale.
public class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final VideoListFragment fragment;

    public PermissionRetryListener(VideoListFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 123 is the value VideoListFragment.onRequestPermissionsResult matches
        // before it reloads videos.
        ActivityCompat.requestPermissions(this.fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
}

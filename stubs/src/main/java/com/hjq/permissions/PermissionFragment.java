// Stand-in for XXPermissions (com.hjq.permissions): headless fragment that shows the system permission dialog.
package com.hjq.permissions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Map;

/**
 * Queues requests so one system dialog runs at a time; each result reaches its callback before the
 * next starts.
 */
public class PermissionFragment extends Fragment {

    interface Callback {
        void onResult(Map<String, Boolean> result);
    }

    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private Callback current;
    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    /** Requests run one after another. */
    void request(String[] names, Callback callback) {
        queue.add(new Object[]{names, callback});
        next();
    }

    private void next() {
        if (current == null && !queue.isEmpty()) {
            Object[] p = queue.poll();
            current = (Callback) p[1];
            launcher.launch((String[]) p[0]);
        }
    }

    private void onResult(Map<String, Boolean> result) {
        Callback done = current;
        current = null;
        if (done != null) {
            done.onResult(result);
        }
        next();
    }
}

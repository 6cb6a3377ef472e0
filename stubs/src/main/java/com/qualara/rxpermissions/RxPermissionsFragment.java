// Stand-in for RxPermissions (com.qualara.rxpermissions): headless fragment that asks the system for permissions.
package com.qualara.rxpermissions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(Map<String, Boolean> result);
    }

    private static final class Pending {
        final String[] names;
        final Callback callback;

        Pending(String[] names, Callback callback) {
            this.names = names;
            this.callback = callback;
        }
    }

    private final ArrayDeque<Pending> queue = new ArrayDeque<>();
    private Pending current;
    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    /** Requests run one after another; the callback gets the system's answer (may miss names if cancelled). */
    void request(String[] names, Callback callback) {
        queue.add(new Pending(names, callback));
        next();
    }

    private void next() {
        if (current == null && !queue.isEmpty()) {
            current = queue.poll();
            launcher.launch(current.names);
        }
    }

    private void onResult(Map<String, Boolean> result) {
        Pending done = current;
        current = null;
        if (done != null) {
            done.callback.onResult(result);
        }
        next();
    }
}

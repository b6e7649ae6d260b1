/*
 * Base fragment that sends the activity's back presses to its own onBackPressed hook, which
 * subclasses override to consume them.
 */
package ru.pelraro.mrgservice.support.internal.ui;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BaseFragment extends Fragment implements OnBackPressedFragmentListener {

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // When the hook does not consume the press, the callback disables itself before
                // forwarding to the activity. Otherwise the dispatcher would hand the press
                // straight back here and loop. It stays disabled afterwards.
                if (!onBackPressed()) {
                    this.setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        };
        // The fragment is the lifecycle owner, so the dispatcher drops this callback when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}

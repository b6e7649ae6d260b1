/*
 * Hosts the support screen and picks which support version's fragment goes in its container. show
 * starts it in a new task, with the parameters as a parcelable extra. onCreate checks that the
 * support module is set up and the extra is present, styles the window, then builds a repository
 * and the version-check presenter. A non-empty code in the parameters forces V2. Otherwise the
 * module's configured version is used, and AUTO hands the choice to the presenter, which calls
 * onSupportVersionChanged back with V1 or V2. Errors reach the caller only as a local broadcast
 * carrying the message.
 */
package ru.pelraro.mrgservice.support.internal.ui.support;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.support.R;
import ru.pelraro.mrgservice.support.internal.common.SupportVersion;
import ru.pelraro.mrgservice.support.internal.ui.support.data.MyGamesSupportRepository;
import ru.pelraro.mrgservice.support.internal.ui.support.v1.SupportFragmentV1;
import ru.pelraro.mrgservice.support.internal.ui.support.v2.SupportFragmentV2;
import ru.pelraro.mrgservice.support.internal.ui.support.v2.SupportPresenterV2;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MyGamesSupportActivity extends AppCompatActivity implements MyGamesSupportContract.View {
    private final static String TAG = MyGamesSupportActivity.class.getSimpleName();

    private static final String PARAMS_KEY = "PARAMS";
    /**
     * Action and extra key of the local broadcast that carries error messages to in-process
     * listeners.
     */
    public static final String CALLBACK = "MRGSMyComSupportActivityCallback";
    public static final String ERROR = "ERROR_MESSAGE";

    private MyGamesSupportContract.Presenter presenter;
    private MyComSupportParams params;
    /**
     * Shared by the version-check presenter and the V2 presenter.
     */
    private Repository repository;

    public static void show(@NonNull Context context, @NonNull MyComSupportParams supportParams) {
        Intent intent = new Intent(context, MyGamesSupportActivity.class);
        // Needed when the context is not an activity, because Android refuses to start an activity
        // from such a context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAMS_KEY, supportParams);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MRGSMyComSupport myComSupport = MRGSMyComSupport.getMyComSupport();
        if (myComSupport == null) {
            // The error is broadcast before finishing, so a listener still learns why the screen
            // closed at once.
            invokeListenerError(new IllegalArgumentException("MRGSSupportModule not initialized."));
            finish();
            return;
        }
        params = getIntent().getParcelableExtra(PARAMS_KEY);
        if (params == null) {
            invokeListenerError(new IllegalArgumentException("Extra params is null."));
            finish();
            return;
        }
        // Runs before setContentView because window features must be requested before content is
        // added; requesting them later throws.
        settingWindow(params);

        setContentView(R.layout.mrgs_activity_support);

        repository = new MyGamesSupportRepository(MRGSDevice.instance(), params);
        // The presenter's constructor calls setPresenter on this activity, so the returned value
        // can be dropped. The presenter field must be set before AUTO is handled below.
        MyGamesSupportPresenter.newInstance(this, repository);
        if (MRGSStringUtils.isNotEmpty(params.getCode())) {
            onSupportVersionChanged(SupportVersion.V2);
        } else {
            onSupportVersionChanged(myComSupport.getSupportVersion());
        }
    }

    @Override
    public void setPresenter(@NonNull MyGamesSupportContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(@NonNull String message) {
        invokeListenerError(new Exception(message));
    }

    @Override
    public void onSupportVersionChanged(@NonNull SupportVersion version) {
        switch (version) {
            case AUTO:
                // The answer arrives later through this same method as V1 or V2; otherwise the
                // presenter reports an error and finishes the activity.
                presenter.checkSupportVersion();
                return;
            case V1:
                SupportFragmentV1 supportFragmentV1 = SupportFragmentV1.newInstance(params);
                showSupportFragment(supportFragmentV1);
                return;
            case V2:
                SupportFragmentV2 supportFragmentV2 = SupportFragmentV2.newInstance();
                // The V2 screen gets its own presenter, built over the same repository, parameters
                // and device.
                SupportPresenterV2.newInstance(supportFragmentV2, repository, params, MRGSDevice.instance());
                showSupportFragment(supportFragmentV2);
                return;
            default:
                // Reached only if a constant is added to SupportVersion without a matching case
                // here.
                throw new IllegalArgumentException("Unknown support version: " + version.name());
        }
    }

    private void invokeListenerError(@NonNull Exception exception) {
        MRGSLog.vp(TAG + " " + exception.getMessage());

        Intent intent = new Intent(CALLBACK);
        intent.putExtra(ERROR, exception.getMessage());
        // LocalBroadcastManager delivers only within this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showSupportFragment(@NonNull Fragment fragment) {
        // replace removes any fragment already in the container, so a later version change swaps
        // the screen instead of stacking it. The AUTO check may answer after the screen saved its
        // state, so state loss is allowed: a screen created again asks again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, null).commitAllowingStateLoss();
    }

    private void settingWindow(@NonNull MyComSupportParams params) {
        MRGSLog.vp(TAG + " settingWindow()");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (params.isFullscreen()) {
            int flags;
            // IMMERSIVE exists only from KitKat on; older devices get the same set of flags
            // without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE;
            } else {
                flags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            // Replaces any earlier visibility flags, leaving only the stable layout.
            int flags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }
}

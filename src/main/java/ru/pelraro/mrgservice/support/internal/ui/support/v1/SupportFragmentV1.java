/*
 * Shows the support site in a WebView built in code. newInstance puts the params into the
 * arguments bundle, and onCreateView reads them back to build the page query and the load-error
 * dialog. onBackPressed walks the page history before it closes the screen. The webView field is
 * set only in onCreateView, so back handling relies on the view having been created first. Both
 * ways of closing end the hosting activity, and the error path casts it to MyGamesSupportActivity.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v1;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.support.internal.api.MyGamesSupportApi;
import ru.pelraro.mrgservice.support.internal.ui.BaseFragment;
import ru.pelraro.mrgservice.support.internal.ui.support.MyGamesSupportActivity;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

/**
 * The old support: the support site's page ({@link MyGamesSupportApi#SUPPORT_URL}) for the
 * project, the current user and the params' language, in a WebView. Back goes back in the page,
 * and at its root closes the screen with {@link MyGamesSupportActivity#CALLBACK}. A page that fails
 * to load shows the params' error texts, and their button, like a cancel, closes the screen with the
 * error; a tap outside them does nothing.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SupportFragmentV1 extends BaseFragment {
    /**
     * Bundle key used by both newInstance and onCreateView, so the two must match.
     */
    private static final String PARAMS_KEY = "PARAMS";

    /**
     * Null until onCreateView runs; onBackPressed dereferences it without a check.
     */
    private WebView webView;

    @NonNull
    public static SupportFragmentV1 newInstance(@NonNull MyComSupportParams params) {
        // The params travel in the arguments bundle rather than through a constructor, so a
        // fragment the framework recreates still has them.
        SupportFragmentV1 fragment = new SupportFragmentV1();
        Bundle arguments = new Bundle();
        arguments.putParcelable(PARAMS_KEY, params);
        fragment.setArguments(arguments);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment came from newInstance: with no arguments, getArguments() is null
        // and this line throws.
        final MyComSupportParams params = getArguments().getParcelable(PARAMS_KEY);
        String userId = MRGSUsers.instance().getCurrentUserId();
        // user_id is always sent, as an empty value when there is no current user, while lang is
        // added only when a language is set.
        Uri.Builder query = new Uri.Builder()
                .appendQueryParameter("project_id", MRGSMyComSupport.getMyComSupport().getProjectId())
                .appendQueryParameter("user_id", MRGSStringUtils.isEmpty(userId) ? "" : userId);
        if (MRGSStringUtils.isNotEmpty(params.getLocalizationLanguage())) {
            query.appendQueryParameter("lang", params.getLocalizationLanguage());
        }

        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, final int errorCode, final String description, String failingUrl) {
                // One shared close action for the button and for cancel, so both report the same
                // text: a description D with code -2 gives "D (-2)". The cast throws if the
                // fragment sits in any other activity.
                final DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyGamesSupportActivity activity = (MyGamesSupportActivity) requireActivity();
                        activity.onError(description + " (" + errorCode + ")");
                        activity.finish();
                    }
                };
                AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                        .setTitle(params.getErrorTitle())
                        .setMessage(params.getErrorMessage())
                        .setPositiveButton(params.getErrorButton(), close)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancel, for example the back key on the dialog, goes through the
                                // positive-button action, so dismissing the dialog still ends the
                                // screen with the error.
                                close.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        })
                        .show();
                // Set on the dialog that show() returned, so a tap outside never cancels it.
                dialog.setCanceledOnTouchOutside(false);
            }
        });
        // Both settings are applied before loadUrl, so the first page load already runs with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Host site, SUPPORT_URL and encoded query are joined with no separator added here, so any
        // "?" between path and query has to come from SUPPORT_URL.
        webView.loadUrl(MRGService.getMRGSHost().getSupportSite() + MyGamesSupportApi.SUPPORT_URL + query.build().getEncodedQuery());
        return webView;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true in both branches, so the host never handles back itself for this screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The CALLBACK broadcast goes out before finish(), so local receivers get it while the
            // activity is still finishing.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent(MyGamesSupportActivity.CALLBACK));
            requireActivity().finish();
        }
        return true;
    }
}

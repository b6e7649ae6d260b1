package ru.pelraro.mrgservice.support.internal.ui.support.v1;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.support.internal.api.MyGamesSupportApi;
import ru.pelraro.mrgservice.support.internal.ui.BaseFragment;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

/**
 * The old support: the support site's page ({@link MyGamesSupportApi#SUPPORT_URL}) for the
 * project, the current user and the params' language, in a WebView. Back closes the screen.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SupportFragmentV1 extends BaseFragment {
    private static final String PARAMS_KEY = "PARAMS";

    @NonNull
    public static SupportFragmentV1 newInstance(@NonNull MyComSupportParams params) {
        SupportFragmentV1 fragment = new SupportFragmentV1();
        Bundle arguments = new Bundle();
        arguments.putParcelable(PARAMS_KEY, params);
        fragment.setArguments(arguments);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyComSupportParams params = getArguments().getParcelable(PARAMS_KEY);
        String userId = MRGSUsers.instance().getCurrentUserId();
        Uri.Builder query = new Uri.Builder()
                .appendQueryParameter("project_id", MRGSMyComSupport.getMyComSupport().getProjectId())
                .appendQueryParameter("user_id", MRGSStringUtils.isEmpty(userId) ? "" : userId);
        if (MRGSStringUtils.isNotEmpty(params.getLocalizationLanguage())) {
            query.appendQueryParameter("lang", params.getLocalizationLanguage());
        }

        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(MRGService.getMRGSHost().getSupportSite() + MyGamesSupportApi.SUPPORT_URL + query.build().getEncodedQuery());
        return webView;
    }
}

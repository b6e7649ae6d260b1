/*
 * Shows the support web page in a WebView and passes its file transfers through. The presenter is
 * set first, then auth runs once the WebView is set up, and onLogin sets the oprdev cookie and
 * loads the page. Page downloads go to FileDownloaderActivity. Start and completion broadcasts,
 * received between onStart and onStop, are pushed back into the page through the page's
 * dispatchMrgsEvent function. Closing sends the "MRGSMyComSupportActivityCallback" local broadcast
 * and finishes the host activity; an error also adds an ERROR_MESSAGE extra.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSThreadUtil;
import ru.pelraro.mrgservice.support.R;
import ru.pelraro.mrgservice.support.internal.common.CompleteDownloadFileReceiver;
import ru.pelraro.mrgservice.support.internal.common.StartDownloadFileReceiver;
import ru.pelraro.mrgservice.support.internal.ui.BaseFragment;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SupportFragmentV2 extends BaseFragment implements
    DownloadListener,
    SupportContractV2.View,
    UploadFileChromeClient.OnUploadFileListener,
    StartDownloadFileReceiver.OnStartDownloadListener,
    CompleteDownloadFileReceiver.OnCompleteDownloadListener

{

  public static final String TAG = SupportFragmentV2.class.getSimpleName();

  private static final String EVENT_FILE_DOWNLOAD = "file_download";

  private WebView webView;
  private ProgressBar loaderView;
  private UploadFileChromeClient chromeClient;
  /**
   * The receivers are created once per fragment with this fragment as their listener. They are
   * registered in onStart and unregistered in onStop.
   */
  private StartDownloadFileReceiver startDownloadFileReceiver = new StartDownloadFileReceiver(this);
  private CompleteDownloadFileReceiver completeDownloadFileReceiver = new CompleteDownloadFileReceiver(this);

  /**
   * Assigned through setPresenter. While it is null, onViewCreated skips auth and onDownloadStart
   * does nothing.
   */
  @Nullable
  private SupportContractV2.Presenter presenter;

  @NonNull
  public static SupportFragmentV2 newInstance() {
    return new SupportFragmentV2();
  }

  /**
   * Cookies are enabled, third-party cookies too where the API allows it, so the oprdev cookie set
   * in onLogin reaches the page. This fragment receives download requests, and chromeClient is
   * kept in a field because onActivityResult forwards file chooser results to it.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void setUpWebView() {
    CookieManager.setAcceptFileSchemeCookies(true);
    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().acceptCookie();
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    webView.setVerticalScrollBarEnabled(true);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setWebViewClient(new SupportWebViewClient());
    chromeClient = new UploadFileChromeClient(this);
    webView.setDownloadListener(this);
    webView.setWebChromeClient(chromeClient);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      webView.getSettings().setSafeBrowsingEnabled(false);
    }
  }

  /**
   * Does nothing when the fragment has no activity. Unlike onError, the broadcast carries no
   * ERROR_MESSAGE extra, which tells the listener that this is a normal close.
   */
  private void invokeListenerClose() {
    Activity activity = getActivity();
    if (activity != null) {
      Intent intent = new Intent("MRGSMyComSupportActivityCallback");
      LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
      activity.finish();
    }
  }

  /**
   * Posts its work to the UI thread, since the WebView must be touched there. It blanks the page,
   * reports the exception message ("unknown" when it is null) and finishes the activity. An error
   * with code -2 and description "host lookup" reports "host lookup (-2)".
   */
  private void handleError(@NonNull final Exception e) {
    if(isDetached()) {
      return;
    }
    MRGSThreadUtil.invokeInUiThread(new Runnable() {
      @Override
      public void run() {
        webView.loadUrl("about:blank");
        String message = e.getMessage();
        if(message == null)
          message = "unknown";

        onError(message);
        Activity activity = getActivity();
        if(activity != null) {
          activity.finish();
        }
      }
    });
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.mrgs_fragment_support, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    webView = view.findViewById(R.id.web_view);
    loaderView = view.findViewById(R.id.loader_view);

    setUpWebView();

    // Runs after setUpWebView because the presenter's onLogin answer loads into the WebView.
    if(presenter != null) {
      presenter.auth();
    }
  }

  @Override
  public void onDestroyView() {
    // Detaches before super so the presenter does not call back into views that are being
    // destroyed.
    if(presenter != null) {
      presenter.detach();
    }
    super.onDestroyView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes the result of a chooser started in onUploadFile to the chrome client. This expects
    // onViewCreated to have already set chromeClient.
    chromeClient.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onBackPressed() {
    // Back steps through the WebView history first and closes the screen only when there is no
    // history left; it always reports the event as handled.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      invokeListenerClose();
    }
    return true;
  }

  @Override
  public void onLogin(@NonNull final String url, @NonNull final String oprdev) {
    // The cookie is set for the scheme and host only, with path "/", so it covers every page of
    // that host; it is set before loadUrl so the first request carries it.
    if (MRGSStringUtils.isNotEmpty(oprdev)) {
      Uri uri = Uri.parse(url);
      String domain = uri.getScheme() + "://" + uri.getHost();
      String cookie = String.format("oprdev=%s; path=/", oprdev);
      CookieManager.getInstance().setCookie(domain, cookie);
    }

    webView.loadUrl(url);
    // The loader is hidden as soon as the URL is handed to the WebView, not when the page finishes
    // loading.
    loaderView.setVisibility(View.GONE);
  }


  @Override
  public void onError(@NonNull String message) {
    // Only logs and broadcasts; finishing the activity is left to the caller, as handleError does.
    MRGSLog.vp(TAG + " " + message);
    Context context = getContext();
    if (context != null) {
      Intent intent = new Intent("MRGSMyComSupportActivityCallback");
      intent.putExtra("ERROR_MESSAGE", message);
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
  }

  @Override
  public void onDownloadStart(
          String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    // The request is dropped when the fragment has no context or no presenter, because the
    // presenter supplies the params that FileDownloaderActivity requires.
    Context context = getContext();
    if (context != null) {
      if (presenter != null) {
        FileDownloaderActivity.startDownload(
                context, url, userAgent, contentDisposition, mimeType, presenter.getExtraParams());
      }
    }
  }

  @Override
  public void setPresenter(@NonNull SupportContractV2.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onUploadFile(@NonNull Intent intent, int requestCode) {
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void onStartDownload(@NonNull String attachmentId) {
    // Receivers can fire after the view is gone, so the event is dropped unless the fragment is
    // added and the WebView exists.
    if (!isAdded() || webView == null) {
      return;
    }
    // The attachment id is inserted as is, so "42" yields
    // javascript:dispatchMrgsEvent('file_download', {"type": "start", "attachment_id": 42}).
    String eventData = String.format("{\"type\": \"start\", \"attachment_id\": %s}", attachmentId);
    String js = String.format("javascript:dispatchMrgsEvent('%s', %s)", EVENT_FILE_DOWNLOAD, eventData);
    webView.loadUrl(js);
  }

  @Override
  public void onCompleteDownload(boolean success, @NonNull String attachmentId) {
    if (!isAdded() || webView == null) {
      return;
    }

    String eventData;
    // Builds the same event as onStartDownload, with type "success" or "fail" taken from the
    // completion result.
    if (success) {
      eventData = String.format("{\"type\": \"success\", \"attachment_id\": %s}", attachmentId);
    } else {
      eventData = String.format("{\"type\": \"fail\", \"attachment_id\": %s}", attachmentId);
    }

    String js = String.format("javascript:dispatchMrgsEvent('%s', %s)", EVENT_FILE_DOWNLOAD, eventData);
    webView.loadUrl(js);
  }

  @Override
  public void onStart() {
    super.onStart();
    Context context = getContext();
    if (context != null) {
      // Start events come through LocalBroadcastManager, while completion is a system broadcast
      // from DownloadManager and is registered on the context. onStop must unregister each
      // receiver through the same mechanism.
      IntentFilter startDownloadFilter = new IntentFilter("ru.pelraro.mrgservice.action.DOWNLOAD_START");
      LocalBroadcastManager.getInstance(context).registerReceiver(startDownloadFileReceiver, startDownloadFilter);

      IntentFilter completeDownloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
      context.registerReceiver(completeDownloadFileReceiver, completeDownloadFilter);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    Context context = getContext();
    if (context != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(startDownloadFileReceiver);
      context.unregisterReceiver(completeDownloadFileReceiver);
    }
  }

  @Override
  public void finish() {
    invokeListenerClose();
  }

  private class SupportWebViewClient extends WebViewClient {

    /**
     * A URL containing "#/close" is the page asking to close the screen. It is checked when a page
     * starts and when it finishes, and only while the fragment is attached to an activity.
     */
    private void dismissIfNeeded(String url){
      if(url.contains("#/close")) {
        if(!isDetached() && getActivity() != null) {
          invokeListenerClose();
        }
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      dismissIfNeeded(url);
      super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      dismissIfNeeded(url);
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning false keeps every navigation inside this WebView.
      return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Records a metric and then hands a descriptive IOException to handleError, which closes the
      // screen.
      MRGSMetrics.addMetric(-18, 0, 0, 1);
      handleError(new IOException(description + " (" + errorCode + ")"));
    }
  }
}

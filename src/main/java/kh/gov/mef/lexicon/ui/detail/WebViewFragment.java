/*
 * Shows a web page in a WebView with a progress bar. The URL is read from the hosting activity's
 * intent extras under ARG_URL; if that read throws, the field keeps its default from URL_HELP_EN.
 * JavaScript is enabled, and every link or redirect is loaded in the same view. The progress bar
 * shows while loading and hides at 100.
 */
package kh.gov.mef.lexicon.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.tools.DebugUtil;

public class WebViewFragment extends Fragment {

    public static final String ARG_URL = "ARG_URL";

    public static final String ARG_TITLE = "ARG_TITLE";

    public static String URL_HELP_EN = "";

    WebView webView;

    ProgressBar progressBar;

    /**
     * Set in onDestroy; progress callbacks that arrive later must not touch the progress bar.
     */
    private boolean isDestroyed = false;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copied from URL_HELP_EN when the fragment is constructed, so later changes to that static do
     * not reach an existing instance.
     */
    String url = URL_HELP_EN;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        this.setHasOptionsMenu(true);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // With no extras this throws and url keeps its default; extras that lack the key make
            // url null instead.
            url = getActivity().getIntent().getExtras().getString(ARG_URL);
            DebugUtil.logDebug(new Exception(),"test url="+url);
        } catch (Exception ex) {
        }

        setContentView();
    }

    private void setContentView() {
        // Set before loadUrl, so the first navigation already goes through MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!isDestroyed) {
                    progressBar.setProgress(newProgress);
                    // 100 is the WebView's end of loading; any lower value shows the bar again.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        webView.setWebChromeClient(client);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // Keeps links and redirects inside the WebView instead of opening a browser
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true tells the WebView the load was handled, so it does not hand the URL
            // elsewhere.
            return true;
        }
    }
}

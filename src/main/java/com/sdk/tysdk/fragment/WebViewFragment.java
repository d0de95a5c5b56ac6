/*
 * SDK page hosting a WebView. The URL and title travel in the fragment arguments, and the page
 * gets a JavaScript bridge named tysdk. Bridge callbacks drive the title-bar action button,
 * history back and pushes of new pages. Links outside the page's scheme and host go to the event
 * bus, where TYActivity opens them outside the SDK.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

/** SDK 网页页面：标题栏 + WebView，页面通过 tysdk 桥调用 TYWebViewJS */
@SuppressLint("ValidFragment")
public class WebViewFragment extends NewBaseF implements OnJSCallBack {

    public static final String TAG = WebViewFragment.class.getSimpleName();
    public WebView webView;
    private TextView funcView;
    /**
     * Script function named by the page's last WebViewFuncEvent; the action button calls it with
     * an empty argument.
     */
    private String func;

    public WebViewFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static WebViewFragment newInstance(String url, String title, OnFragJumpListener onFragJumpListener) {
        return withArgs(new WebViewFragment(onFragJumpListener), url, title);
    }

    /**
     * Shared with subclasses: stores url and title under the keys that onCreateView and the link
     * check read back.
     */
    static <T extends Fragment> T withArgs(T fragment, String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdk_web_f, container, false);
        view.setClickable(true);
        view.findViewById(Ry.id.tysdk_web_back).setOnClickListener(v -> onWebBack());
        ((TextView) view.findViewById(Ry.id.tysdk_web_title)).setText(getArguments().getString("title"));
        funcView = (TextView) view.findViewById(Ry.id.tysdk_web_func);
        funcView.setOnClickListener(v -> AppUtils.loadFunc(webView, func, ""));
        webView = (WebView) view.findViewById(Ry.id.tysdk_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 与本页同协议同域名的链接留在页面里(页面上有 tysdk 桥)，其余的交给系统打开
                Uri link = Uri.parse(url), page = Uri.parse(getArguments().getString("url"));
                // Example: a page and a link that are both https on the same host stay in the
                // WebView; an http link to that host differs in scheme and goes out.
                if (TextUtils.equals(link.getScheme(), page.getScheme()) && TextUtils.equals(link.getHost(), page.getHost())) return false;
                // Returning true stops the WebView from loading it; TYActivity opens OpenWebView
                // targets with an ACTION_VIEW intent.
                TYEvent.getDefault().post(new OpenWebView(url));
                return true;
            }
        });
        webView.addJavascriptInterface(new TYWebViewJS(webView, getActivity(), this), "tysdk");
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {
    }

    @Override
    public void onWebBack() {
        // Posting to the WebView runs the step on the UI thread, whichever thread the bridge calls
        // from. With no history left, the page itself is popped.
        webView.post(() -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBack();
            }
        });
    }

    @Override
    public void onCallBack(final JSCallBackBean bean) {
        final WebViewFuncEvent event = bean.webViewFuncEvent;
        // Bridge results without a button event leave the button as it is.
        if (event == null) {
            return;
        }
        webView.post(() -> {
            func = event.func;
            funcView.setText(event.text);
            funcView.setVisibility(event.show ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void jump(final String action, final String url) {
        // "paytyb" pushes PayTyFragment and "password" pushes PasswordManageFragment; any other
        // action pushes a new WebViewFragment for url with an empty title.
        webView.post(() -> {
            if ("paytyb".equals(action)) {
                onJump(PayTyFragment.newInstance(onFragJumpListener), PayTyFragment.TAG, "");
            } else if ("password".equals(action)) {
                // Pushed under WebViewFragment's tag, because TAG here resolves to this class's
                // constant.
                onJump(PasswordManageFragment.newInstance(onFragJumpListener), TAG, "");
            } else {
                onJump(newInstance(url, "", onFragJumpListener), TAG, "");
            }
        });
    }
}

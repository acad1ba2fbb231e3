/*
 * Shows the privacy policy page in a full-screen WebView built in code, with no layout file.
 */
package brinoria.tamil.story.Activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's privacy policy, loaded from the app's web site.
 */
public class Main_policy extends AppCompatActivity {
    static final String POLICY_URL = "https://www.storyapp.example/apps/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        // A plain WebViewClient keeps pages the policy links to inside this WebView instead of
        // handing them to a browser app.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(POLICY_URL);
    }
}

/*
 * Shows a Russian grammar page from a bundled HTML asset in a WebView, and speaks text aloud when
 * the user taps a link whose scheme is syll or syllspec. onCreateView picks the asset by whether
 * the inflated layout holds a tablet container, prepends CSS built from the screen width and text
 * size, and fills a width placeholder on phones. It then hands the page to loadContent, whose
 * WebViewClient intercepts every navigation. The speech player is fetched at the end of
 * onCreateView and shut down in onDestroy.
 */
package com.sylebex.dcad.verbolerussian;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GrammarFragment extends Fragment {


    boolean isTablet=false;
    WebView webView;
    int textSize;

    SpeechHelper player;


    private void loadContent(String strContenu){
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView view,String url){
            }

            // Returning true in every branch keeps the WebView from navigating, so any other
            // scheme does nothing.
            private boolean handleUri(Uri uri){
                final String host= uri.getHost();
                final String scheme= uri.getScheme();
                String text,decodedUrl="";
                // Decoding turns percent-encoded characters in the link back into plain text
                // before it is spoken.
                try {decodedUrl=URLDecoder.decode(uri.toString(),"UTF-8");}
                catch (UnsupportedEncodingException e){e.printStackTrace();}
                int len = decodedUrl.length();
                if (scheme.equals("syll")){text= decodedUrl.substring(decodedUrl.indexOf("//syll")+7,len);
                }else if (scheme.equals("syllspec")){text= decodedUrl.substring(decodedUrl.indexOf("//syllspec")+11,len);
                } else return true;

                speak(text);

                return true;
            }

            // Both overloads route to handleUri; newer platforms pass a request object, older ones
            // the raw URL string.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
                return handleUri(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                return handleUri(Uri.parse(url));
            }



            @Override
            public void onPageFinished(WebView webv,String url){
                webv.setVisibility(View.VISIBLE);
            }
        });
        // Display the HTML string in the WebView
        webView.loadDataWithBaseURL(null,strContenu,"text/html","utf-8",null);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("FRAG_GRAMMAIRE","on Destroy ");
        // Releases the speech player when the fragment is destroyed.
        player.shutdown();
    }

    public void speak(String s){
        // Tapped links only arrive after onCreateView has finished, so player is set by then even
        // though loadContent runs before it is assigned.
        player.speak(s);
    }

    boolean isActive(){
            return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.activity_grammaire, container, false);

        webView = rootView.findViewById(R.id.webVueGramm);
        // The font size is the resource value plus 2, and tablets add 2 more below, e.g. 14 gives
        // 16 on phones and 18 on tablets.
        textSize = getResources().getInteger(R.integer.taille_police_webvues)+2;
        // Only the larger layouts contain these containers, so finding either one marks the device
        // as a tablet.
        if (rootView.findViewById(R.id.relLayGramm600)!=null) {isTablet = true;}
        if (rootView.findViewById(R.id.relLayGramm800)!=null) {isTablet = true;}

        if (isTablet) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);}

        //==== Mise en place du contenu html de la page *****
        AssetManager assetMan = getActivity().getAssets();
        String chemin = "";String strContenu = "";

        if (isTablet) {chemin = "GrammRU.html";textSize+=2;}
        else chemin = "GrammRUpetit.html";

        try {
            // available() is taken as the whole asset size and read in one call; if this fails,
            // strContenu stays empty and only the CSS is loaded.
            InputStream is = assetMan.open(chemin);int taille = is.available();
            byte[] buffer = new byte[taille];is.read(buffer);is.close();
            strContenu = new String(buffer);
        } catch (IOException e) {e.printStackTrace();}

        DimensionHelper classDimen = new DimensionHelper();

        float largeurEcran = classDimen.getScreenWidth(getActivity());

        String strCSS = classDimen.buildCss((int)largeurEcran,textSize);

        strContenu = strCSS + strContenu;

        // On phones the literal width=X in the HTML becomes the screen width minus 40 as a float
        // string, e.g. 360 gives width="320.0".
        strContenu = !isTablet ? strContenu.replace("width=X","width=\""+
                String.valueOf(largeurEcran-40)+"\"") : strContenu;

        loadContent(strContenu);


        // initialise le speechHelper
        player = SpeechHelper.getInstance(getActivity().getApplicationContext());

        return rootView;

    }


}

package com.almelix.tickets.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Offers a connectivity check plus two static helpers that perform blocking HTTP GET and POST with
 * Apache HttpClient and return the response body as a string. An instance exists only to hold the
 * Context that isConnected needs; the static helpers need none. Both helpers catch every exception
 * and return "" instead, so a caller cannot tell a failed request from an empty body. Because they
 * block, they must run off the main thread.
 */
public class Network {
    /**
     * Used only to look up the connectivity system service.
     */
    private Context context;

    public Network(Context context){
        this.context = context;
    }

    /**
     * A new DefaultHttpClient is created for each call. Any failure, including a missing entity,
     * leaves the result at "".
     */
    public static String GET(String url){
        InputStream inputStream;
        String result = "";
        try {
            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // make GET request to the given URL
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(inputStream);

        } catch (Exception e) { }
        return result;
    }

    /**
     * The raw List goes to UrlEncodedFormEntity, which expects NameValuePair elements. Wrong
     * element types fail only at run time, where the catch turns them into "".
     */
    public static String POST(String url, List data){
        String result = "";

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.setEntity(new UrlEncodedFormEntity(data));

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity resEntity = httpResponse.getEntity();
            // EntityUtils decodes the body with the charset from the response header, falling back
            // to ISO-8859-1 when none is given.
            result = EntityUtils.toString(resEntity);
        } catch (Exception e) { }
        return result;
    }

    /**
     * readLine strips line terminators and the loop adds none back, so a body "a\nb" comes out as
     * "ab". The reader uses the platform default charset.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";

        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();

        return result;
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo returns null) or when it
     * is not connected. Reading this state requires the ACCESS_NETWORK_STATE permission.
     */
    public boolean isConnected(){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}

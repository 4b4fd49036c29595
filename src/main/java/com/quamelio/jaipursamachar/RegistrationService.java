/*
 * Registers the device for cloud messaging on a worker thread. onHandleIntent fetches an
 * instance-ID token for the app's sender id, reports it with a timestamp to a server over an HTTP
 * GET, then subscribes the token to a topic. remoteData parses the JSON reply and, when its
 * message field matches an expected value, stores false under a preference flag. A failed token
 * fetch ends the work. Later failures are logged, and the remaining steps still run.
 */
package com.quamelio.jaipursamachar;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, it queues intents and runs onHandleIntent on one worker thread, one intent
 * at a time, then stops itself when the queue is empty.
 */
@Obfuscate
@SuppressLint("NewApi")
public class RegistrationService extends IntentService {

    //SharedPreference object
    SharedPreferences settings;

    /**
     * Last reply body; it is written and read only inside remoteData.
     */
    private String jsonStr = null;

    public RegistrationService() {
        super(Deobfuscator.getString(44));
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        //Read Shared preferences
        settings = getSharedPreferences(Deobfuscator.getString(45), MODE_PRIVATE);

        // settings is loaded first because remoteData, called below, edits it.
        InstanceID instanceID = InstanceID.getInstance(this);
        String token = null;

        //fetch a Token
        try {
            // getToken blocks on network I/O, which is acceptable on this worker thread.
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), Deobfuscator.getString(46), null);
        } catch (IOException e) {
            e.printStackTrace();
            // Without a token, nothing is reported or subscribed.
            return;
        }

        // The timestamp uses the default locale and time zone.
        String datetime = getTime();

        //Send Token to server alog with timestamp
        remoteData(Deobfuscator.getString(48), token, datetime);

        // Subscribe to tag
        GcmPubSub subscription = GcmPubSub.getInstance(this);
        try {
            // Runs even when the report failed, because remoteData catches its own errors.
            subscription.subscribe(token, Deobfuscator.getString(49), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Return a timestamp
    private String getTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat(Deobfuscator.getString(50));
        String Datetime = dateformat.format(c.getTime());
        Log.e(Deobfuscator.getString(51), Datetime);
        return Datetime;
    }

    //Send Device Id and Token to server
    private void remoteData(String appid, String insid, String time) {
        try {
                // Joins fixed strings with the app value, the token and the timestamp, in that
                // order.
                String url = Deobfuscator.getString(52)+appid+Deobfuscator.getString(53) + insid+Deobfuscator.getString(54)+time;
                jsonStr = executeHttpGet(url);
                Log.e(Deobfuscator.getString(55), Deobfuscator.getString(56)+jsonStr);
                if (jsonStr != null) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    if (jsonObj != null) {
                        // getString throws JSONException when the key is missing. The catch below
                        // logs it, so no preference changes.
                        String msg = jsonObj.getString(Deobfuscator.getString(57));
                        if (msg.trim().equals(Deobfuscator.getString(58))) {
                            // Only a reply whose trimmed message matches sets the flag to false.
                            // commit writes synchronously.
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean(Deobfuscator.getString(59), false);
                            editor.commit();
                        } else {
                            Log.e(Deobfuscator.getString(60), Deobfuscator.getString(61));
                        }

                    } else {
                        Log.e(Deobfuscator.getString(62), Deobfuscator.getString(63));
                    }

                } else {
                    Log.e(Deobfuscator.getString(64), Deobfuscator.getString(65));
                }

            }   catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Http connection method
    private String executeHttpGet(String URL) {
        // Lifts StrictMode checks for the calling thread so that the network call is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String page = null;
        BufferedReader in = null;
        try {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(Deobfuscator.getString(66), Deobfuscator.getString(67));
            HttpGet request = new HttpGet();
            request.setURI(new URI(URL));
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer(Deobfuscator.getString(68));
            String l = Deobfuscator.getString(69);
            String NL = System.getProperty(Deobfuscator.getString(70));
            // readLine drops line terminators, so the system separator is added back after every
            // line, including the last.
            while ((l = in.readLine()) != null) {
                sb.append(l + NL);
            }
            in.close();
            page = sb.toString();
            return page;
        } catch (Exception e) {
            // Any failure, including a bad URI, is logged and returns null, which remoteData
            // treats as no reply.
            Log.e(Deobfuscator.getString(71), Deobfuscator.getString(72) + e);
        } finally {
            // Closing the reader again after a successful read has no effect, and close errors are
            // ignored.
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        return page;
    }

}

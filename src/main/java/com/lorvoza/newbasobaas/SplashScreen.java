/*
 * Startup gate that sets no layout of its own. onCreate starts Crashlytics, then checkInternet
 * either shows a retry/exit dialog or calls checkForUpdate. checkForUpdate fetches Firebase Remote
 * Config and compares the remote latest version with the installed versionCode. It then prompts
 * for an update, forced or optional, or continues to MainActivity through mainActivityIntent,
 * which also finishes this screen.
 */
package com.lorvoza.newbasobaas;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class SplashScreen extends AppCompatActivity {
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * Remote Config key for the latest version code. Its default is the installed version, so a
     * key missing from the remote config never triggers the prompt.
     */
    public static final String VERSION_CODE_KEY = "latest_app_version";
    private HashMap<String, Object> firebaseDefaultMap;
    /**
     * Guards the no-update branch so that it starts MainActivity at most once.
     */
    private Boolean loaded = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Crash reporting is set up before any other work runs.
        Fabric.with(this, new Crashlytics());
        checkInternet();

    }


    private void checkForUpdate() {
        firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put(VERSION_CODE_KEY, getCurrentVersionCode());
        mFirebaseRemoteConfig.setDefaults(firebaseDefaultMap);

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);


        mFirebaseRemoteConfig.fetch()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Makes the values just fetched visible to the getters below.
                        mFirebaseRemoteConfig.activateFetched();
                        // Read as a double and cast to int, so 12.0 becomes 12.
                        int newVersion = (int) mFirebaseRemoteConfig.getDouble(VERSION_CODE_KEY);
                        final Boolean updateStatus = mFirebaseRemoteConfig.getBoolean("force_update");
                        final String packageName = mFirebaseRemoteConfig.getString("package_name");
                        String negative_btn = "CANCEL";
                        if (updateStatus) {
                            negative_btn = "";
                        }
                        System.out.println("App version " + newVersion);
                        // For example, installed 11 and remote 12 shows the dialog; remote 11 goes
                        // straight to MainActivity.
                        if (newVersion > getCurrentVersionCode()) {
                            new AlertDialog.Builder(SplashScreen.this, R.style.MyDialogTheme)
                                    .setTitle("New version available")
                                    .setMessage("Please, update app to new version.")
                                    .setCancelable(false)
                                    .setPositiveButton("UPDATE", (dialog, which) -> {
                                        // For an optional update it first opens MainActivity and
                                        // finishes this screen, then opens the store page. For a
                                        // forced update only the store page opens, and the splash
                                        // stays underneath it.
                                        if (!updateStatus) {
                                            mainActivityIntent();
                                        }
                                        try {
                                            // The market: scheme targets the Play Store app; if no
                                            // app handles it, the same page opens as a web URL.
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + packageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                        }

                                    })
                                    .setNegativeButton(negative_btn, (dialog, which) -> {
                                        // For a forced update, the negative button ends the
                                        // process.
                                        if (updateStatus) {
                                            System.exit(0);
                                        } else {
                                            Toast.makeText(SplashScreen.this, "You can update it later.", Toast.LENGTH_SHORT).show();
                                            mainActivityIntent();
                                        }

                                    })
                                    .show();
                        } else {
                            if (!loaded) {
                                loaded = true;
                                mainActivityIntent();
                            }
                        }


                    } else {
                        // If the fetch fails, the user is let in without a version check.
                        Toast.makeText(SplashScreen.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        mainActivityIntent();
                    }

                });

    }

    private void mainActivityIntent() {

        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        finish();
    }

    private int getCurrentVersionCode() {
        // Stays -1 if the package lookup fails, which is lower than any real version code.
        int currentVersionCode = -1;
        try {
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionCode;
    }

    /**
     * Treats the device as online when either Wi-Fi or mobile network info reports a connection.
     * Online leads to checkForUpdate. Offline shows a non-cancelable dialog whose Try Again button
     * calls this method again.
     */
    private Boolean checkInternet() {
        Boolean status = false;
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo can return null for a network type the device lacks, hence the null
        // checks below.
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            status = true;

        } else if (mobileNetwork != null && mobileNetwork.isConnected()) {
            status = true;
        }
        if (status) {
            checkForUpdate();
        } else {


            new AlertDialog.Builder(SplashScreen.this, R.style.MyDialogTheme)
                    .setTitle("Connection failed.")
                    .setMessage("Please check your internet connection.")
                    .setCancelable(false)
                    .setPositiveButton("Try Again", (dialog, which) -> checkInternet())
                    .setNegativeButton("Exit", (dialog, which) -> System.exit(1))
                    .show();
        }

        return status;


    }
}

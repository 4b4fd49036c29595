/*
 * Builds its whole view in code as one CheckBox bound to the notifications key in the default
 * shared preferences, the same key MainActivity checks at launch. The box starts from the stored
 * value, or true when nothing is stored. Every change is written at once. Turning it on starts
 * RegistrationService straight away, while turning it off only stores false.
 */
package com.quamelio.jaipursamachar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * One setting, notifications, on by default; turning it on registers for push messages.
 */
public class SettingsFragment extends Fragment {
    public static final String NOTIFICATIONS = "notifications";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so that the listener writes through this same instance.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        CheckBox notifications = new CheckBox(getActivity());
        notifications.setText(R.string.notifications);
        // This is set before the listener is attached, so showing the stored state neither writes
        // it back nor starts registration.
        notifications.setChecked(prefs.getBoolean(NOTIFICATIONS, true));
        notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // commit writes synchronously, so the new value is stored before any service
                // starts.
                prefs.edit().putBoolean(NOTIFICATIONS, isChecked).commit();
                if (isChecked) {
                    getActivity().startService(new Intent(getActivity(), RegistrationService.class));
                }
            }
        });
        return notifications;
    }
}

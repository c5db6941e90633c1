/*
 * Shows the launcher screen with two switches, each tied to a boolean in the private "Greentooth"
 * preferences: onCreate loads the layout, then bind gives each switch its stored value and a
 * listener that writes every later change back.
 */
package com.brivinia.greentooth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tests write to this same file name and these keys, so renaming either here breaks
        // them.
        SharedPreferences prefs = getSharedPreferences("Greentooth", Context.MODE_PRIVATE);
        bind(prefs, R.id.greentooth_enabled, "greentoothEnabled");
        bind(prefs, R.id.post_disable_notifications_enabled, "postDisableNotificationsEnabled");
    }

    // Shows the stored value, false when unset as BluetoothWorker reads it, and stores each flip.
    private void bind(final SharedPreferences prefs, int id, final String key) {
        Switch toggle = findViewById(id);
        // Set before the listener is attached, so restoring the stored value does not write it
        // back.
        toggle.setChecked(prefs.getBoolean(key, false));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                prefs.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}

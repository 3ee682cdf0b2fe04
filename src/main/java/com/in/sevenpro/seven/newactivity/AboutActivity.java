/*
 * Shows a message passed in by the caller: onCreate binds the toolbar as the action bar, sets the
 * title, and writes the "msg" and "id" extras, joined by a space, into one TextView.
 */
package com.in.sevenpro.seven.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.sevenin.seven.R;

public class AboutActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView notifyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        notifyText = (TextView) findViewById(R.id.tvNotifi);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("About Information");
        Intent intent = getIntent();
        String message = intent.getStringExtra("msg");
        String id = intent.getStringExtra("id");
        // An empty id, as MainActivity sends for plain messages, leaves a trailing space after the
        // text.
        notifyText.setText(message + " " + id);
    }
}

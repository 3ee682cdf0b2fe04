/*
 * Runs the main screen: onCreate binds the views and toolbar, creates an InformationTabsFragment
 * in showFragment, and hands the notice TextView to AboutClient.showNotice. The options menu
 * either opens ThongTinActivity directly or asks AboutClient.requestAbout for an about message.
 * That request's callback forwards the text and id to openAbout, which starts AboutActivity with
 * them as the "msg" and "id" extras. Back presses are swallowed, so the back key never closes this
 * screen.
 */
package com.in.sevenpro.seven.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.sdk.about.client.AboutClient;
import com.sdk.about.client.callback.AboutCallback;
import com.in.sevenpro.seven.fragment.InformationTabsFragment;
import com.sevenin.seven.R;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView notifyText, loadText;

    /**
     * The extra keys must match the ones AboutActivity reads, and AboutActivity shows the two
     * values joined by a space.
     */
    private void openAbout(String text, String id) {
        Intent intent = new Intent(MainActivity.this, AboutActivity.class);
        intent.putExtra("msg", text);
        intent.putExtra("id", id);
        startActivity(intent);
    }


    protected void showFragment(int fragmentId) {
        InformationTabsFragment fragment = new InformationTabsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the main screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        notifyText = (TextView) findViewById(R.id.tvNotifi);
        loadText = (TextView) findViewById(R.id.tvLoad);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        showFragment(R.id.phone_info);
        // Runs after findViewById, so notifyText is already bound when it is passed to
        // AboutClient.
        AboutClient.showNotice(notifyText, MainActivity.this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();



        switch (id) {
            case R.id.idClickInformation:
                Intent intent = new Intent(MainActivity.this, ThongTinActivity.class);
                startActivity(intent);
                break;

            case R.id.idClickAbout:
                // Only onMessage, onWarning, onError, onErrorWithId, onResult and onDetails open
                // AboutActivity. The first three send an empty id, while onMessageWithId,
                // onWarningWithId and onStatus do nothing with what they receive.
                AboutClient.requestAbout(this, new AboutCallback() {
                    @Override
                    public void onMessage(String message) {
                        openAbout(message, "");
                    }

                    @Override
                    public void onWarning(String message) {
                        openAbout(message, "");
                    }

                    @Override
                    public void onError(String message) {
                        openAbout(message, "");
                    }

                    @Override
                    public void onMessageWithId(String message, String id) {

                    }

                    @Override
                    public void onWarningWithId(String message, String id) {

                    }

                    @Override
                    public void onErrorWithId(String message, String id) {
                        openAbout(message, id);
                    }

                    @Override
                    public void onStatus(String message, String id) {

                    }

                    @Override
                    public void onResult(String message, String id) {
                        openAbout(message, id);
                    }

                    @Override
                    public void onDetails(String message, String id) {
                        openAbout(message, id);
                    }
                });
                break;


        }

        // Both handled cases break out of the switch and reach this line, so the result is
        // whatever the superclass returns for the item, not a forced true.
        return super.onOptionsItemSelected(item);
    }

}

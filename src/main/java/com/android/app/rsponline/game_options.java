/*
 * Lists the bet types for the game chosen earlier, reading its name, ids, times and wallet balance
 * from default shared preferences. Each card click launches set_game_point with a string code in
 * the "gameType" extra and finishes this activity. The back button and the back arrow both return
 * to Home. Jodi is refused when the stored open-game id equals 1.
 */
package com.android.app.rsponline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.app.rsponline.user.Home;

public class game_options extends AppCompatActivity implements View.OnClickListener {

    TextView settitle, textView_wallet_balance;

    /**
     * All of these are filled once in onCreate from preferences, defaulting to an empty string
     * when a key is missing.
     */
    String gameName, gameId, openGameId, closeGameId,openTimeHour, openTimeMinute, closeTimeHour, closeTimeMinute ;

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then Home is started explicitly, so Back always
        // lands on Home rather than on whatever screen was underneath.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Home.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_options);

        settitle = findViewById(R.id.tooltitle);
        textView_wallet_balance = findViewById(R.id.wallet_balance);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        gameName = settings.getString("gamenm","");
        gameId = settings.getString("gameid","");
        openGameId = settings.getString("gameOpen","");
        closeGameId = settings.getString("gameClose","");

        openTimeHour = settings.getString("otimehr","");
        openTimeMinute = settings.getString("otimemn","");
        closeTimeHour = settings.getString("ctimehr","");
        closeTimeMinute = settings.getString("ctimemn","");

        textView_wallet_balance = findViewById(R.id.wallet_balance);
        // The balance shown is the cached preference value and is not refreshed anywhere in this
        // screen.
        textView_wallet_balance.setText(settings.getString("walletbalance",""));

        settitle.setText(gameName);

        findViewById(R.id.single_card).setOnClickListener(this);
        findViewById(R.id.jodi_digits_card).setOnClickListener(this);
        findViewById(R.id.single_pana).setOnClickListener(this);
        findViewById(R.id.double_pana_card).setOnClickListener(this);
        findViewById(R.id.tripal_pana_card).setOnClickListener(this);
        findViewById(R.id.game_Back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Game type codes sent onward: single digit 0, jodi 1, single pana 2, double pana 3,
        // triple pana 4; set_game_point receives them as strings, not ints.
        switch (v.getId()){
            case R.id.game_Back :{
                startActivity(new Intent(getApplicationContext(), Home.class));
                finish();
                break;
            }
            case R.id.double_pana_card :{
                Intent intent_dp = new Intent(getApplicationContext(), set_game_point.class);
                intent_dp.putExtra("gameType","3");
                startActivity(intent_dp);
                // Every card path finishes this activity after launching, so it is not left on the
                // back stack.
                finish();
                break;
            }
            case R.id.jodi_digits_card :{
                // openGameId comes from the "gameOpen" preference; when it parses to 1, only the
                // toast shows and this screen stays open.
                if (Integer.parseInt(openGameId) == 1){
                    Toast.makeText(getApplicationContext(), "Close game is not allowed for Jodi", Toast.LENGTH_LONG).show();
                }
                else{
                    Intent intent_jd = new Intent(getApplicationContext(), set_game_point.class);
                    intent_jd.putExtra("gameType","1");
                    startActivity(intent_jd);
                    finish();
                }
                break;
            }
            case R.id.single_card :{
                    Intent intent_sd = new Intent(getApplicationContext(), set_game_point.class);
                    intent_sd.putExtra("gameType","0");
                    startActivity(intent_sd);
                    finish();
                break;
            }
            case R.id.single_pana :{
                Intent intent_sp = new Intent(getApplicationContext(), set_game_point.class);
                intent_sp.putExtra("gameType","2");
                startActivity(intent_sp);
                finish();
                break;
            }
            case R.id.tripal_pana_card :{
                Intent intent_tp = new Intent(getApplicationContext(), set_game_point.class);
                intent_tp.putExtra("gameType","4");
                startActivity(intent_tp);
                finish();
                break;
            }
            // Clicks from any other view are ignored; only the six views registered in onCreate
            // reach this switch.
            default:
                break;
        }
    }
}

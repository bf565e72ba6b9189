/*
 * Shows a layout with one confirm button and loads no data. findViewById must bind the button
 * before setListener wires it. A tap starts the implicit "Action_Recharge_Success" activity.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obvelix.ppg.R;

public class RechargeWayActivity extends BaseActivity {
    private Button btnRechange;

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void inflateLayout() {
        setContentView(mainInflater.inflate(R.layout.activity_recharge_way, null));
    }

    @Override
    public void setListener() {
        btnRechange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("Action_Recharge_Success");
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back from the success screen
                // skips it.
                finish();
            }
        });
    }

    @Override
    public void findViewById() {
        btnRechange = (Button) findViewById(R.id.btn_rechange_ok);
    }
}

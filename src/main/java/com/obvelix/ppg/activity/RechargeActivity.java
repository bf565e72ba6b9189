/*
 * Shows a layout with one button and loads nothing from the server. The button, found in
 * findViewById and wired in setListener, starts the implicit "Action_Recharge_Way" activity.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obvelix.ppg.R;

public class RechargeActivity extends BaseActivity {
    private Button btnRechnageWay;

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void inflateLayout() {
        setContentView(mainInflater.inflate(R.layout.activity_recharge, null));
    }

    @Override
    public void setListener() {
        btnRechnageWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("Action_Recharge_Way");
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so Back from the next
                // screen does not return to it.
                finish();
            }
        });
    }

    @Override
    public void findViewById() {
        btnRechnageWay = (Button) findViewById(R.id.btn_rechange_way);
    }
}

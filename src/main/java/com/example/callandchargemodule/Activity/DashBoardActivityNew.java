package com.example.callandchargemodule.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.callandchargemodule.Bean.Common;
import com.vellerio.R;

/**
 * The call page: shows the user's number and dials the number typed in.
 */
public class DashBoardActivityNew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_new);
        TextView myPhoneNumber = findViewById(R.id.my_phone_number);
        myPhoneNumber.setText(Common.iMyPhoneNumber);
        final EditText callNumber = findViewById(R.id.call_number);
        findViewById(R.id.call_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNumber.getText().toString().trim())));
            }
        });
    }
}

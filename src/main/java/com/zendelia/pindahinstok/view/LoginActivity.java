/*
 * The login screen takes whatever is typed, with no check. It stores the trimmed text in the
 * static user and then starts DashboardActivity.
 */
package com.zendelia.pindahinstok.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zendelia.pindahinstok.R;

public class LoginActivity extends AppCompatActivity {

    /**
     * Static, so the name outlives this activity and stays readable from other screens in the same
     * process.
     */
    public static String user;
    EditText edtUser;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtUser = findViewById(R.id.edtUser);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() strips surrounding spaces, so an entry of only spaces stores an empty
                // string.
                user = edtUser.getText().toString().trim();
                startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
            }
        });
    }
}

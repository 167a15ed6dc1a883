/*
 * Report form that needs a reason to be checked. Submitting then only shows a confirmation toast
 * and closes the screen.
 */
package com.zenralin.strangerapp.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityReportBinding;

public class ReportActivity extends AppCompatActivity {

    ActivityReportBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report);

        binding.btnBack.setOnClickListener(v -> onBackPressed());
        // Reports stay local, like blocking: no backend call
        binding.btnSubmit.setOnClickListener(v -> {
            // A RadioGroup returns -1 when no button in it is checked.
            if (binding.rgReasons.getCheckedRadioButtonId() == -1) {
                Toast.makeText(this, "Please select a reason", Toast.LENGTH_SHORT).show();
                return;
            }
            // Nothing is sent or stored; the toast and finish are the whole effect of submitting.
            Toast.makeText(this, "Report submitted", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}

/*
 * Confirm dialog for one car. When a car is given, its brand name followed by its name is shown.
 * Both buttons close the dialog. Only the ensure button with a non-null car goes further: it
 * stores the car in the shared RentData instance and opens ConfirmOrderActivity.
 */
package com.garvoza.client.rentcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.activity.ConfirmOrderActivity;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentData;

/**
 * Shown once the user's real-name record is on file: confirming books the chosen car
 * (RentData.car) and opens the order confirmation.
 */
public class RealNameDialog extends Dialog implements View.OnClickListener {

    private final RentCar car;

    public RealNameDialog(Context context, RentCar car) {
        super(context);
        this.car = car;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rent_dialog_real_name);
        // With a null car the label keeps its layout text, and ensure does nothing beyond closing.
        if (car != null) {
            ((TextView) findViewById(R.id.real_name_car)).setText(car.brandName + car.name);
        }
        findViewById(R.id.real_name_ensure).setOnClickListener(this);
        findViewById(R.id.real_name_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, whichever button was tapped.
        dismiss();
        if (v.getId() == R.id.real_name_ensure && car != null) {
            // The car is stored before the activity starts, so it is already in RentData when the
            // order screen opens.
            RentData.getInstance().car = car;
            getContext().startActivity(new Intent(getContext(), ConfirmOrderActivity.class));
        }
    }
}

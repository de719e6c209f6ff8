/*
 * Shows three settings and saves each change through CacheManager. These are the float-window
 * switch (SET_FLOAT_V118), the card-order switch (IS_OUT_OF_ORDER) and a sound label picked from a
 * ChoiceDialog (SELECT_SOUND). onCreate first wires the click listeners in initViews, then
 * loadSettings fills the two boolean fields and switches from the cache, so the first click
 * toggles from the stored state. The float switch only shows as on once the overlay permission is
 * granted. Without it, a click asks PermissionManager for the permission, and onResume applies the
 * pending state when the user comes back.
 */
package com.tortator.sec.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.device.PermissionManager;
import com.tortator.sec.dialog.ChoiceDialog;
import com.tortator.sec.view.FloatWordWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * the settings screen (float window, card order, sound selection).
 */
public class SettingActivity extends BaseActivity {

	private Switch floatSwitch;
	private Switch orderSwitch;
	/**
	 * The float state the user asked for. It can be true while the switch shows off, if permission
	 * was missing at click time, so that onResume can finish the change.
	 */
	private boolean floatEnabled;
	private boolean outOfOrder;
	private TextView soundText;
	private RelativeLayout soundLayout;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar.setTitle("");

		// Order matters: loadSettings writes to the switch fields that initViews assigns.
		initViews();
		loadSettings();
	}

	private void initViews() {
		floatSwitch = findViewById(R.id.switchFloat);
		orderSwitch = findViewById(R.id.switchOrder);
		soundLayout = findViewById(R.id.rl_setting_sound);
		soundText = findViewById(R.id.tx_setting_sound);

		// The cached sound label defaults to an empty string and is shown followed by two spaces
		// and an arrow.
		String sound = (String) CacheManager.getInstance().get("SELECT_SOUND", "");
		soundText.setText(sound + "  >");

		floatSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle runs first, so the wanted state is kept even when permission is
				// missing; the permission request is opened after it.
				toggleFloat();
				if (!PermissionManager.hasPermission(SettingActivity.this)) {
					PermissionManager.prepare(SettingActivity.this);
				}
			}
		});
		orderSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The switch's own toggle is overwritten from the field, so the view, the field
				// and the cache always hold the same value.
				outOfOrder = !outOfOrder;
				orderSwitch.setChecked(outOfOrder);
				CacheManager.getInstance().put("IS_OUT_OF_ORDER", outOfOrder);
			}
		});
		soundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<String> items = new ArrayList<>();
				items.add("");
				items.add("");
				ChoiceDialog.show(SettingActivity.this, "", items, new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int position,
							CharSequence text) {
						// position indexes the same items list that was handed to the dialog, so
						// the stored label is the one the user tapped.
						String sound = items.get(position);
						soundText.setText(sound + "  >");
						CacheManager.getInstance().put("SELECT_SOUND", sound);
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on return from the permission screen. If permission is now granted and a float
		// was requested, the state is saved and the window is shown.
		if (PermissionManager.hasPermission(this) && floatEnabled) {
			floatSwitch.setChecked(floatEnabled);
			CacheManager.getInstance().put("SET_FLOAT_V118", floatEnabled);
			if (floatEnabled) {
				FloatWordWindow.getInstance(App.appContext).show();
			} else {
				FloatWordWindow.getInstance(App.appContext).hide();
			}
		}
	}


	/**
	 * Flips the wanted state. With permission, it saves the state and shows or hides the window.
	 * Without permission, it only forces the switch off. For example, a click from off without
	 * permission leaves floatEnabled true and the switch unchecked until onResume.
	 */
	private void toggleFloat() {
		floatEnabled = !floatEnabled;

		if (PermissionManager.hasPermission(this)) {
			floatSwitch.setChecked(floatEnabled);
			CacheManager.getInstance().put("SET_FLOAT_V118", floatEnabled);
			if (floatEnabled) {
				FloatWordWindow.getInstance(App.appContext).show();
			} else {
				FloatWordWindow.getInstance(App.appContext).hide();
			}
		} else {
			floatSwitch.setChecked(false);
		}
	}

	private void loadSettings() {
		// The casts expect the cache to return Boolean for these keys; both default to false.
		floatEnabled = (Boolean) CacheManager.getInstance().get("SET_FLOAT_V118", false);
		floatSwitch.setChecked(floatEnabled);

		outOfOrder = (Boolean) CacheManager.getInstance().get("IS_OUT_OF_ORDER", false);
		orderSwitch.setChecked(outOfOrder);
	}
}

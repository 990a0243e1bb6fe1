/*
 * Entry activity that sets the currency pair from the package name, then opens the main screen and
 * closes itself. If that setup throws, it instead posts a task to the main thread to run after 500
 * ms.
 */
package com.galrotix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import unnamed.BaseActivity;
import unnamed.FontTaskRunnable;

public class Launcher extends BaseActivity
{
	public static final int NO_FLAGS;

	static { NO_FLAGS = 0; }

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try {
			((ccApplication) getApplication()).initCurrencyFromPackage();
			startActivity(new Intent(this, ccMain.class));
			finish();
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).postDelayed(new FontTaskRunnable(this, 7), 500);
		}
	}

}

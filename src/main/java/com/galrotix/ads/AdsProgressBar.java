/*
 * Shows a screen with a spinning indicator and stores itself in the static
 * AdLoaderTask.progressActivity field so other code can reach it. Creation sets the layout, turns
 * on home-as-up once, registers a back-pressed callback, makes the status bar black and then
 * starts the rotation animation.
 */
package com.galrotix.ads;

import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AnimationUtils;

import com.galrotix.currencyconverter.usd_bdt.R;

import unnamed.ActionBarController;
import unnamed.AdLoaderTask;
import unnamed.BackPressedCallback;
import unnamed.BaseActivity;

public class AdsProgressBar extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_progressbar);
        //Handler Back button
        ActionBarController actionBar = this.getActionBarController();
        // The homeAsUpSet flag makes sure applyHomeAsUp runs only once for a given controller.
        if (actionBar !=null && !actionBar.homeAsUpSet) {
            actionBar.homeAsUpSet = true;
            actionBar.applyHomeAsUp(false);
        }
        BackPressedCallback backCallback = new BackPressedCallback(true);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        this.getWindow().setStatusBarColor(Color.BLACK);
        // This static field keeps only one activity, so each new instance replaces the one stored
        // before it.
        AdLoaderTask.progressActivity = this;
        this.findViewById(R.id.adsProgressBarInfinite).startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_infinite));
    }
}

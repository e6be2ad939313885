/*
 * Startup screen that checks the network, downloads the channel list and prepares the Vitamio
 * player before opening the channel grid. reCreate starts a background connectivity check. If it
 * passes, the REST client downloads the channels and reports to this activity through onSuccess or
 * onFailure. onSuccess initializes Vitamio off the main thread and only then starts
 * GridViewExampleActivity with the downloaded JSON. Each failure shows a message and the
 * tap-to-retry hint and makes the whole layout clickable; a tap runs reCreate again.
 */
package com.selmezo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrofen.classes.ConnectionDetector;
import com.renrofen.classes.LoadingCompletedListener;
import com.renrofen.classes.MyRestClientUsage;
import com.renrofen.classes.MyStrings;
import com.on.live.R;

import io.vov.utils.Log;
import io.vov.vitamio.Vitamio;

public class MainStartActivity extends Activity implements LoadingCompletedListener, OnClickListener{
	
	private Resources myResources;
	public static final String FROM_ME = "fromVitamioInitActivity";
	
	private ProgressDialog mPD;
	
	private ImageView imageViewNoInternet;
	private TextView textViewProgress;
	private RelativeLayout mainLayout;
	private TextView tapToRetry;
	private LinearLayout linearlayoutProgressBar; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myResources = getResources();
		setContentView(R.layout.activity_main_start);
		
		imageViewNoInternet = (ImageView) findViewById(R.id.imageViewNoInternet);
		textViewProgress = (TextView) findViewById(R.id.textViewAboutProgress);
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		tapToRetry = (TextView) findViewById(R.id.textViewTabToRetry);
		linearlayoutProgressBar = (LinearLayout) findViewById(R.id.linearLayoutProgress);
		reCreate();
	}
	
	
	private void reCreate() {
		// Taps do nothing while a check runs; showFragments turns them back on only for a failure.
		mainLayout.setOnClickListener(null);
		// Restores the normal text colour, since onFailure sets it to red.
		textViewProgress.setTextColor(Color.parseColor("#36A8D9"));
		showFragments(false,false);
		new ConnectionCheckTask().execute();
	}
	
	private void showFragments(boolean isNoInternet,boolean isServerError) {
		if(isNoInternet){
			mainLayout.setOnClickListener(this);
			imageViewNoInternet.setVisibility(View.VISIBLE);
			tapToRetry.setVisibility(View.VISIBLE);
			// For a server error the caller has already set its own message, so the no-internet
			// text is not written over it.
			if(myResources!=null && !isServerError){
				textViewProgress.setText(myResources.getString(R.string.nointernet));
			}
			linearlayoutProgressBar.setVisibility(View.GONE);
		} else {
			imageViewNoInternet.setVisibility(View.GONE);
			tapToRetry.setVisibility(View.GONE);
			if(myResources!=null){
				textViewProgress.setText(myResources.getString(R.string.checking_internet_connection));
			}
			linearlayoutProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	private class ConnectionCheckTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			showFragments(false,false);
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			ConnectionDetector connectionDetector = new ConnectionDetector(MainStartActivity.this);
			
			// Runs off the main thread; onPostExecute then uses the result to either download or
			// show the offline screen.
			return connectionDetector.isConnectingToInternet();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				textViewProgress.setText(myResources.getString(R.string.loading));
				// The download reports back later through onSuccess or onFailure on this activity.
				new MyRestClientUsage(getApplicationContext()).startDownloadChannels(MainStartActivity.this);
			} else {
				showFragments(true, false);
			}
		super.onPostExecute(result);
		}
	}


	@Override
	public void onSuccess(final String json) {
		Log.e("2", "2");
			// Keeps the screen on while Vitamio initializes.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			new AsyncTask<Object, Object, Boolean>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected Boolean doInBackground(Object... params) {
					boolean inited = false;
					try {
						inited = Vitamio.initialize(MainStartActivity.this);
					} catch (Error e) {
						inited = false;
					}
					return inited;
				}

				@Override
				protected void onPostExecute(Boolean inited) {
					if (inited) {
						Intent i = new Intent(MainStartActivity.this,
					      GridViewExampleActivity.class);
					    i.putExtra(MyStrings.CHANNEL_JSON, json);
					    startActivity(i);
					} else {
						// On a device where initialization fails, this shows the message and lets
						// a tap start the whole sequence again.
						mainLayout.setOnClickListener(MainStartActivity.this);
						tapToRetry.setVisibility(View.VISIBLE);
						textViewProgress.setText(myResources.getString(R.string.dont_support));
					}
				}
	    }.execute();
	}


	@Override
	public void onFailure(int statusCode) {
		textViewProgress.setText(myResources.getString(R.string.servererror));
		textViewProgress.setTextColor(Color.parseColor("#ff0000"));
		// Passes isServerError true so the server error text set above stays in place.
		showFragments(true, true);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_layout:
			reCreate();
			break;

		default:
			break;
		}
	}
}

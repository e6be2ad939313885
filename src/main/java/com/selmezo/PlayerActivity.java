/*
 * Plays a live channel whose MediaPlayer lives in MediaPlayerService, showing it in a Vitamio
 * VideoView with a tap-toggled controller, swipe control of brightness (left half) and volume
 * (right half), first-use tooltips and an optional banner ad. onCreate either takes playback back
 * from the popup window or starts the service with the channel index. The service then reports
 * prepared, buffering and finished states through the ACTION_PLAYER broadcast, which onResume
 * registers and onPause unregisters. The controller hides 4 seconds after it is shown, and hiding
 * it also hides the system bars unless the ad is on screen. The static
 * MediaPlayerService.isPlayOnPopup decides whether the popup or this activity owns playback, and
 * onDestroy stops the service only when the popup does not.
 */
package com.selmezo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.haarman.supertooltips.ToolTip;
import com.haarman.supertooltips.ToolTipRelativeLayout;
import com.haarman.supertooltips.ToolTipView;
import com.renrofen.classes.IncomingCall;
import com.renrofen.classes.MyStrings;
import com.renrofen.classes.ToolTips;
import com.renrofen.services.MediaPlayerService;
import com.renrofen.services.PopupWindow;
import com.on.live.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.VideoView;

import wei.mark.standout.StandOutWindow;

/**
 * Implements both the click and tooltip-click listeners, so one object handles every control
 * button and every tooltip, and onToolTipViewClicked forwards to onClick.
 */
@SuppressLint("NewApi")
public class PlayerActivity extends Activity implements View.OnClickListener,
ToolTipView.OnToolTipViewClickedListener {

	/**
	 * The banner is offered only on launches whose persisted launch counter is a multiple of this
	 * value, which defaults to 2.
	 */
	private int showAdTimout;
	/**
	 * Persisted launch counter. Each onCreate reads it, tests it and writes it back plus one; with
	 * a timeout of 3, counters 6 and 9 show the ad while 7 and 8 do not.
	 */
	private long showAdTimoutCurrent;
	/**
	 * Read from preferences in onCreate; it also gates the loadAd call when the stream reports it
	 * is prepared.
	 */
	private boolean showAd;
	/**
	 * Counts down before the close button appears; started only from onAdLoaded.
	 */
	private CountDownTimer adCountDownTimer;
	private TextView textViewTimer;
	private RelativeLayout adLayout;
	private ImageView imageViewClose;
	/**
	 * Ad state read by hideNavigationBar. It starts as not shown, becomes SHOWING when the ad
	 * loads, and becomes CLOSED when the close button is tapped or the ad reports it closed.
	 */
	private int adShowed = MyStrings.ADMOB_AD_NOT_SHOWN;
	private AdView adView;
	/**
	 * Built once in onCreate and nulled after the first loadAd, so later MESSAGE_PREPARED
	 * broadcasts, such as after a channel change, do not load the ad again.
	 */
	private AdRequest adRequest;
	private Resources myResources;
	/**
	 * ToolTips layout and views
	 */
	private ToolTipRelativeLayout mToolTipFrameLayout;
	/**
	 * Each tooltip view stays null until it is first shown. The references are kept so the views
	 * can be removed and matched by identity in onToolTipViewClicked.
	 */
	private ToolTipView mFullScreenToolTipView;
	private ToolTipView mPopupToolTipView;
	private ToolTipView mNextChannelToolTipView;
	/**
	 * Holds a persistent visible flag per tooltip; once a flag is cleared, addAllToolTips never
	 * re-adds that tooltip.
	 */
	private ToolTips toolTips;
	/**
	 * Video layout modes
	 */
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	/**
	 * Only SCALE and STRETCH are passed to setVideoLayout here: STRETCH in landscape and SCALE in
	 * portrait.
	 */
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;
	/**
	 * private SurfaceView for player
	 */
	private SurfaceView surfaceView;
	/**
	 * private VideoView for my media player
	 */
	private VideoView mVideoView;
	/**
	 * Received intent index
	 */
	private int current_channel_index;
	/**
	 * private for getting system vibrator
	 */
	private Vibrator vibrator;
	/**
	 * private boolean to check if back was pressed twice....
	 */
	private boolean doubleBackToExitPressedOnce;
	/**
	 * private variable to get current volume
	 */
	private int currentVolume = 0;
	/**
	 * Hides the volume / brightness panel
	 */
	private Runnable runnableVolume = new Runnable() {
		public void run() {
			// Fades the panel out. setbrightness and setVolume repost this 1 second after every
			// change, so the panel stays up while the user keeps swiping.
			hideOrShow(true);
		}
	};
	/**
	 * Shared by setbrightness and setVolume, so either gesture resets the same hide timer.
	 */
	Handler handlerVolume = new Handler();
	/**
	 * Hides the media player controller after a delay
	 */
	private boolean isMediaControlerVisible = false;
	/**
	 * Kept so a running fade can be cancelled before the controller is toggled again.
	 */
	private Animation mediaControllerAnimation;
	/**
	 * Passes (false, false), so a visible controller fades out instead of vanishing at once.
	 */
	private Runnable runnableMediaPlayerControler = new Runnable() {
		public void run() {
			toggleMediaPlayerControler(false, false);
		}
	};
	/**
	 * Every path that shows the controller posts the auto-hide runnable here with a 4 second
	 * delay.
	 */
	private Handler handlerMediaPlayerControler = new Handler();
	private IncomingCall mCallStateBroadcast;
	private BroadcastReceiver mReceiver;
	/**
	 * Recreated and registered on every onResume, and unregistered on every onPause.
	 */
	private IncomingCall incomingCallBroadcast;
	private Animation volumeBrightnessAnimation;
	/**
	 * Holds the ad settings and the launch counter read at the end of onCreate.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_player);
		sharedPreferences = getSharedPreferences(MyStrings.SHARE_PREF,Context.MODE_PRIVATE);
		myResources = getResources();
		imageViewClose = (ImageView) findViewById(R.id.imageViewClose);
		adLayout = (RelativeLayout) findViewById(R.id.adlayout);
		// Kept hidden until onAdLoaded makes it visible.
		adLayout.setVisibility(View.GONE);
		textViewTimer = (TextView) findViewById(R.id.textViewTimer);
		imageViewClose.setOnClickListener(this);
		/**
		 * initialize videoplayer to avoid error
		 */
		try {
			// If the Vitamio library check returns false, onCreate returns here before the intent,
			// the service, the controller or the ad is set up. An exception is only logged, and
			// setup continues.
			if (!LibsChecker.checkVitamioLibs(this))
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * getting intent
		 */
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(MyStrings.CURRENT_INDEX)) {
				// The index arrives as a long extra and is narrowed to int. Without any extras the
				// index stays 0.
				current_channel_index = (int) extras.getLong(MyStrings.CURRENT_INDEX);
			}
		} else {
			Intent myserviceintent = new Intent(this, MainStartActivity.class);
			startService(myserviceintent);
		}
		/**
		 * Keep the screen on while this window is visible
		 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/**
		 * add ToolTips
		 */
		mToolTipFrameLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);
		toolTips = new ToolTips(PlayerActivity.this);
		/**
		 * SurfaceView on screen
		 */
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		/**
		 * checking if intent resume on popup
		 */
		if (MediaPlayerService.myMediaPlayer != null && MediaPlayerService.isPlayOnPopup) {
			// Resuming from the popup: the popup window with id 0 is closed, and the flag is
			// cleared so a later onDestroy here stops the service. The existing player is attached
			// at once, since no MESSAGE_PREPARED will arrive for a stream that is already playing.
			startService(StandOutWindow.getCloseIntent(PlayerActivity.this,PopupWindow.class, 0));
			MediaPlayerService.isPlayOnPopup = false;
			startShowVideo();
			showControler(true);
		} else {
			// Fresh start: the service is given the channel index, and its MESSAGE_PREPARED
			// broadcast later triggers startShowVideo.
			Intent serviceIntent = new Intent(PlayerActivity.this,MediaPlayerService.class);
			serviceIntent.putExtra(MyStrings.CURRENT_INDEX, current_channel_index);
			startService(serviceIntent);
		}
		initVideoPlayerControler();
		// Starts in the portrait layout. On a fresh start mVideoView is still null, so only the
		// window flags and the button icon change.
		setVideoLayoutFullScreen(false);

		/**
		 * Set up the banner ad
		 * 
		 */
		showAd = sharedPreferences.getBoolean(MyStrings.ADMOB_IS_ACTIVE_BANNER,false);
		// Defaults: ad off, timeout 2, counter 2. When ads are enabled with the defaults, the
		// first launch passes the modulo test.
		showAdTimout = sharedPreferences.getInt(MyStrings.ADMOB_TIMEOUT_BANNER,2);
		showAdTimoutCurrent = sharedPreferences.getLong(MyStrings.ADMOB_TIMEOUT_CURRENT_BANNER,2);
		if (showAd && showAdTimoutCurrent % showAdTimout == 0) {
			// The length comes from preferences (default 3000 ms) with 1 second ticks. Each tick
			// shows the whole seconds left, and onFinish swaps the timer for the close button.
			adCountDownTimer = new CountDownTimer(sharedPreferences.getInt(MyStrings.ADMOB_COUNT_DOWN_BANNER, 3000), 1000) {
				public void onTick(long millisUntilFinished) {
					textViewTimer.setVisibility(View.VISIBLE);
					textViewTimer.setText("" + millisUntilFinished / 1000);
				}
				public void onFinish() {
					imageViewClose.setVisibility(View.VISIBLE);
					textViewTimer.setVisibility(View.GONE);
				}
			};
			// The ad view is created and attached here, but loadAd runs only after the stream
			// reports it is prepared.
			adView = new AdView(this);
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			adView.setAdUnitId(sharedPreferences.getString(MyStrings.ADMOB_HASH_BANNER,"ca-app-pub-0000000000000000/0000000000"));
			LinearLayout layout = (LinearLayout) findViewById(R.id.linear_layout);
			layout.addView(adView);
			// Initiate a generic request to load it with an ad
			adRequest = new AdRequest.Builder().build();
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// ADMOB_AD_SHOWING means the banner is on screen. It makes hideNavigationBar leave
					// the system bars visible until the close button sets ADMOB_AD_CLOSED.
					adShowed = MyStrings.ADMOB_AD_SHOWING;
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					adLayout.setVisibility(View.VISIBLE);
					// Started only once the ad is visible, so the close-button delay counts from
					// when the user can see the ad.
					adCountDownTimer.start();
					super.onAdLoaded();
				}
				@Override
				public void onAdClosed() {
					adShowed = MyStrings.ADMOB_AD_CLOSED;
					super.onAdClosed();
				}
				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});
		}
		// Incremented on every launch, whether or not the ad was shown. commit writes
		// synchronously before onCreate returns.
		sharedPreferences.edit().putLong(MyStrings.ADMOB_TIMEOUT_CURRENT_BANNER, ++showAdTimoutCurrent).commit();
	}

	/**
	 * Initialize VideoPlayer Controller
	 * 
	 * @method initVideoPlayerControler
	 */
	private void initVideoPlayerControler() {

		// Routes the play/pause, next, previous, fullscreen and popup buttons to onClick. The ad
		// close button is wired in onCreate.
		ImageView imageView = (ImageView) findViewById(R.id.imageViewPlayPause);
		imageView.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.imageViewNext);
		imageView.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.imageViewPrev);
		imageView.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.imageViewFullScreenOnOff);
		imageView.setOnClickListener(this);

		ImageView popupWindows = (ImageView) findViewById(R.id.imageViewPopupWindow);
		popupWindows.setOnClickListener(this);
	}

	/**
	 * Register receivers for player service messages and call state
	 * 
	 * @method setBroadCastReceiver
	 */
	private void setBroadCastReceiver() {
		// Only intents with the ACTION_PLAYER action reach mReceiver; the service's state is read
		// from the MESSAGE_FROM_SERVICE string extra.
		final IntentFilter intentFilter = new IntentFilter(MyStrings.ACTION_PLAYER);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						String messageFromService = bundle.getString(MyStrings.MESSAGE_FROM_SERVICE);
						if (messageFromService.equals(MyStrings.MESSAGE_PREPARED)) {
							// On the first prepared message the ad is loaded once; adRequest is
							// then nulled so this is skipped afterwards.
							if (showAd)
								if (adView != null && adRequest != null) {
									adView.loadAd(adRequest);
									adRequest = null;
								}
							// Attaches the service's player to the surface on every prepare,
							// including after next and previous.
							startShowVideo();
							PlayerActivity.this.setResult(MyStrings.PLAYER_ACTIVITY_RESULT_OK);
							// Applies STRETCH or SCALE for the current orientation now that the
							// player is attached.
							fixLayout();
						} else if (messageFromService.equals(MyStrings.MESSAGE_BUFFERING_START)) {
							// While buffering, the play/pause button is hidden and reset to the
							// play icon, and the spinner is shown.
							ImageView imageViewPlayPause = (ImageView) findViewById(R.id.imageViewPlayPause);
							imageViewPlayPause.setVisibility(View.INVISIBLE);
							imageViewPlayPause.setBackgroundResource(R.drawable.play_icon_bg);
							ProgressBar progressBarVideoBuffering = (ProgressBar) findViewById(R.id.progressBarVideoBuffering);
							progressBarVideoBuffering.setVisibility(View.VISIBLE);
						} else if (messageFromService.equals(MyStrings.MESSAGE_BUFFERING_END)) {
							ImageView imageViewPlayPause = (ImageView) findViewById(R.id.imageViewPlayPause);
							// After buffering, the pause icon is set only if the player is
							// actually playing; otherwise the play icon set at buffering start
							// remains.
							imageViewPlayPause.setVisibility(View.VISIBLE);
							if (MediaPlayerService.myMediaPlayer != null)
								if (MediaPlayerService.myMediaPlayer.isPlaying())
									imageViewPlayPause.setBackgroundResource(R.drawable.pause_icon_bg);
							ProgressBar progressBarVideoBuffering = (ProgressBar) findViewById(R.id.progressBarVideoBuffering);
							progressBarVideoBuffering.setVisibility(View.GONE);
						} else if (messageFromService.equals(MyStrings.MESSAGE_FINISHED)) {
							/**
							 * alert with error and close
							 */
							showAlertMessage();
						}
					}
				}
			}
		};
		/**
		 * Start receiver to receive call state
		 */
		incomingCallBroadcast = new IncomingCall();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		// Both receivers are registered on each onResume; unregisterBroadcastReceiver in onPause
		// is the matching step, so the two must stay paired.
		registerReceiver(incomingCallBroadcast, filter);
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Unregister some broadcast receivers
	 */
	private void unregisterBroadcastReceiver() {
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		if (incomingCallBroadcast != null)
			unregisterReceiver(incomingCallBroadcast);
	}

	/**
	 * Show Controler
	 * 
	 * @param isVisible
	 * @method showControler
	 */
	private void showControler(boolean isVisible) {
		// Used only on the popup-resume path in onCreate; showing the controller also schedules
		// the 4 second auto-hide.
		if (isVisible) {
			findViewById(R.id.videoviewcontroler).setVisibility(View.VISIBLE);
			handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler, 4000); // 4 sec
		} else
			findViewById(R.id.videoviewcontroler).setVisibility(View.INVISIBLE);
	}

	/**
	 * Starts to show video from mediaplayer
	 * 
	 * @method startShowVideo
	 */
	private void startShowVideo() {
		ImageView imageViewPlayPause = (ImageView) findViewById(R.id.imageViewPlayPause);
		// Any buffering state is cleared, since the player is already able to show frames.
		imageViewPlayPause.setVisibility(View.VISIBLE);
		ProgressBar progressBarVideoBuffering = (ProgressBar) findViewById(R.id.progressBarVideoBuffering);
		progressBarVideoBuffering.setVisibility(View.GONE);

		// Takes the surface through a hide-and-show cycle before the player is attached to it.
		surfaceView.setVisibility(View.GONE);
		surfaceView.setVisibility(View.VISIBLE);
		// The layout's surface_view is the Vitamio VideoView; setDisplay binds the service's
		// static player and this activity to it.
		mVideoView = (VideoView) surfaceView;
		mVideoView.checkInputConnectionProxy(null);
		mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		mVideoView.setDisplay(MediaPlayerService.myMediaPlayer, PlayerActivity.this);
		// MATCH_PARENT fills the CenterLayout; setVideoLayout later decides whether the picture is
		// scaled or stretched within it.
		mVideoView.setLayoutParams(new CenterLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				0, 0));
		mVideoView.setKeepScreenOn(true);
	}

	/**
	 * On Configuration Changed....
	 * 
	 * @method onConfigurationChanged
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape means fullscreen with STRETCH; any other orientation gets the windowed SCALE
		// layout.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setVideoLayoutFullScreen(true);
		} else {
			setVideoLayoutFullScreen(false);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Set Layout to FullScreen from video
	 * 
	 * @method setVideoLayoutFullScreen
	 */
	@SuppressWarnings("deprecation")
	private void setVideoLayoutFullScreen(boolean isFullScreen) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.videoviewlayout);

		if (isFullScreen) {
			if (mVideoView != null)
				mVideoView.setLayoutParams(new CenterLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						0, 0));
			// Each branch clears one of the two opposing window flags and adds the other, so the
			// window switches cleanly between fullscreen and not fullscreen.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((ImageView) findViewById(R.id.imageViewFullScreenOnOff))
			.setBackgroundResource(R.drawable.fullscreen_on_icon_bg);
			if (mVideoView != null)
				mVideoView.setVideoLayout(VIDEO_LAYOUT_STRETCH);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((ImageView) findViewById(R.id.imageViewFullScreenOnOff))
			.setBackgroundResource(R.drawable.fullscreen_off_icon_bg);
			if (mVideoView != null)
				mVideoView.setVideoLayout(VIDEO_LAYOUT_SCALE);
		}
	}

	/**
	 * Exit only on a second back press within 4 sec
	 * 
	 * @method onBackPressed
	 */
	@Override
	public void onBackPressed() {

		// The first press sets the flag, shows a toast and schedules a reset 4 seconds later; only
		// a second press inside that window reaches super and leaves.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, myResources.getString(R.string.doubleclick), Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 4000);
		}
	}

	/**
	 * OnDestroy stop the player service unless playing in popup
	 * 
	 * @method onDestroy
	 */
	protected void onDestroy() {
		// When the popup has taken over playback, the service must keep running for it, so it is
		// stopped only otherwise.
		if (!MediaPlayerService.isPlayOnPopup) {
			Intent mServiceIntent = new Intent(this, MediaPlayerService.class);
			stopService(mServiceIntent);
		}
		super.onDestroy();
	}

	/**
	 * View Click
	 * 
	 * @method onClick
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewPlayPause: {
			// Toggles on isPlaying; the icon then shows the action the next tap will take.
			if (MediaPlayerService.myMediaPlayer != null) {
				if (MediaPlayerService.myMediaPlayer.isPlaying()) {
					MediaPlayerService.myMediaPlayer.pause();
					((ImageView) findViewById(R.id.imageViewPlayPause)).setBackgroundResource(R.drawable.play_icon_bg);
				} else {
					MediaPlayerService.myMediaPlayer.start();
					((ImageView) findViewById(R.id.imageViewPlayPause)).setBackgroundResource(R.drawable.pause_icon_bg);
				}
			}
			break;
		}
		case R.id.imageViewNext: {
			// Tapping next also retires the next-channel tooltip for good by clearing its flag.
			playNextOrPrev(true);
			if (toolTips.isToolTipVisible(MyStrings.TOOLTIPS_NEXT_CHANNEL)) {
				mNextChannelToolTipView.remove();
				toolTips.setToolTipVisible(MyStrings.TOOLTIPS_NEXT_CHANNEL, false);
			}
			break;
		}
		case R.id.imageViewPrev: {
			playNextOrPrev(false);
			break;
		}
		case R.id.imageViewFullScreenOnOff: {
			// The button only requests an orientation; the layout itself changes when
			// onConfigurationChanged delivers the new orientation.
			if (toolTips.isToolTipVisible(MyStrings.TOOLTIPS_FULL_SCREEN)) {
				mFullScreenToolTipView.remove();
				toolTips.setToolTipVisible(MyStrings.TOOLTIPS_FULL_SCREEN, false);
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				((ImageView) findViewById(R.id.imageViewFullScreenOnOff)).setBackgroundResource(R.drawable.fullscreen_off_icon_bg);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				((ImageView) findViewById(R.id.imageViewFullScreenOnOff)).setBackgroundResource(R.drawable.fullscreen_on_icon_bg);
			}
			break;
		}
		case R.id.imageViewPopupWindow: {

			if (toolTips.isToolTipVisible(MyStrings.TOOLTIPS_POPUP)) {
				mPopupToolTipView.remove();
				toolTips.setToolTipVisible(MyStrings.TOOLTIPS_POPUP, false);
			}
				// The popup window with id 0 is shown and the flag is set before finish, so
				// onDestroy leaves the service running for the popup.
				StandOutWindow.show(PlayerActivity.this, PopupWindow.class, 0);
				MediaPlayerService.isPlayOnPopup = true;
				finish();
			break;
		}case R.id.imageViewClose: {
			// Marking the ad CLOSED lets hideNavigationBar hide the system bars again.
			adShowed = MyStrings.ADMOB_AD_CLOSED;
			adView.destroy();
			adLayout.setVisibility(View.GONE);
			break;
		}
		}
		// Every click, including the ad close button, forces the controller visible and restarts
		// its 4 second timer.
		toggleMediaPlayerControler(true, true);
	}

	/**
	 * Service Next or Previous
	 * 
	 * @method playNextOrPrev
	 * @param isNext
	 */
	private void playNextOrPrev(boolean isNext) {
		// The already-running service receives the direction in the boolean PLAY_NEXT extra: true
		// for next, false for previous.
		Intent intent = new Intent(this, MediaPlayerService.class);
		if (isNext)
			intent.putExtra(MyStrings.PLAY_NEXT, true);
		else
			intent.putExtra(MyStrings.PLAY_NEXT, false);
		startService(intent);
	}

	/**
	 * On Resume....
	 * 
	 * @method onResume
	 */
	protected void onResume() {
		// Receivers are registered here, and a new gesture detector is built on each resume;
		// onTouchEvent depends on it existing.
		setBroadCastReceiver();
		mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A single tap toggles the controller at once, with no fade.
				toggleMediaPlayerControler(true, false);
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				// The screen is split at half the display width: the left half adjusts brightness
				// and the right half adjusts volume.
				Display mdisp = getWindowManager().getDefaultDisplay();
				int maxX = mdisp.getWidth();

				if (e1.getX() < maxX / 2) { // left side of the screen
					// e1 is the gesture's first touch, so a start y above the current y means the
					// finger moved up overall. Each scroll event of more than 0.5 px then adds
					// 5/255 of brightness.
					if (e1.getY() - e2.getY() > 0.5 && Math.abs(distanceY) > 0.5) {
						Log.e("up", "up");
						setbrightness(5);
					}
					if (e1.getY() - e2.getY() < 0.5 && Math.abs(distanceY) > 0.5) {
						Log.e("down", "down");
						setbrightness(-5);
					}

				} else { // right side of the screen
					// currentVolume counts scroll events after setVolume has read it, so only
					// every fifth event changes the volume: counter 0 changes it, 1 to 4 do not, 5
					// does.
					if (e1.getY() - e2.getY() > 0.5 && Math.abs(distanceY) > 0.5) {
						setVolume(1);
						currentVolume++;
					}
					if (e1.getY() - e2.getY() < 0.5 && Math.abs(distanceY) > 0.5) {
						Log.e("down", "down");
						setVolume(-1);
						currentVolume++;
					}

				}
				// Scrolls are consumed, so they never fall through to super.onTouchEvent.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				return true;
			}
		});

		super.onResume();
		// Runs after super.onResume. A hidden controller is shown with its 4 second timer, and a
		// visible one fades out.
		toggleMediaPlayerControler(false, false);
	}

	/**
	 * On pause
	 * 
	 * @method onPause
	 */
	protected void onPause() {
		// Matches the registrations made in onResume.
		unregisterBroadcastReceiver();
		super.onPause();
	}

	/**
	 * Assigned only in onResume, before any touch can arrive.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * Change window brightness and show the brightness panel
	 * 
	 * @param step
	 * @method setbrightness
	 */
	private void setbrightness(float step) {
		// Get the current window attributes
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Set the brightness of this window
		hideOrShow(false);
		// Shows the panel and restarts its 1 second hide timer on every step.
		handlerVolume.removeCallbacks(runnableVolume);
		handlerVolume.postDelayed(runnableVolume, 1000);
		// Each call adds step/255 of full brightness. A step of 5 adds about 0.0196, so about 50 steps
		// run from 0.02 to 1.0. With no override yet (-1), the steps start from the system brightness.
		if (lp.screenBrightness < 0)
			lp.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127) / 255.0f;
		lp.screenBrightness += (step / 255.0f);
		// The panel shows 15 times the brightness, truncated: 0.5 gives 7, and 1.0 gives 15. It is
		// computed before clamping.
		adjustTextSize((int) (15 * lp.screenBrightness), false);
		// Clamps to 0.02..1.0 and vibrates at either limit; the pattern waits 100 ms, vibrates 1
		// ms and does not repeat (-1).
		if (lp.screenBrightness > 1.0f) {
			lp.screenBrightness = 1.0f;
			vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(new long[] { 100, 1 }, -1);
		} else if (lp.screenBrightness < .02) {
			lp.screenBrightness = .02f;
			vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(new long[] { 100, 1 }, -1);
		}
		Log.e("TAG", "lp.screenBrightness =" + lp.screenBrightness);
		// The change only takes effect once the modified attributes are written back to the
		// window.
		getWindow().setAttributes(lp);

	}

	/**
	 * Change music stream volume and show the volume panel
	 * 
	 * @param direction
	 * @method setVolume
	 */
	private void setVolume(int direction) {
		// Shows the panel and restarts its 1 second hide timer, even on the scroll events that
		// skip the volume change.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		hideOrShow(false);

		handlerVolume.removeCallbacks(runnableVolume);
		handlerVolume.postDelayed(runnableVolume, 1000);

		// only every fifth scroll step changes the volume
		if (currentVolume % 5 == 0) {
			// Moves the music stream one index up or down from its current value; FLAG_PLAY_SOUND
			// plays the system feedback tone.
			if (direction > 0) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1,
						AudioManager.FLAG_PLAY_SOUND);
			}
			else {

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1,
						AudioManager.FLAG_PLAY_SOUND);
			}
			// Shows the resulting stream index; an index of 0 switches the panel to the mute icon.
			adjustTextSize(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), true);

		}

	}

	/**
	 * Hide or Show media mediacontroller
	 * 
	 * @param isByUser
	 * @method toggleMediaPlayerControler
	 */
	private void toggleMediaPlayerControler(boolean isByUser, boolean isForceVisibleByUser) {
		// The flags pick the mode. isForceVisibleByUser forces the controller visible and restarts
		// the timer. isByUser toggles it at once. With neither, a visible controller fades out and a
		// hidden one is shown. The auto-hide runnable uses neither, so timed hides fade.
		final RelativeLayout layoutMediaPlayerControler = (RelativeLayout) findViewById(R.id.videoviewcontroler);
		/**
		 * set visible
		 */
		layoutMediaPlayerControler.setVisibility(View.GONE);
		// Makes the controller visible before any animation is cancelled, so it is drawn while
		// this call decides its final state.
		layoutMediaPlayerControler.setVisibility(View.VISIBLE);
		/**
		 * Cancel animation
		 */
		if (mediaControllerAnimation != null)
			mediaControllerAnimation.cancel();
		// Stops any running fade so the branch below starts from a fully visible controller.
		layoutMediaPlayerControler.clearAnimation();
		// Used by onClick and by the system-bar listener: the controller always stays shown, and
		// the hide timer restarts from 4 seconds.
		if (isForceVisibleByUser) {
			handlerMediaPlayerControler.removeCallbacks(runnableMediaPlayerControler);
			handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler, 4000); // 4 sec
			isMediaControlerVisible = true;
			addAllToolTips();
			return;
		}
		if (isByUser) {
			/**
			 * Remove Handler action
			 */
			handlerMediaPlayerControler.removeCallbacks(runnableMediaPlayerControler);
			if (isMediaControlerVisible) {
				layoutMediaPlayerControler.setVisibility(View.INVISIBLE);
				removeAllToolTips();
				isMediaControlerVisible = false;
				// Hiding by tap also hides the system bars, unless the ad is on screen.
				hideNavigationBar();
			} else {
				layoutMediaPlayerControler.setVisibility(View.VISIBLE);
				addAllToolTips();
				handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler, 4000); // 4 sec
				isMediaControlerVisible = true;
			}
		} else {
			// The auto-hide path: a visible controller fades, and the listener marks it hidden and
			// hides the bars only when the fade ends.
			if (isMediaControlerVisible) {
				mediaControllerAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
				mediaControllerAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						// Tooltips are removed as the fade starts, so none hang in the air over a
						// fading controller.
						removeAllToolTips();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						layoutMediaPlayerControler.setVisibility(View.INVISIBLE);
						isMediaControlerVisible = false;
						hideNavigationBar();
					}

				});
				mediaControllerAnimation.reset();
				layoutMediaPlayerControler.clearAnimation();
				layoutMediaPlayerControler.startAnimation(mediaControllerAnimation);
			} else {
				// A hidden controller shows at once, with its tooltips and a fresh 4 second timer.
				layoutMediaPlayerControler.setVisibility(View.VISIBLE);
				addAllToolTips();
				handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler, 4000); // 4 sec
				isMediaControlerVisible = true;
			}
		}

	}

	private void addAllToolTips() {
		// Only tooltips whose flag is still set and whose view is not already shown are added, so
		// repeated shows never stack duplicate tooltips.
		if (toolTips.isToolTipVisible(MyStrings.TOOLTIPS_FULL_SCREEN)) {
			if (mFullScreenToolTipView == null || !mFullScreenToolTipView.isShown()) {
				addFullScreenToolTipView(findViewById(R.id.imageViewFullScreenOnOff),
						myResources.getString(R.string.tooltips_fullscreen));
			}
		}
		if (toolTips.isToolTipVisible(MyStrings.TOOLTIPS_POPUP)) {
			if (mPopupToolTipView == null || !mPopupToolTipView.isShown()) {
				addPopupToolTipView(findViewById(R.id.imageViewPopupWindow),
						myResources.getString(R.string.tooltips_popup));
			}
		}
		if (toolTips.isToolTipVisible(MyStrings.TOOLTIPS_NEXT_CHANNEL)) {
			if (mNextChannelToolTipView == null || !mNextChannelToolTipView.isShown()) {
				addNextChannelToolTipView(findViewById(R.id.imageViewNext),
						myResources.getString(R.string.tooltips_nextchannel));
			}
		}
	}

	/**
	 * Removes the views but leaves the flags set, so each tooltip comes back the next time the
	 * controller is shown.
	 */
	private void removeAllToolTips() {
		if (mFullScreenToolTipView != null) {
			mFullScreenToolTipView.remove();
		}
		if (mPopupToolTipView != null) {
			mPopupToolTipView.remove();
		}
		if (mNextChannelToolTipView != null) {
			mNextChannelToolTipView.remove();
		}
	}

	/**
	 * Pass touch events to the gesture detector
	 * 
	 * @method onTouchEvent
	 * @param ev
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The gesture detector gets first refusal; the event reaches super only when the detector
		// does not consume it.
		boolean result = mGestureDetector.onTouchEvent(ev);
		if (!result) {
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	/**
	 * 
	 * @method onstop
	 * 
	 */
	@Override
	protected void onStop() {
		// Stops any vibration still pending from a brightness limit.
		if (vibrator != null)
			vibrator.cancel();
		super.onStop();
	}

	/**
	 * Show the volume or brightness value and icon
	 * 
	 * @param value
	 * 
	 * @method adjustTextSize
	 */
	private void adjustTextSize(int value, boolean isVolume) {
		TextView tv = (TextView) findViewById(R.id.myImageViewText);
		ImageView icon = (ImageView) findViewById(R.id.imageViewIconForVolumBrightness);
		tv.setText(value + "");
		if (isVolume) {

			// A volume of 0 shows the mute icon with no number.
			if (value > 0) {
				icon.setImageResource(R.drawable.ic_volume);
			} else {
				icon.setImageResource(R.drawable.ic_volume_mute);
				tv.setText("");
			}
		} else {

			icon.setImageResource(R.drawable.ic_brightness);
		}

		// Takes the icon through a hide-and-show cycle after its image is swapped.
		icon.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);

		TextPaint textPaint = tv.getPaint();
		int iconWidth = icon.getWidth();
		Log.e("ok", iconWidth + "");
		// The text size is set to the icon's width in pixels; that width is 0 until the icon has
		// been laid out.
		textPaint.setTextSize(iconWidth);
	}

	private void hideOrShow(boolean isHide) {
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutVolumeBrightness);
		// Cancels the previous fade so an earlier hide cannot finish over a fresh show.
		if (volumeBrightnessAnimation != null) {
			Log.e("cancel", "cancel");
			volumeBrightnessAnimation.cancel();
		}
		// A new animation is loaded on every call, and its end handler sets the panel INVISIBLE.
		volumeBrightnessAnimation = AnimationUtils.loadAnimation(this,R.anim.alpha_anim);
		volumeBrightnessAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.INVISIBLE);
			}
		});
		volumeBrightnessAnimation.reset();
		// Hiding fades the panel out. Showing clears any animation and makes it visible at once.
		if (isHide) {
			layout.clearAnimation();
			layout.startAnimation(volumeBrightnessAnimation);

		} else {
			layout.clearAnimation();
			layout.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Hide Navigation Bar
	 * 
	 * @method hideNavigationBar
	 */
	private void hideNavigationBar() {
		// Skipped while the ad is SHOWING, so the bars stay usable until the ad is closed.
		if (adShowed != MyStrings.ADMOB_AD_SHOWING) {
			View decorView = getWindow().getDecorView();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// When the bars come back, for example after a user swipe, the controller is
				// forced visible. When they hide again, the layout mode is reapplied for the
				// current orientation.
				decorView.setOnSystemUiVisibilityChangeListener(
						new View.OnSystemUiVisibilityChangeListener() {
							@Override
							public void onSystemUiVisibilityChange(int visibility) {
								if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
									toggleMediaPlayerControler(true, true);
								} else {
									if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
										if (mVideoView != null)
											mVideoView.setVideoLayout(VIDEO_LAYOUT_STRETCH);
									} else {
										if (mVideoView != null)
											mVideoView.setVideoLayout(VIDEO_LAYOUT_SCALE);
									}
								}
							}
						});
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
				decorView.setSystemUiVisibility(uiOptions);
			}
		}
	}

	private void fixLayout() {
		// STRETCH in landscape and SCALE in portrait, matching setVideoLayoutFullScreen and the
		// system-bar listener.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mVideoView != null)
				mVideoView.setVideoLayout(VIDEO_LAYOUT_STRETCH);
		} else {
			if (mVideoView != null)
				mVideoView.setVideoLayout(VIDEO_LAYOUT_SCALE);
		}
	}
	
	/**
	 * Anchors a tooltip to the given button in the shared tooltip layout and routes its clicks to
	 * onToolTipViewClicked. The returned view is kept for later removal and identity checks.
	 */
	private void addFullScreenToolTipView(View view, String tooltip) {
		mFullScreenToolTipView = mToolTipFrameLayout.showToolTipForView(new ToolTip().withText(tooltip)
				.withColor(getResources().getColor(R.color.basic_blue1)), view);
		mFullScreenToolTipView.setOnToolTipViewClickedListener(PlayerActivity.this);
	}

	/**
	 * Same pattern as addFullScreenToolTipView, for the popup button.
	 */
	private void addPopupToolTipView(View view, String tooltip) {
		mPopupToolTipView = mToolTipFrameLayout.showToolTipForView(new ToolTip().withText(tooltip)
				.withColor(getResources().getColor(R.color.basic_blue1)), view);
		mPopupToolTipView.setOnToolTipViewClickedListener(PlayerActivity.this);
	}

	/**
	 * Same pattern, for the next-channel button.
	 */
	private void addNextChannelToolTipView(View view, String tooltip) {
		mNextChannelToolTipView = mToolTipFrameLayout.showToolTipForView(new ToolTip().withText(tooltip)
				.withColor(getResources().getColor(R.color.basic_blue1)), view);
		mNextChannelToolTipView.setOnToolTipViewClickedListener(PlayerActivity.this);
	}

	@Override
	public void onToolTipViewClicked(ToolTipView toolTipView) {
		// Clears the flag first, so the tooltip is never re-added and onClick skips its own flag
		// check. Then the matching button's action runs as if the button itself had been tapped.
		if (toolTipView == mFullScreenToolTipView) {
			toolTips.setToolTipVisible(MyStrings.TOOLTIPS_FULL_SCREEN, false);
			onClick(findViewById(R.id.imageViewFullScreenOnOff));
		} else if (toolTipView == mPopupToolTipView) {
			toolTips.setToolTipVisible(MyStrings.TOOLTIPS_POPUP, false);
			onClick(findViewById(R.id.imageViewPopupWindow));
		} else if (toolTipView == mNextChannelToolTipView) {
			toolTips.setToolTipVisible(MyStrings.TOOLTIPS_NEXT_CHANNEL, false);
			onClick(findViewById(R.id.imageViewNext));
		}
	}

	/**
	 * Show channel error alert and close on OK
	 */
	private void showAlertMessage() {
		// The dialog cannot be cancelled, so OK is the only way out. It finishes the activity, and
		// onDestroy then stops the service unless the popup owns playback.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				PlayerActivity.this);
		alertDialogBuilder.setTitle(myResources.getString(R.string.channel_error));

		// set dialog message
		alertDialogBuilder
		.setMessage(myResources.getString(R.string.channel_doesntwork))
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				finish();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
}

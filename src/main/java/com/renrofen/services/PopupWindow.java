/*
 * Shows the video of the shared player held in MediaPlayerService.myMediaPlayer inside a floating
 * StandOut window, with play/pause, next/previous, minimize, maximize, close and a drag-to-resize
 * corner. When the view is attached it wires the controls, registers a broadcast receiver for
 * player status messages, and starts three handler loops: one hides the buffering spinner while
 * playback runs, one hides the initial overlay once playback starts, and one hides the controls
 * after a delay. Track changes and shutdown go to MediaPlayerService through intents, and
 * onDestroy unregisters the receiver and cancels all three loops.
 */
package com.renrofen.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selmezo.GridViewExampleActivity;
import com.renrofen.classes.MyStrings;
import com.on.live.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MyMemory;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.VideoView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class PopupWindow extends StandOutWindow implements View.OnClickListener, View.OnTouchListener{

	private ImageView minimize; 
	private ImageView maximize;
	private int id;
	private RelativeLayout layoutMediaPlayerControler;//layout that has media controlers such as pause , play and others.
	/**
	 * Whether the control bar counts as shown; toggleMediaPlayerControler reads it to choose
	 * between hiding and showing, and the fade-out listener clears it when the animation ends.
	 */
	private boolean isMediaControlerVisible;
	private VideoView mVideoView;
	public static boolean isPlayingInPopup = false;
	/**
	 * Local reference to the service's player, taken when the view is created and refreshed in
	 * mediaPlayPrepared; it can be null if the service had no player yet, which
	 * checkMediaPlayStatus and the polling runnable test for.
	 */
	private MediaPlayer mediaPlayer;
	private BroadcastReceiver mReceiver;
	private ProgressBar progressBar;
	private SurfaceView surfaceView;
	private ImageView close;
	private ImageView playPause;
	/**
	 * The latest fade-out animation, kept so a later toggle can cancel it before it finishes.
	 */
	private Animation animation;
	private RelativeLayout relativeLayoutInitial;
	private RelativeLayout relativeLayoutNotAvailable;

	public int sizeOffset = 0;
	
	private ImageView nextVideo;
	private ImageView previousVideo;
	private ImageView imageViewResizeCorner;
	private SurfaceHolder surfaceHolder;
	/**
	 * Auto-hide task posted 2000 ms after the controls are shown; it calls the toggle as a
	 * non-user action, which fades the controls out if visible and otherwise shows them and posts
	 * itself again.
	 */
	private Runnable runnableMediaPlayerControler = new Runnable() {
		
		@Override
		public void run() {
			toggleMediaPlayerControler(false,false);
		}
	};
	private Handler  handlerMediaPlayerControler = new Handler();
	/**
	 * The last touch point on the resize corner and the window size at the drag start, which
	 * ACTION_MOVE grows step by step.
	 */
	private float onTouchedX;
	private float onTouchedY;
	private boolean isOnTouched = false;
	private int width;
	private int height;
	
	@Override
	public String getAppName() {
		return "SimpleWindow";
	}

	@Override
	public int getAppIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}
	
	private Handler initHandler = new Handler();
	/**
	 * Checks once per second until the service's player is playing, then hides the initial
	 * overlay; it reads the static field directly, so it also sees a player created after this
	 * window opened.
	 */
	private Runnable initRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(MediaPlayerService.myMediaPlayer!=null && MediaPlayerService.myMediaPlayer.isPlaying())
				relativeLayoutInitial.setVisibility(View.GONE);
			else
				initHandler.postDelayed(initRunnable, 1000);
		}
	};
	
	/**
	 * While the local player plays, it hides the spinner, shows the pause icon and checks again in
	 * 3000 ms; the first time the player is null or paused it shows the spinner and stops polling,
	 * leaving later spinner changes to the broadcast receiver.
	 */
	private Runnable runnableTaskCheckMediaPlayer =  new Runnable() {
		
		@Override
		public void run() {
			
			if(mediaPlayer != null && mediaPlayer.isPlaying())
			{
				progressBar.setVisibility(View.GONE);
				playPause.setVisibility(View.VISIBLE);
				playPause.setBackgroundResource(R.drawable.pause_icon_bg);
				handler.postDelayed(runnableTaskCheckMediaPlayer, 3000);
			}else
				progressBar.setVisibility(View.VISIBLE);
		}
	};
	
	Handler handler = new Handler();
	
	
	/**
	 * Creates this window's view and attaches it to the given frame.
	 */
	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns the frame itself, so the lookups below search
		// the whole inflated layout.
		View view = inflater.inflate(R.layout.popupwindows,frame,true);
		this.mediaPlayer = MediaPlayerService.myMediaPlayer;
		surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
		surfaceView.setOnTouchListener(this);
		// The layout's surface view is the player's VideoView subclass, so the same object serves
		// both touch handling and video display.
		mVideoView = (VideoView) surfaceView;
		
		this.minimize = (ImageView) view.findViewById(R.id.imageViewMinimize);
		this.minimize.setOnClickListener(this);
		
		this.maximize = (ImageView) view.findViewById(R.id.imageViewMaximize);
		this.maximize.setOnClickListener(this);
		
		this.close = (ImageView) view.findViewById(R.id.imageViewCloseWindow);
		this.close.setOnClickListener(this);
		
		this.progressBar = (ProgressBar) view.findViewById(R.id.progressBarVideoBuffering);
		
		this.playPause = (ImageView) view.findViewById(R.id.imageViewPlayPause);
		this.playPause.setVisibility(View.INVISIBLE);
		this.playPause.setOnClickListener(this);
		// Must run after progressBar and playPause are looked up, because it changes both and may
		// attach the video through mediaPlayPrepared.
		this.checkMediaPlayStatus();
		
		// Registered for the window's lifetime and unregistered in onDestroy.
		this.setBroadCastReceiver();
		
		this.nextVideo = (ImageView) view.findViewById(R.id.imageViewNext);
		this.nextVideo.setOnClickListener(this);
		
		this.previousVideo = (ImageView) view.findViewById(R.id.imageViewPrev);
		this.previousVideo.setOnClickListener(this);
		
	    this.layoutMediaPlayerControler = (RelativeLayout) view.findViewById(R.id.videoviewcontroler);
	    
	    this.imageViewResizeCorner = (ImageView) view.findViewById(R.id.imageViewResizeCorner);
	    this.imageViewResizeCorner.setOnClickListener(this);
	    this.imageViewResizeCorner.setOnTouchListener(this);
	    
	    
	    handler.post(runnableTaskCheckMediaPlayer);
	    
	    this.relativeLayoutNotAvailable = (RelativeLayout) view.findViewById(R.id.relativeLayoutNotAvailable);
	    this.relativeLayoutNotAvailable.setVisibility(View.GONE);
	    
	    this.relativeLayoutInitial = (RelativeLayout) view.findViewById(R.id.relativeLayoutInit);
	    initHandler.post(initRunnable);
	   
	    // Because isMediaControlerVisible starts false, the first run at 2 s only marks the
	    // controls visible and reposts, so the fade begins around 4 s after creation.
	    handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler, 2000);
	
	}
	
	/**
	 * With an existing player it shows play/pause unless buffering, picks the icon from the play
	 * state and attaches the video; with a null player nothing changes and the window waits for a
	 * MESSAGE_PREPARED broadcast.
	 */
	private void checkMediaPlayStatus(){
		if(mediaPlayer!=null)
		{
			if(!mediaPlayer.isBuffering()){
				
				progressBar.setVisibility(View.GONE);
				playPause.setVisibility(View.GONE);
				playPause.setVisibility(View.VISIBLE);
			}
			
			if(mediaPlayer.isPlaying())
				this.playPause.setBackgroundResource(R.drawable.pause_icon_bg);
			else 
				this.playPause.setBackgroundResource(R.drawable.play_icon_bg);
			
			this.mediaPlayPrepared();
		}
	}

	/**
	 * Builds the layout params of the window with the given id.
	 */
	private StandOutLayoutParams popupWindowParam;
	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		MyMemory memory = new MyMemory(this.getApplicationContext());
		// Kept so onTouch can fetch this window through getWindow(id) while resizing.
		this.id = id;
		// Opens centred at the stored popup size, with sizeOffset added to both width and height.
		return popupWindowParam = new StandOutLayoutParams(id,memory.getPopupWindowsWidth()+sizeOffset,
				memory.getPopupWindowsHeight()+sizeOffset, StandOutLayoutParams.CENTER,StandOutLayoutParams.CENTER);
	}

	@Override
	public int getFlags(int id) {
		// Adds dragging by the window body and makes the window unfocusable on top of the default
		// flags.
		return super.getFlags(id)
			| StandOutFlags.FLAG_BODY_MOVE_ENABLE| StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
	}

	@Override
	public String getPersistentNotificationMessage(int id) {
		return "Click to close the SimpleWindow";
	}

	@Override
	public Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification sends the close intent for this window id.
		return StandOutWindow.getCloseIntent(this, PopupWindow.class, id);
	}
		
	@Override
	public void onClick(View v) {
		// Any click first forces the controls visible and restarts the 2 s hide timer.
		toggleMediaPlayerControler(true,true);
		switch(v.getId())
		{
		
		case R.id.imageViewPlayPause:
			
			try {
				// If the player is null, the exception is caught and printed and the icon stays as
				// it was.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();					
					this.playPause.setBackgroundResource(R.drawable.play_icon_bg);
				}
				else {
					mediaPlayer.start();
					this.playPause.setBackgroundResource(R.drawable.pause_icon_bg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			break;
			
		case R.id.imageViewNext:
			this.playNextOrPrev(true);
			break;
			
		case R.id.imageViewPrev:
			this.playNextOrPrev(false);
			break;
			
		// Closes the popup and clears MediaPlayerService.isPlayOnPopup without stopping the
		// service.
		case R.id.imageViewMinimize:			
			startService(StandOutWindow.getCloseIntent(this,
					PopupWindow.class, 0));
			MediaPlayerService.isPlayOnPopup = false;
			break;
		case R.id.imageViewMaximize:
			startService(StandOutWindow.getCloseIntent(this,
					PopupWindow.class, 0));
			
			// NEW_TASK is needed because the activity is started from a service context rather
			// than an activity.
			Intent intent = new Intent(this, GridViewExampleActivity.class);
			intent.putExtra(MyStrings.IS_POPUP, true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.imageViewCloseWindow:
			startService(StandOutWindow.getCloseIntent(this,
					PopupWindow.class, 0));
			// Unlike minimize, close also stops MediaPlayerService.
			Intent serviceClose = new Intent(this,MediaPlayerService.class);
			stopService(serviceClose);
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		// The window's receiver and polling stop with the service; a new window starts them again.
		if(mReceiver!=null)unregisterReceiver(mReceiver);
		handler.removeCallbacks(runnableTaskCheckMediaPlayer);
		initHandler.removeCallbacks(initRunnable);
		handlerMediaPlayerControler.removeCallbacks(runnableMediaPlayerControler);
		super.onDestroy();
	}

	private void setPopupWindowsSize(int width,int height){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Saved as a "WxH" string, e.g. 480 by 270 becomes "480x270"; commit writes synchronously
		// before returning.
		prefs.edit().putString("popupwidth", String.valueOf(width)+"x"+height).commit();
		// A paused player after a resize brings back the initial overlay and restarts its
		// once-per-second check.
		if(mediaPlayer!=null && !mediaPlayer.isPlaying()){
			relativeLayoutInitial.setVisibility(View.VISIBLE);
			initHandler.post(initRunnable);
		}
	}
	
	
	private void setBroadCastReceiver()
	{
		IntentFilter intentFilter = new IntentFilter(MyStrings.ACTION_PLAYER);
	    mReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            // Intents without extras are ignored; of the remaining messages, prepared attaches
	            // the video, buffering start and end swap the spinner and button, finished shows
	            // the not-available overlay and a new channel hides it.
	            if (intent != null ) 
	            {
	            	 Bundle bundle = intent.getExtras();
	            	 if(bundle!=null)
	            	 {
	            		 String str = bundle.getString(MyStrings.MESSAGE_FROM_SERVICE);
	            		 
	            		 if(str.equals(MyStrings.MESSAGE_PREPARED))
		                	  mediaPlayPrepared();
		                   else if(str.equals(MyStrings.MESSAGE_BUFFERING_START))
		                     {
		                  	   playPause.setVisibility(View.INVISIBLE);
		                  	   progressBar.setVisibility(View.VISIBLE);
		                  	   playPause.setBackgroundResource(R.drawable.play_icon_bg);
		                  	   
		                     }else if(str.equals(MyStrings.MESSAGE_BUFFERING_END)){
		                  	   playPause.setVisibility(View.VISIBLE);
		                  		progressBar.setVisibility(View.GONE);
		                  		// Reads the service's static player because the local reference
		                  		// may point to an older instance.
		                  		if(MediaPlayerService.myMediaPlayer!=null && MediaPlayerService.myMediaPlayer.isPlaying())
		                  		playPause.setBackgroundResource(R.drawable.pause_icon_bg);
		                  	   
		                     }else if(str.equals(MyStrings.MESSAGE_FINISHED))
								relativeLayoutNotAvailable.setVisibility(View.VISIBLE);
							else if(str.equals(MyStrings.MESSAGE_NEWCHANNEL))
								relativeLayoutNotAvailable.setVisibility(View.GONE);
	            		 
	            	 }
	            	
	            }
	        }
	    };
	    registerReceiver(mReceiver, intentFilter);
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId())
		{
		case R.id.surfaceview:
			toggleMediaPlayerControler(true,false);
			break;
		case R.id.imageViewResizeCorner:
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				this.onTouchedX = event.getX();
				this.onTouchedY = event.getY();
				this.isOnTouched = true;
				// The window size is captured at touch down so each move step can add to it.
				this.width = this.getWindow(id).getWidth();
				this.height = this.getWindow(id).getHeight();
				// Stops the auto-hide during the drag so the controls stay up until ACTION_UP
				// posts it again.
				handlerMediaPlayerControler.removeCallbacks(runnableMediaPlayerControler);
				
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				// The visibility toggle makes the view lay out again at its new size.
				mVideoView.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				setPopupWindowsSize(this.getWindow(id).getWidth(), this.getWindow(id).getHeight());
				isOnTouched = false;
				handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler, 2000);
				
			}else if(event.getAction()== MotionEvent.ACTION_MOVE){
				
				int dif_x = (int) (event.getX()-this.onTouchedX);
				int dif_y = (int) (event.getY() - this.onTouchedY);
				// Steps of 10 px or less on both axes are ignored; e.g. from 400x300 a move of
				// +15,+4 resizes to 415x304, while +8,+6 changes nothing and keeps the old anchor.
				if(Math.abs(dif_x)>10 || Math.abs(dif_y)>10)
				{
					this.getWindow(id).edit().setSize(width+dif_x, height+dif_y).commit();
					// The += both sizes the video and updates the stored size, so the next step
					// builds on 415x304 rather than the starting size.
					mVideoView.setLayoutParams(new CenterLayout.LayoutParams(this.width+=dif_x,this.height+=dif_y, 0, 0));
					
					
					// Resetting the anchor makes the next difference relative to this step, not to
					// the touch-down point.
					this.onTouchedX = event.getX();
					this.onTouchedY = event.getY();
				}	
			}
			break;
		default:
			toggleMediaPlayerControler(true,false);
			break;
		}
		
		// Returning false lets each view's own touch handling run afterwards, so the click
		// listeners still receive taps.
		return false;
	}
	
	/**
	 * Attaches the display before refreshing the local reference; startVideo reads the static
	 * player itself, so the order does not change which player is shown.
	 */
	private void mediaPlayPrepared(){
		this.startVideo();
		this.mediaPlayer = MediaPlayerService.myMediaPlayer;
		progressBar.setVisibility(View.GONE);
	}
	
	private void startVideo() {
		// Hiding and showing the surface makes it lay out again before the player's display is
		// bound to it.
		surfaceView.setVisibility(View.GONE);
		surfaceView.setVisibility(View.VISIBLE);
		mVideoView = (VideoView) surfaceView;

		mVideoView.setKeepScreenOn(true);
		mVideoView.checkInputConnectionProxy(null);
		mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		// Binds the service's current player to this video view, passing the service as the
		// context.
		mVideoView.setDisplay(MediaPlayerService.myMediaPlayer, PopupWindow.this);
	}
	
	/**
	 * Any running fade is cancelled and cleared first; then a forced call shows the controls and
	 * restarts the 2 s timer, a user call flips visibility and starts the timer only when showing,
	 * and an automatic call fades visible controls out or shows hidden ones.
	 */
	private void toggleMediaPlayerControler(boolean isByUser,boolean isForceVisibleByUser)
	{
		layoutMediaPlayerControler.setVisibility(View.GONE);
		layoutMediaPlayerControler.setVisibility(View.VISIBLE);
		if(animation!=null){
			Log.e("cancel", "cancel");
			animation.cancel();
		}
		layoutMediaPlayerControler.clearAnimation();
		if(isForceVisibleByUser)
		{
			handlerMediaPlayerControler.removeCallbacks(runnableMediaPlayerControler);
			handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler,2000);
			isMediaControlerVisible = true;
		}else if(isByUser)
		{
			
			handlerMediaPlayerControler.removeCallbacks(runnableMediaPlayerControler);
			if(isMediaControlerVisible)
			{
				layoutMediaPlayerControler.setVisibility(View.INVISIBLE);
				isMediaControlerVisible=false;
			}else {
				layoutMediaPlayerControler.setVisibility(View.VISIBLE);
				handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler, 2000);	
				isMediaControlerVisible = true;
			}
		}
		else if(!isByUser)
		{
			if(isMediaControlerVisible)
			{
				animation = AnimationUtils.loadAnimation(PopupWindow.this, R.anim.alpha_anim);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Hiding happens only when the fade ends, so isMediaControlerVisible stays
						// true while it runs.
						layoutMediaPlayerControler.setVisibility(View.INVISIBLE);
						isMediaControlerVisible = false;
					}
				});
				animation.reset();
				layoutMediaPlayerControler.clearAnimation();
				layoutMediaPlayerControler.startAnimation(animation);
			}else {
					layoutMediaPlayerControler.setVisibility(View.VISIBLE);
					handlerMediaPlayerControler.postDelayed(runnableMediaPlayerControler, 2000);
					isMediaControlerVisible= true;
			}

		}
		
	}
	
	private void playNextOrPrev(boolean isNext){
		
		// Hides the not-available overlay and asks the service to switch tracks, with PLAY_NEXT
		// true for next and false for previous.
		Intent intent = new Intent(this, MediaPlayerService.class);
		this.relativeLayoutNotAvailable.setVisibility(View.GONE);
		if(isNext)
			intent.putExtra(MyStrings.PLAY_NEXT, true);
		else
			intent.putExtra(MyStrings.PLAY_NEXT, false);
		startService(intent);
	}
	
	
}

/*
 * Plays one channel at a time through a Vitamio MediaPlayer kept in a static field, trying the
 * channel's stream urls one after another. onStartCommand either loads a channel by index or steps
 * to the next or previous channel. Both paths refill paths, reset nextVideoIndex and call
 * startMediaPlayer with getNextPath. startMediaPlayer resets the player, sets the source, arms a
 * 30-second timeout and prepares asynchronously. onPrepared starts playback, while onError or the
 * timeout move on to the next url until the list runs out, and every state change is reported as
 * an ACTION_PLAYER broadcast.
 */
package com.renrofen.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.selmezo.GridViewExampleActivity;
import com.renrofen.classes.Channel;
import com.renrofen.classes.ListenCallState;
import com.renrofen.classes.MyStrings;
import com.renrofen.classes.SendError;
import com.on.live.R;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class MediaPlayerService extends Service {
 
    /**
     * Static and shared: onCreate replaces it and onDestroy sets it to null, so other code must
     * check it before use.
     */
    public static MediaPlayer myMediaPlayer=null;
    

 private Resources myResources;
    /**
     * Other code must fill this before a start intent arrives; currentPlayedIndex indexes into it.
     */
    public static Channel[] channels = null;
 private boolean isError,isReseted; 
 private int onCreateErrorCount;
 private int currentPlayedIndex;
 /**
  * Index of the next url to try in paths; after getNextPath it is one past the url now loading,
  * which is why onError reads nextVideoIndex-1.
  */
 private int nextVideoIndex;
 private String[] paths;
 /**
  * When true, running out of urls on timeout broadcasts MESSAGE_FINISHED but leaves the service
  * running.
  */
 public static boolean isPlayOnPopup = false;
 
 private ListenCallState listenCall;
 /**
  * Set only when low buffering paused the player, so the buffering listener resumes just those
  * pauses.
  */
 private boolean isPausedBySystem=false;
 
 
    @Override
    public IBinder onBind(Intent intent) {
       
        return null;
    }
    
    
 
    @Override
    public void onCreate() {
    	
    	myResources=getResources();
        try
        {
        	// A player left over from an earlier service instance is reset and released before a
        	// new one replaces it.
        	if(myMediaPlayer!=null)
        	{
	            myMediaPlayer.reset();
	            myMediaPlayer.release();
        	}
            myMediaPlayer = new MediaPlayer(getApplicationContext());

            myMediaPlayer.setBufferSize(100000);

            // Call listening is switched on here and off again in onDestroy.
            listenCall=new ListenCallState(myMediaPlayer, getApplicationContext());
            listenCall.listenCall(true);
            
            initializeMediaPlayer();

       

            super.onCreate();

        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
            // onCreate calls itself again on failure, so it makes at most four attempts; the
            // counter is not reset in this class.
            onCreateErrorCount++;
            if(onCreateErrorCount<4)onCreate();
            else Log.e("Error", "Player ERROR. Please close and restart the app");
        }

        super.onCreate();
 }

 @Override
 public int  onStartCommand(Intent intent, int flags, int startId) {

    
         // The system may pass a null intent on restart, and then nothing is played.
         if(intent!=null)
         {
        	 Bundle b=intent.getExtras();
        	 if(b!=null)
        	 {
        		 // If both keys are present, CURRENT_INDEX wins and PLAY_NEXT is ignored.
        		 if(b.containsKey(MyStrings.CURRENT_INDEX))
        		 {
        			 nextVideoIndex=0;
        			 currentPlayedIndex=b.getInt(MyStrings.CURRENT_INDEX);
        			 sendBroadcast(MyStrings.MESSAGE_BUFFERING_START);
        			 paths = getCurrentPlayedChannelPaths(currentPlayedIndex);
        			 startMediaPlayer(getNextPath());
        			            			 
        		 }
        		 else if(b.containsKey(MyStrings.PLAY_NEXT))
        		 {
        			 playNextChannel(b.getBoolean(MyStrings.PLAY_NEXT));
        		 }
        	 }
         }
        return super.onStartCommand(intent, flags, startId);

 }

 
 
 /**
  * Created at field initialisation, so timeoutRunnable runs on the thread that built the service.
  */
 private Handler timeoutHandler=new Handler();
 
 // Falls back to the channel's next url when preparing takes too long
 private Runnable timeoutRunnable=new Runnable() {
	
	@Override
	public void run() {
		Log.e("TIMEOUT", "TIMEOUT");
		
		// Example: with three urls, once the third has been started nextVideoIndex is 3, so the
		// next timeout finishes instead of retrying.
		if(nextVideoIndex<paths.length)startMediaPlayer(getNextPath());
		else
		{
        	if(!isPlayOnPopup)
    		{
        		stopSelf();
    		}
			sendBroadcast(MyStrings.MESSAGE_FINISHED);
		}
	}
};
 
 /**
  * Returns null when channels is unset; n must be a valid index into channels.
  */
 private String[] getCurrentPlayedChannelPaths(int n)
 {
	 if(channels==null)return null;
     String[] p=new String[channels[n].getUrls().length];
     int len=p.length;
     for(int i=0;i<len;i++)
     {
     	p[i]=channels[n].getUrls()[i].getUrl().replace("\\","");
     }
     return p;
 }
 
 private String getNextPath()
 {
	 // Example: with two paths it returns paths[0], then paths[1], then null, advancing
	 // nextVideoIndex each time.
	 return paths!=null?nextVideoIndex<paths.length? paths[nextVideoIndex++]:null:null;
 }
 @SuppressLint("NewApi")
private void startMediaPlayer(String path) {

     

        // Sent before the reset, even when path is null and nothing will start.
        sendBroadcast(MyStrings.MESSAGE_NEWCHANNEL);
        try
        {
            // If the reset throws, nothing is prepared and no timeout is armed.
            if (resetMediaPlayer()) {

                if(path!=null)
                {

					try {

						// A failed setDataSource is only logged; prepareAsync still runs, and its
						// failure reaches onError or the timeout.
						myMediaPlayer.setDataSource(path);
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalStateException e) {

						e.printStackTrace();

					} catch (IOException e) {

						e.printStackTrace();
					}

					try {

						try {
	                        // Removing the pending timeout before posting keeps only one 30000 ms
	                        // timeout alive per attempt.
	                        timeoutHandler.removeCallbacks(timeoutRunnable);
	                        timeoutHandler.postDelayed(timeoutRunnable, 30000);
	                        myMediaPlayer.prepareAsync();
						} catch (IllegalStateException e) {

							e.printStackTrace();
						}

                        Intent notificationIntent = new Intent(this, GridViewExampleActivity.class);

						@SuppressWarnings("deprecation")
						Notification notification  = new Notification.Builder(this)
                                .setContentTitle(channels[currentPlayedIndex].getName())
                                .setContentText(channels[currentPlayedIndex].getCountry_name())
                              .setSmallIcon(R.drawable.ic_launcher)
                                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)).build();
						// Reusing id 42 updates one foreground notification per channel instead of
						// stacking new ones.
						startForeground(42, notification);

					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalStateException e) {

						e.printStackTrace();

					}
					
                

                }






            }
        }
        catch(Exception ex)
        {
        	Log.e("FATAL", "FATAL");
        	
        }
        catch(Error ex)
        {
        	Log.e("FATAL", "FATAL");
        	
        }

       
}

 /**
  * Returns false only if reset or listener setup throws; a null player gets its listeners attached
  * instead of a reset.
  */
 private boolean resetMediaPlayer() {
        try {

        if(myMediaPlayer!=null)
        myMediaPlayer.reset();
        else initializeMediaPlayer();

        return true;
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
            return false;
        }
  }

    private void initializeMediaPlayer()
    {


        myMediaPlayer.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener(){

                    @Override
                    public void onCompletion(MediaPlayer mp) {
        
                    	
                    	}


                });

        myMediaPlayer.setOnErrorListener(
                new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        isError=true;
                          // nextVideoIndex-1 is the url that just failed, and its id is reported
                          // through SendError.
                          Log.e("eroromedia","errormedia" + channels[currentPlayedIndex].getUrls()[nextVideoIndex-1].getId());
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        SendError.sendError(channels[currentPlayedIndex].getUrls()[nextVideoIndex-1].getId());
                        
                        // Unlike the timeout path, exhausting the urls here does not stop the
                        // service.
                        if(nextVideoIndex<paths.length)startMediaPlayer(getNextPath());
            			else {
            				
                			sendBroadcast(MyStrings.MESSAGE_FINISHED);
            			}
                        return false;
                    }

                });


        myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Preparation succeeded, so the pending timeout is cancelled before playback
				// starts.
				timeoutHandler.removeCallbacks(timeoutRunnable);
				mp.start();
				isReseted=false;
				isError=false;
				sendBroadcast(MyStrings.MESSAGE_PREPARED);
				

				
			}
		});



        myMediaPlayer.setOnBufferingUpdateListener
                (new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {

						
						
						// Two thresholds: below 1 percent it pauses, above 15 it resumes, and
						// values in between change nothing. Example: 0 pauses, 10 stays paused, 16
						// resumes.
						if(percent<1)
						{
							sendBroadcast(MyStrings.MESSAGE_BUFFERING_START);
							if(myMediaPlayer!=null)myMediaPlayer.pause();
							isPausedBySystem=true;
						}
						else if(percent>15)
						{
							sendBroadcast(MyStrings.MESSAGE_BUFFERING_END);
							if( isPausedBySystem)myMediaPlayer.start();
							isPausedBySystem=false;
						}
						
							
					}
                });

        myMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				
				// The start broadcast and toast are sent only while the player is not playing.
				if(what == 701 && !myMediaPlayer.isPlaying() )
				{
					
					sendBroadcast(MyStrings.MESSAGE_BUFFERING_START);
					Toast.makeText(getApplicationContext(), "buffering", Toast.LENGTH_SHORT).show();
				}
				else if( what == 702)
				{
					
					sendBroadcast(MyStrings.MESSAGE_BUFFERING_END);
				}
					
				return false;
			}
		});

    }
    
    /**
     * Wraps msg under MESSAGE_FROM_SERVICE in an ACTION_PLAYER intent for receivers elsewhere in
     * the app.
     */
    private void sendBroadcast(String msg)
    {
    	Intent i = new Intent(MyStrings.ACTION_PLAYER);
        i.putExtra(MyStrings.MESSAGE_FROM_SERVICE, msg);
        sendBroadcast(i);
    }
    
    
    @Override
	public void onDestroy() {
		
		try{
	     	

       
        // The timeout is cancelled first so it cannot fire against the released player.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        listenCall.listenCall(false);
        myMediaPlayer.stop();
        myMediaPlayer.reset();
        myMediaPlayer.release();
        myMediaPlayer=null;
        stopSelf();
        
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally
		{
			// In finally, so the destroyed message goes out even when cleanup throws.
			sendBroadcast(MyStrings.MESSAGE_SERVICE_DESTROYED);
			 super.onDestroy();
		}
	}
    
    
    /**
     * Wraps around: with five channels, next from index 4 goes to 0 and previous from 0 goes to 4.
     */
    private void playNextChannel(boolean isNext)
    {
    	nextVideoIndex=0;
    	
    	if(isNext)
    	{
    		if(channels.length>currentPlayedIndex+1)currentPlayedIndex++;
    		else currentPlayedIndex=0;
    			
    	}
    	else
    	{
    		if(currentPlayedIndex-1>=0)currentPlayedIndex--;
    		else currentPlayedIndex=channels.length-1;
    	}
    	
    	sendBroadcast(MyStrings.MESSAGE_BUFFERING_START);
    	
        paths = getCurrentPlayedChannelPaths(currentPlayedIndex);
        startMediaPlayer(getNextPath());
	
    }
   
}

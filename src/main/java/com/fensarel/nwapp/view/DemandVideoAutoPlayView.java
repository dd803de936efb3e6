/*
 * A video player widget that inflates a fixed layout around a CustomVideoView and adds a loading
 * overlay, a title bar and a bottom control panel that hides itself after a delay. Once the video
 * is prepared, playback starts on its own and a background thread reads the position every 500 ms.
 * That thread posts UPDATE_PROGRESS to a main-thread handler, which moves the seek bar and
 * rewrites the time text. The volatile stopThread flag is shared by the UI code and that thread to
 * end the loop. The Context given to the constructors must be an Activity, because back, full
 * screen and screen size all cast it.
 */
package com.fensarel.nwapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensarel.nwapp.R;

import java.util.Map;

/**
 * Implements its own click handling for the root view, back, big play, play and full screen
 * buttons.
 */
public class DemandVideoAutoPlayView extends RelativeLayout implements View.OnClickListener {

	/**Log展示的Tag值*/
	private static final String TAG = "DemandVideoView";
	/**播放视频地址的Uri*/
	private Uri mVideoUri=null;
	private ImageView mBigPlayBtn;
	private ImageView mPlayBtn,full_small;
	private ImageView mFullScreenBtn;
	private ImageView iv_back;
	private SeekBar mPlayProgressBar;
	private TextView mPlayTime,tv_title;
	public LinearLayout ll_top_bar;
	private LinearLayout mPlayBottomPanel;
	public CustomVideoView mVideoView;
	/**
	 * Total length in milliseconds, also used as the seek bar maximum.
	 */
	private int mVideoDuration;
	/**
	 * Written by the polling thread and read by the handler on the main thread.
	 */
	private int mCurrentProgress;
	private Thread mUpdateThread;
	private Runnable mUpdateTask;
	private final int UPDATE_PROGRESS=0;
	private final int EXIT_CONTROL_PANEL=1;
	/**
	 * Size captured in initVideo; setSize restores it when not full screen.
	 */
	private int mWidth,mHeigth;
	private Animation outAnima,inAnima;
	private View mView;
	private Context context;
	/**
	 * When true, the polling loop exits after its current pass. It is volatile because the main
	 * thread writes it and the poller reads it.
	 */
	private volatile boolean stopThread=true;
	/**
	 * Display size taken once in init, in whatever orientation the screen had then.
	 */
	private Point screenSize=new Point();
	private boolean mIsFullScreen=false;
	private LoadingView loadingView;
	//自定义回调接口
	private OnLoadingListener onLoadingListener;
	private OnPipListener onPipListener;
	
	public DemandVideoAutoPlayView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public DemandVideoAutoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public DemandVideoAutoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public CustomVideoView getVideoView(){
		return mVideoView;
	}
	
	public LoadingView getLoadingView() {
		return loadingView;
	}
	
	public LinearLayout getTitle() {
		return ll_top_bar;
	}
	/**
	 * 初始化控件和监听器
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	private void init(Context context, AttributeSet attrs, int defStyleAttr){
		// Kept so later code can cast it to Activity for orientation, window flags and finish().
		this.context = context;
		//创建一个LoadingView对象
	    loadingView = new LoadingView(context);
	    //显示LoadingView
	    loadingView.showLoading();
		// With this as the root, the layout is attached as children and the returned view is this
		// widget, so taps anywhere on it reach onClick as mView.
		mView=LayoutInflater.from(context).inflate(R.layout.demand_video_view, this);
		mBigPlayBtn=(ImageView)mView.findViewById(R.id.big_play_button);
		full_small=(ImageView)mView.findViewById(R.id.full_small);
		ll_top_bar = (LinearLayout) mView.findViewById(R.id.ll_title);
		mPlayBtn=(ImageView)mView.findViewById(R.id.play_button);
		mFullScreenBtn=(ImageView)mView.findViewById(R.id.full_screen_button);
		mPlayProgressBar=(SeekBar)mView.findViewById(R.id.progress_bar);
		mPlayTime=(TextView)mView.findViewById(R.id.time);
		mPlayBottomPanel=(LinearLayout)mView.findViewById(R.id.control_panel);//底部的控制面板
		mVideoView=(CustomVideoView)mView.findViewById(R.id.demand_video);

		iv_back = (ImageView)mView.findViewById(R.id.iv_back);
		tv_title = (TextView)mView.findViewById(R.id.tv_title);
		//获取窗口的大小，全屏时用到
		((Activity)context).getWindowManager().getDefaultDisplay().getSize(screenSize);
		
		// Exit and enter animations for the bottom panel, shared by taps and the timed hide.
		outAnima=AnimationUtils.loadAnimation(context, R.anim.exit_from_bottom);
		inAnima=AnimationUtils.loadAnimation(context, R.anim.enter_from_bottom);
		mPlayBottomPanel.setVisibility(View.GONE);//先将底部的控制面板隐藏
		mBigPlayBtn.setVisibility(VISIBLE);
		// Autoplay path: initVideo must run before the thread is created, because it is what
		// builds mUpdateTask.
		mVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if(onLoadingListener!=null)onLoadingListener.onSuccess();
				initVideo();
				mVideoView.start();
				mBigPlayBtn.setVisibility(View.GONE);
				loadingView.dismiss();//隐藏loading
				mUpdateThread=new Thread(mUpdateTask);
				stopThread=false;
				mUpdateThread.start();
			}
		});//在准备完毕后播放视频
		
		// Buffering events are only listened for on API 17 and above; start shows the loading view
		// and end dismisses it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
			mVideoView.setOnInfoListener(new OnInfoListener() {

				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if(what==MediaPlayer.MEDIA_INFO_BUFFERING_START){
						loadingView.showLoading();
					}else if(what==MediaPlayer.MEDIA_INFO_BUFFERING_END){
						loadingView.dismiss();
					}
					// Returning true marks every info event as handled.
					return true;
				}
			});
		}
		//播放结束时
		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the player rewinds to 0, the bar and time are reset, and the
				// poller is told to stop.
				mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
				mVideoView.seekTo(0);
				mPlayProgressBar.setProgress(0);
				setPlayTime(0);
				stopThread=true;
				sendHideControlPanelMessage();
			}
		});
		mView.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Hides the panel and hands the picture-in-picture action to the registered listener.
		full_small.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPlayBottomPanel.setVisibility(View.GONE);
				onPipListener.onClick();
			}
		});

	}
	
	/**
	 * 初始化视频播放时长
	 */
	private  void initVideo(){
		 
		mVideoDuration=mVideoView.getDuration();//获取视频时长（毫秒）
		// Converted to whole seconds for display; for example 125000 ms gives 125 s, so 2 minutes
		// and 5 seconds, shown as "00:00/02:05".
		int duration=mVideoDuration/1000;
		mPlayTime.setText("00:00/"+(duration/60>9?duration/60:"0"+(duration/60))+":"+(duration%60>9?duration%60:"0"+(duration%60)));
		mPlayProgressBar.setMax(mVideoDuration);
		mPlayProgressBar.setProgress(0);
		// The poller loops while stopThread is false: read position, post UPDATE_PROGRESS, sleep
		// 500 ms. An interrupt is printed and the loop goes on.
		mUpdateTask=new Runnable() {
			
			@Override
			public void run() {
				while(!stopThread){
					mCurrentProgress=mVideoView.getCurrentPosition();
					handler.sendEmptyMessage(UPDATE_PROGRESS);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		// These button listeners are attached only here, so the buttons do not respond before the
		// first prepare.
		mBigPlayBtn.setOnClickListener(this);
		mPlayBtn.setOnClickListener(this);
		mFullScreenBtn.setOnClickListener(this);
		
		
		// Touching the bar cancels a pending hide, and releasing it schedules one after 3 s. Only
		// user drags seek the player, so the handler's own setProgress calls do not feed back into
		// seeking.
		mPlayProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				handler.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL, 3000);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				handler.removeMessages(EXIT_CONTROL_PANEL);
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser){
					mVideoView.seekTo(progress);
					setPlayTime(progress);
				}
			}
		});
		
		
		// Laid-out size at prepare time, saved as the normal size.
		mWidth=getWidth();
		mHeigth=getHeight();
	}
	

	@Override
	public void onClick(View v) {
		// A tap on the widget toggles the bottom panel, but is ignored while the big play button
		// is still showing.
		if(v==mView){
			if(mBigPlayBtn.getVisibility()==View.VISIBLE)return;
			//mPlayBottomPanel这个是底部的控制面板，设置隐藏或显示
			if(mPlayBottomPanel.getVisibility()==View.VISIBLE){
				mPlayBottomPanel.startAnimation(outAnima);
				mPlayBottomPanel.setVisibility(View.GONE);
			}else{
				mPlayBottomPanel.startAnimation(inAnima);
				mPlayBottomPanel.setVisibility(View.VISIBLE);
				//底部的控制面板5秒倒计时，不会一直显示
				sendHideControlPanelMessage();
			}
		}else if(v.getId()==R.id.big_play_button){
			//大播放按钮的监听，如果点击了该按钮开始播放视频
			mBigPlayBtn.setVisibility(View.GONE);
			//清除初始显示的背景图
			mVideoView.setBackground(null);
			//如果没有在播放，开始视频的播放
			if(!mVideoView.isPlaying()){
				mVideoView.start();
				mPlayBtn.setImageResource(android.R.drawable.ic_media_pause);
				// Starting by the big button also starts a fresh poller.
				mUpdateThread=new Thread(mUpdateTask);
				stopThread=false;
				mUpdateThread.start();
			}
		}else if (v.getId() == R.id.full_small) {
			//由full_small自己的监听器处理
		}else if(v.getId()==R.id.play_button){
			//设置底部控制面板的播放按钮
			boolean playing=mVideoView.isPlaying();
			if(playing){
				mVideoView.pause();
				mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
			}else{
				stopThread=false;
				if(mUpdateThread==null||!mUpdateThread.isAlive()){
					mUpdateThread=new Thread(mUpdateTask);
					mUpdateThread.start();
				}
				mVideoView.start();
				mPlayBtn.setImageResource(android.R.drawable.ic_media_pause);
			}
			sendHideControlPanelMessage();
		}else if(v.getId()==R.id.full_screen_button){
			//设置底部控制面板的全屏按钮
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				setFullScreen();
			}else{
				setNoFullScreen();
			}
			sendHideControlPanelMessage();
		}else if(v.getId()==R.id.iv_back) {
			((Activity)context).finish();
		}
	}
	/**
	 * 设置播放时间
	 */
	private void setPlayTime(int currentProgress){
		// Replaces only the text before "/", so the duration suffix written by initVideo is kept.
		// It relies on that "/" already being present.
		int time=currentProgress/1000;
		// Whole minutes and leftover seconds, so 75000 ms becomes "01:15".
		String minutes=(time/60>9?time/60+"":"0"+time/60);
		String seconds=(time%60>9?time%60+"":"0"+time%60);
		String playTime=minutes+":"+seconds;
		StringBuilder str=new StringBuilder(mPlayTime.getText().toString());
		playTime=str.replace(0, str.indexOf("/"), playTime).toString();
		mPlayTime.setText(playTime);
	}
	
	private void setSize(){
		// In full screen, width and height come from screenSize with x and y swapped; otherwise
		// the size saved in initVideo is restored.
		ViewGroup.LayoutParams layoutParams=getLayoutParams();
		if(mIsFullScreen){
			layoutParams.width=screenSize.y;
			layoutParams.height=screenSize.x;
		}else{
			layoutParams.width=mWidth;
			layoutParams.height=mHeigth;
		}
		this.setLayoutParams(layoutParams);
	}
	//5秒倒计时
	private void sendHideControlPanelMessage(){
		// Removing first keeps at most one pending hide, so each call restarts the full 5 second
		// countdown.
		handler.removeMessages(EXIT_CONTROL_PANEL);
		handler.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL, 5000);
	}
	//定义了Handler类，利用sendemptyMessage()方法来传递信息
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS:
				mPlayProgressBar.setProgress(mCurrentProgress);
				setPlayTime(mCurrentProgress);
				break;
			case EXIT_CONTROL_PANEL:
				// Skips the exit animation when the panel is already gone.
				if(mPlayBottomPanel.getVisibility()!=View.GONE){
					mPlayBottomPanel.startAnimation(outAnima);
					mPlayBottomPanel.setVisibility(View.GONE);
				}
				break;
			}
		}
		
	};
	/**设置播放的视频文件Uri*/
	public void setVideoUri(Uri videoUri){
		mVideoUri = videoUri;
		// Loading starts here; the prepared listener then starts playback and dismisses the
		// loading view.
		mVideoView.setVideoURI(videoUri);
	}
	
	/**设置播放的视频文件Uri*/
	public void setVideoUri(Uri videoUri,Map<String, String> headers){
		mVideoUri = videoUri;
		mVideoView.setVideoURI(videoUri,headers);
	}
	
	/**返回视频文件Uri*/
	public Uri getVideoUri(){
		return mVideoUri;
	}
	/**
	 * 设置开始加载视频时默认显示的图像，默认情况下没有设置的话屏幕上显示的是一片黑色
	 * @param background---需要设置的图像
	 */
	public void setInitPicture(Drawable background){
		mVideoView.setBackground(background);
	}
	
	/**
	 * 挂起VideoView
	 */
	public void suspend(){
		if(mVideoView!=null)
			mVideoView.suspend();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the polling loop when the view leaves the window.
		stopThread=true;
		super.onDetachedFromWindow();
	}
	/**
	 * 设置播放进度，并决定是否继续播放
	 * @param progress
	 * @param playing
     */
	public void setVideoProgress(int progress, boolean playing) {
		// Restores a saved position, for example after a rotation. It hides the start cover,
		// updates bar and time, makes sure a poller runs, then seeks and either plays or pauses.
		mVideoView.setBackground(null);
		mBigPlayBtn.setVisibility(View.GONE);
		mPlayProgressBar.setProgress(progress);
		setPlayTime(progress);
		if(mUpdateThread==null||!mUpdateThread.isAlive()){
			mUpdateThread=new Thread(mUpdateTask);
			stopThread=false;
			mUpdateThread.start();
		}
		mVideoView.seekTo(progress);
		if(playing){
			mVideoView.start();
			mPlayBtn.setImageResource(android.R.drawable.ic_media_pause);
		}else{
			mVideoView.pause();
			mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	public int getVideoProgress() {
		return mVideoView.getCurrentPosition();
	}

	public boolean isPlaying(){
		return mVideoView.isPlaying();
	}

	public boolean isFullScreen() {
		return mIsFullScreen;
	}
	//竖屏
	public void setNoFullScreen() {
		// Requests portrait and removes the full-screen window flag.
		mIsFullScreen = false;
		Activity act = (Activity) context;
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	//横屏
	public void setFullScreen() {
		// Requests landscape and adds the full-screen window flag, which hides the status bar.
		mIsFullScreen = true;
		Activity act = (Activity) context;
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void setVideoTitle(String title) {
		tv_title.setText(title);
	}

	public interface OnPipListener {
		void onClick();
	}

	public interface OnLoadingListener {
		void onSuccess();
	}

	public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
		this.onLoadingListener = onLoadingListener;
	}

	public void setOnPipListener(OnPipListener onPipListener) {
		this.onPipListener = onPipListener;
	}
}

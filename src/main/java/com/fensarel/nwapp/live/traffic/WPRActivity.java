/*
 * Shows a full-screen, zoomable animation of a page of images fetched for a product tag and a
 * station, with play, step, seek, loop and speed controls. The search button, and onCreate once,
 * call requestData, which stops any player and asks TileService for one page; a non-empty reply
 * goes to loadImg, which downloads every image URL with Glide into the bitmaps array in reverse
 * order. When the last bitmap arrives, a PlayerAssistor is built from the current control
 * settings, and its playFrame draws each frame and updates progress, the seek bar and the counter.
 * The listeners share progress, size, bitmaps, PAGE and playerAssistor, and stepping past either
 * end of the loaded frames offers to change PAGE and search again.
 */
package com.fensarel.nwapp.live.traffic;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.ShareBaseActivity;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.live.LivePictureResponse;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most controls act only once playerAssistor exists, and it is set only after a whole page of
 * bitmaps has loaded; before that, play, step and seek input does nothing.
 */
public class WPRActivity extends ShareBaseActivity {

	private static final String TAG = "WPRActivity";
	private static final boolean AUTO_HIDE = true;

	private Switch mSwitch;
	private PhotoView photoView;
	private RadioGroup actionTab, pageTab, dividerTab;
	private LinearLayout llDivider;
	private MultiLineRadioGroup wprTab, wprStationTab;
	private ImageView ivPrev, ivNext;
	private Button playButton, btnSearch;
	private SeekBar seekBar;
	private TextView tvProgress;
	private PlayerAssistor playerAssistor;
	private Bitmap[] bitmaps;
	private View mControlsView;
	private FloatingActionButton btnMenu, ivBack;
	private DrawerLayout menuLayout;

	/**
	 * 一页显示10张图片
	 */
	private int IMAGE_COUNT = 10;
	/**
	 * Only index 1 is ever sent as the request type.
	 */
	private String[] typeArray = {"gnss", "wpr",
			"mwr", "cmpas", "cldas", "livegrid"};
	private String[] wprProduct = {"RTF_4", "RTF_8", "AVG30_4", "AVG30_8", "AVG1h_4", "AVG1h_8"};
	/**
	 * Indexed by wprStationIndex, which the station tab sets only to 0, 1 or 2. The code is
	 * appended to wprTag with an underscore, giving RTF_4_57358 for the defaults.
	 */
	private String[] wprStation = {"57358", "57377", "57494", "57485", "57590", ""};
	private int wprProductIndex = 0;
	private int wprStationIndex = 0;
	private ProgressDialog dialog;
	private List<SimpleTarget<Bitmap>> targets;

	/**
	 * Product part of the request key. The wprTab listener replaces it with the checked button's
	 * tag, and it is read only when a search is sent.
	 */
	private String wprTag = "RTF_4";
	/**
	 * Kept so onDestroy can cancel the request. Each requestData replaces it, so only the newest
	 * call is cancelled.
	 */
	private Call<PageResult<LivePictureResponse>> callback;
	private TileService tileService;
	private String stationName;
	private PageResult<LivePictureResponse> livePic = null;
	/**
	 * The last drawn frame as a percentage from 0 to 100 of size, written by playFrame; the
	 * buttons turn it back into a frame index.
	 */
	private int progress = 0;
	/**
	 * Frame count of the latest page, set in loadImg.
	 */
	private int size = 0;
	/**
	 * Page offset sent with each search. Previous at the first frame raises it; next at the last
	 * frame lowers it, never below 0.
	 */
	private int PAGE = 0;
	/**
	 * Loop switch state, copied into each new player's options.
	 */
	private boolean isLoop = false;
	private boolean isLoadMore = false;

	/**
	 * Set when the screen opens. At page 0 the next button moves it forward 12 minutes at a time,
	 * and the previous button compares it with lastMillis.
	 */
	private long openMillis;
	/**
	 * getDt() of the last entry of the latest reply, which becomes frame 0; it is compared with
	 * openMillis as milliseconds.
	 */
	private long lastMillis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.live_activity_wpr);

		mControlsView = findViewById(R.id.fullscreen_content_controls);
		menuLayout = findViewById(R.id.drawer_menu);
		photoView = findViewById(R.id.pv_photo_view);

		actionTab = findViewById(R.id.action_tab);
		llDivider = findViewById(R.id.ll_divider);
		pageTab = findViewById(R.id.page_tab);
		dividerTab = findViewById(R.id.divider_tab);
		wprTab = findViewById(R.id.rg_wpr_tab);
		wprStationTab = findViewById(R.id.rg_wpr_station_tab);
		ivPrev = findViewById(R.id.iv_previous);
		ivNext = findViewById(R.id.iv_next);
		playButton = findViewById(R.id.play_button);
		seekBar = findViewById(R.id.seekBar);
		tvProgress = findViewById(R.id.tv_progress);
		btnSearch = findViewById(R.id.btn_search);
		ivBack = findViewById(R.id.iv_back);
		btnMenu = findViewById(R.id.btn_menu);

		openMillis = System.currentTimeMillis();
		// Context.getColor(int) needs API 23, so the status bar colour is set only on M and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().setStatusBarColor(getColor(R.color.black_overlay));
			}
		}

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (menuLayout.isDrawerOpen(Gravity.RIGHT)) {
					menuLayout.closeDrawer(Gravity.RIGHT);
				} else {
					menuLayout.openDrawer(Gravity.RIGHT);
				}
			}
		});

		findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCollectionUtil.takeScreenShot(WPRActivity.this, "风廓线");
			}
		});
		findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share("风廓线");
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Before the first page finishes loading there is no player, so the click is
				// ignored.
				if (playerAssistor != null) {
					if (playerAssistor.isPlaying()) {
						playerAssistor.pause();
					} else {
						// progress holds a percentage of size, so progress * size / 100
						// is the frame index (ten frames: frame 9 gives 90, and back 9). At the last
						// frame, rewind to the first frame before playing.
						if (Math.round((double) progress * size / 100) == size - 1) {
							playerAssistor.first();
						}
						playerAssistor.play();
					}
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (playerAssistor != null && fromUser) {
					// This maps the 0..100 seek bar back to a frame index. For example, 45 with
					// 10 images gives Math.round(4.5) = 5.
					int prgs = (int) Math.round((double) progress * size / 100);
					Log.d(TAG, "onProgressChanged: " + prgs);
					playerAssistor.slide(prgs);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = findViewById(checkedId);
				// The button tag is the frame delay. It is applied to a running player; a
				// player built later reads the checked button.
				long delay = Long.parseLong((String) rb.getTag());
				if (playerAssistor != null) {
					PlayerAssistor.Settings settings = playerAssistor.getSettings();
					settings.setDelay(delay);
				}
			}
		});

		ivPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (playerAssistor != null && bitmaps != null) {
					if (progress == 0) {
						// 60000 * 60 * 24 * 7L is 604,800,000 ms, seven days. When frame 0 is that
						// much older than openMillis, no older page is offered.
						if (openMillis - lastMillis > 60000 * 60 * 24 * 7L) {
							ToastUtil.showToast("最多只能查询7天的数据！");
							return;
						}
						// Confirming raises PAGE and reruns the search through performClick, so
						// the page size, product and station are read again from the tabs.
						View pop = LayoutInflater.from(WPRActivity.this).inflate(R.layout.pop_radar_more, null, false);
						final PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
						TextView textView = pop.findViewById(R.id.tv_tip);
						textView.setText("是否加载更多过去时次数据?");
						pop.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});
						pop.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								PAGE++;
								btnSearch.performClick();
							}
						});
						popupWindow.setClippingEnabled(false);
						popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
					} else {
						// Steps back one frame. If progress then reads 0, a hint says that one
						// more press offers older data.
						playerAssistor.prev();
						if (progress == 0) {
							ToastUtil.showToast("继续点击上一张，即可加载更多过去时次数据！");
						}
					}
				}
			}
		});
		ivNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (playerAssistor != null && bitmaps != null) {
					// Turns progress back into a frame index. At or past the last frame, a press
					// offers newer data instead of stepping.
					if (Math.round((double) progress * size / 100) >= bitmaps.length - 1) {
						long currentTimeMillis = System.currentTimeMillis();
						// 60000 * 12 is 720,000 ms, twelve minutes. At page 0 within that time of
						// openMillis, nothing newer is offered.
						if (PAGE == 0 && currentTimeMillis - openMillis <= 60000 * 12) {
							ToastUtil.showToast("已经是最后一张!");
							return;
						}
						// After twelve minutes, openMillis moves forward by twelve, so the next
						// offer at page 0 waits another twelve. This also widens the gap that the
						// seven-day check on the previous button measures.
						if (PAGE == 0 && currentTimeMillis - openMillis > 60000 * 12) {
							openMillis += 60000 * 12;
						}
						View pop = LayoutInflater.from(WPRActivity.this).inflate(R.layout.pop_radar_more, null, false);
						final PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
						TextView textView = pop.findViewById(R.id.tv_tip);
						textView.setText("是否加载下个时次数据！");
						pop.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});
						pop.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								// Lowers PAGE toward the newest page, clamping at 0; at 0 the same
								// page is requested again and reloaded.
								if (PAGE <= 0) {
									PAGE = 0;
								} else {
									PAGE--;
								}
								btnSearch.performClick();
							}
						});
						popupWindow.setClippingEnabled(false);
						popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
					} else {
						playerAssistor.next();
						// Same hint as the previous button, shown when this step reached the last
						// frame.
						if (Math.round((double) progress * size / 100) == bitmaps.length - 1) {
							ToastUtil.showToast("继续点击下一张，即可加载下个时次数据！");
						}
					}
				}
			}
		});


		wprTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
				RadioButton rb = findViewById(checkedId);
				// Only stores the tag; the new product is used on the next search.
				wprTag = (String) rb.getTag();
			}
		});

		dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = findViewById(checkedId);
				// The tag of the divider button sets the player's sleep value, again on an
				// existing player; a player built later reads the checked button.
				long sleep = Long.parseLong((String) rb.getTag());
				if (playerAssistor != null) {
					PlayerAssistor.Settings settings = playerAssistor.getSettings();
					settings.setSleep(sleep);
				}
			}
		});


		wprStationTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
				RadioButton rb = findViewById(checkedId);
				stationName = rb.getText().toString();
				// Only three stations change wprStationIndex. The other three show a no-data toast
				// and keep the previous index, so a later search still uses the earlier station.
				switch (checkedId) {
					case R.id.rb_wpr_station_zg:
						wprStationIndex = 0;
						break;
					case R.id.rb_wpr_station_jm:
						wprStationIndex = 1;
						break;
					case R.id.rb_wpr_station_hk:
						wprStationIndex = 2;
						break;
					case R.id.rb_wpr_station_xt:
					case R.id.rb_wpr_station_xn:
					case R.id.rb_wpr_station_xndlc:
						ToastUtil.showToast(stationName + ",暂无数据...");
						break;
				}
			}
		});
		menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// The next arrow and the menu button are hidden while the drawer is open.
				ivNext.setVisibility(View.INVISIBLE);
				btnMenu.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// While playing, onPlay has hidden the arrows, so they are not shown again until
				// play pauses or stops.
				if (playerAssistor == null || !playerAssistor.isPlaying()) {
					ivNext.setVisibility(View.VISIBLE);
					btnMenu.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The page size comes from the tag of the checked page button and must parse as an
				// integer. It sets IMAGE_COUNT, the requested page size.
				String tag = (String) findViewById(pageTab.getCheckedRadioButtonId()).getTag();
				IMAGE_COUNT = Integer.parseInt(tag);
				//风廓线
				requestData(typeArray[1], wprTag + "_" + wprStation[wprStationIndex], PAGE, IMAGE_COUNT);
			}
		});

		mSwitch = findViewById(R.id.player_loop_switch);

		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isLoop feeds players built later; the settings call changes the running one. The
				// divider row is visible only while looping.
				isLoop = isChecked;
				if (playerAssistor != null) {
					PlayerAssistor.Settings settings = playerAssistor.getSettings();
					settings.setLoop(isChecked);
				}
				if (isChecked) {
					llDivider.setVisibility(View.VISIBLE);
				} else {
					llDivider.setVisibility(View.GONE);
				}
			}
		});

		// The first load uses page 0 and the default page size, before any page button is read.
		requestData(typeArray[1], wprTag + "_" + wprStation[wprStationIndex], 0, IMAGE_COUNT);
	}

	/**
	 * Stops any playing animation, then fetches one page asynchronously. The PAGE parameter
	 * shadows the field, so the caller chooses the page sent. On Android, Retrofit delivers the
	 * callback on the main thread, which lets loadImg touch views directly.
	 */
	private void requestData(String type, String pType, int PAGE, int pageSize) {
		if (playerAssistor != null) {
			playerAssistor.stop();
		}

		tileService = RetrofitUtil.getService(TileService.class);
		callback = tileService.livePictureImage(type, pType, PAGE, pageSize);
		callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
			@Override
			public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
				if (response.isSuccessful()) {
					// livePic keeps the whole page result; only its content list is used here.
					livePic = response.body();
					List<LivePictureResponse> data = livePic.getContent();
					// An empty or missing list shows a toast and leaves the previous bitmaps in
					// place.
					if (data != null && data.size() > 0) {
						loadImg(data);
					} else {
						ToastUtil.showToast(stationName + ",暂无数据");
					}
				} else {
					ToastUtil.showToast(stationName + "暂无风廓线数据");
				}
			}

			@Override
			public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
				ToastUtil.showToast("服务器无数据...");
			}
		});
	}

	/**
	 * Replaces the frame set. It shows a progress dialog sized to the list, starts one Glide
	 * bitmap load per entry and builds the player once every slot is filled.
	 */
	private void loadImg(final List<LivePictureResponse> data) {
		if (data != null && data.size() > 0) {
			size = data.size();
			// The last entry becomes frame 0 in the loop below, so lastMillis is the time of the
			// first frame shown.
			lastMillis = data.get(size - 1).getDt();
			// Closes a dialog left by an earlier load before a new one is made.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMessage("数据加载中...");
			dialog.setMax(size);
			dialog.show();

			// A fresh list marks this load. Callbacks from an older load find targets changed and
			// return early.
			targets = new ArrayList<>();
			final List<SimpleTarget<Bitmap>> finalTargets = targets;
			bitmaps = new Bitmap[size];
			int j = 0;
			// Fills bitmaps backwards. With 3 entries, entry 2 goes to slot 0, entry 1 to slot 1
			// and entry 0 to slot 2, so the reply's last entry plays first.
			for (int i = data.size() - 1; i >= 0; i--, j++) {
				Log.d(TAG, "ImageUrl: " + data.get(i).getImageUrl());
				// The size is captured here because a later load can change the size field while
				// these callbacks are pending.
				final int finalSize = size;
				final int finalJ = j;
				SimpleTarget<Bitmap> simpleTarget = Glide.with(this)
						.asBitmap()
						.load(data.get(i).getImageUrl())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
								if (targets != finalTargets) {
									return;
								}
								bitmaps[finalJ] = resource;
								// The dialog shows the number of filled slots, so loads that
								// finish out of order still move it forward one at a time.
								dialog.setProgress(getCachedCount(bitmaps, size));

								// Slots fill in any order, and the player is built only when none
								// is null.
								if (loadAll()) {
									dialog.dismiss();
									// Any exception from reading the checked tags or building the
									// player is only printed, and playerAssistor keeps its old
									// value.
									try {
										// Each new player starts with the speed, loop switch and
										// pause as they show now, and only shows its frames after
										// last() is called.
										PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
										option.setAutoStart(false);
										option.setDelay(Long.parseLong((String) findViewById(actionTab.getCheckedRadioButtonId()).getTag()));
										option.setLoop(isLoop);
										option.setSleep(Long.parseLong((String) findViewById(dividerTab.getCheckedRadioButtonId()).getTag()));

										// Overrides playFrame to draw from this load's bitmaps.
										playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
											@Override
											public void playFrame(int position) {
												// A position past the end stops the player instead
												// of drawing.
												if (position >= finalSize) {
													playerAssistor.stop();
												} else if (position >= 0 && bitmaps != null && bitmaps[position] != null) {
													// The current zoom and pan matrix is copied before
													// the bitmap is swapped and set again after, so the
													// user's zoom carries across frames.
													Matrix matrix = new Matrix();
													photoView.getSuppMatrix(matrix);
													photoView.setImageBitmap(bitmaps[position]);
													photoView.setDisplayMatrix(matrix);
													// Frame position as a percentage of finalSize for
													// the seek bar. For example, with 10 images,
													// position 4 gives round(4 / 10 * 100) = 40.
													progress = (int) Math.round((double) position / finalSize * 100);
													Log.d(TAG, "onFrame: " + progress);
													seekBar.setProgress(progress);
													tvProgress.setText((position + 1) + "/" + finalSize);
												}
											}
										};
										playerAssistor.last();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onLoadFailed(@Nullable Drawable errorDrawable) {
								// A single failed image ends this load: the dialog closes and a
								// toast shows. Its slot stays null, so loadAll never passes and no
								// player is built for this page.
								if (targets != finalTargets) {
									return;
								}
								dialog.dismiss();
								ToastUtil.showToast("图片加载失败");
							}

							// Counts the non-null slots among the first size entries; used only
							// for the dialog progress.
							private int getCachedCount(Bitmap[] bitmaps, int size) {
								int count = 0;
								for (int i = 0; i < size; i++) {
									if (bitmaps[i] != null) {
										count++;
									}
								}
								return count;
							}

							// True when the first finalSize slots are all filled.
							private boolean loadAll() {
								for (int i = 0; i < finalSize; i++) {
									if (bitmaps[i] == null) {
										return false;
									}
								}
								return true;
							}
						});
				targets.add(simpleTarget);
			}
		} else {
			ToastUtil.showToast("没有该时刻数据");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop: ");
		// Leaving the screen stops a running animation.
		if (playerAssistor != null && playerAssistor.isPlaying()) {
			playerAssistor.stop();
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy: ");
		if (playerAssistor != null && playerAssistor.isPlaying()) {
			playerAssistor.stop();
		}
		// The dialog is closed before super.onDestroy so it does not outlive its window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();

		// Cancels the latest request.
		if (callback != null) {
			callback.cancel();
		}
	}

	/**
	 * Only onPlay, onPause and onStop act. They swap the play button icon and hide both step
	 * arrows while playing, showing them again otherwise; the other callbacks are empty.
	 */
	private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

		@Override
		public void onSlide(int index) {

		}

		@Override
		public void onNext() {

		}

		@Override
		public void onPlay() {
			playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
			ivNext.setVisibility(View.INVISIBLE);
			ivPrev.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPause() {
			playButton.setBackgroundResource(android.R.drawable.ic_media_play);
			ivNext.setVisibility(View.VISIBLE);
			ivPrev.setVisibility(View.VISIBLE);
		}

		@Override
		public void onStop() {
			playButton.setBackgroundResource(android.R.drawable.ic_media_play);
			ivNext.setVisibility(View.VISIBLE);
			ivPrev.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPrev() {

		}

		@Override
		public void onFirst() {

		}

		@Override
		public void onLast() {

		}

		@Override
		public void onLoadSuceess() {

		}

		@Override
		public void onFrame(int position) {

		}
	}


}

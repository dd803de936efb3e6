/*
 * Shows today's date and a countdown in days to an event's opening, then to its closing, and links
 * to detail screens. initData reduces the current time to the start of today by formatting it to
 * day precision and parsing it back. It then measures whole days from there to two fixed dates.
 * setListener routes three detail views to onClick, which opens either the torch route screen or a
 * shared detail screen.
 */
package com.fensarel.nwapp.army;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.MyCollectionUtil;

public class ImportantActivityActivity extends BaseToolBarActivity {
	private TextView tvTimeCountDown, tvNowTime;

	public ImportantActivityActivity() {
		super(R.layout.activity_important_activity, R.string.title_activity_important_activity);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvTimeCountDown = findViewById(R.id.tv_time);
		tvNowTime = findViewById(R.id.tv_now_time);
		tvShare.setVisibility(View.VISIBLE);
		tvDownload.setVisibility(View.VISIBLE);
		tvDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//保存图片到相册
				MyCollectionUtil.takeScreenShot(ImportantActivityActivity.this, title.getText().toString());
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		long timeM = System.currentTimeMillis();
		String nowTime = DateUtils.format(timeM, "yyyy/MM/dd");
		tvNowTime.setText("今天" + nowTime);
		// Formatting and then parsing drops the time of day, so the counts stay the same
		// throughout a day.
		String time = DateUtils.format(timeM, "yyyy-MM-dd");
		long timeMM = DateUtils.parseLongDate(time, "yyyy-MM-dd");
		long openTimeM = DateUtils.parseLongDate("2019-10-18", "yyyy-MM-dd");
		long endTimeM = DateUtils.parseLongDate("2019-10-27", "yyyy-MM-dd");
		Log.d(TAG, "openTimeM: " + openTimeM);
		double num = (openTimeM - timeMM) / (1000 * 24 * 60 * 60);
		double endNum = (endTimeM - timeMM) / (1000 * 24 * 60 * 60);
		Log.d(TAG, "num: " + num);
		Log.d(TAG, "endNum: " + endNum);
		Log.d(TAG, "initData: " + (int) Math.ceil(endNum));
		int day = (int) Math.ceil(num);
		int endDay = (int) Math.ceil(endNum);
		// The branches run in order. While the opening is still ahead, its countdown shows.
		// Otherwise, while the closing is ahead, that countdown shows. On the closing day the text
		// is hidden, and after it a finished message shows. For example, day 0 with endDay 9 shows
		// the closing countdown of 9 days.
		if (day > 0) {
			tvTimeCountDown.setText("距离第七届军人运动会开幕式还有" + day + "天");
		} else if (day <= 0 && endDay > 0) {
			tvTimeCountDown.setText("距离第七届军人运动会闭幕式还有" + endDay + "天");
		} else if (day <= 0 && endDay == 0) {
			tvTimeCountDown.setVisibility(View.INVISIBLE);
		} else if (day <= 0 && endDay < 0) {
			tvTimeCountDown.setText("第七届世界军人运动会圆满结束");
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.tv_torch_detail).setOnClickListener(this);
		findViewById(R.id.tv_open_detail).setOnClickListener(this);
		findViewById(R.id.tv_close_detail).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_torch_detail:
				startActivity(new Intent(this, TorchRoadLineActivity.class));
				break;
			case R.id.tv_open_detail:
			// Both views open the same screen with the same "content" extra.
			case R.id.tv_close_detail:
				Intent intent = new Intent(this, RaceDetailActivity.class);
				intent.putExtra("content", "开幕式/闭幕式");
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}

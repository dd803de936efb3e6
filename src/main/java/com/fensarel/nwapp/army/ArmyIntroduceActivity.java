/*
 * Shows a fixed set of three introduction images in a ViewPager, with a "current/total" counter
 * and previous and next buttons. currentIndex is the shared page position. Swiping updates it
 * through onPageSelected, and the buttons step it and move the pager to match, so both routes keep
 * the counter and the pager in step. The download action saves a screenshot named after the
 * toolbar title.
 */
package com.fensarel.nwapp.army;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.util.MyCollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ArmyIntroduceActivity extends BaseToolBarActivity {

	private int currentIndex;
	private Button btnPrev;
	private Button btnNext;
	private ViewPager vpContent;
	private List<Integer> resId;
	private TextView tvIndex;

	public ArmyIntroduceActivity() {
		super(R.layout.activity_army_introduce, R.string.title_activity_army_introduce);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The order of these adds sets the page order, and the counter's total is the size of this
		// list.
		resId = new ArrayList<>();
		resId.add(R.mipmap.ic_introduce_1);
		resId.add(R.mipmap.ic_introduce_2);
		resId.add(R.mipmap.ic_introduce_3);
		tvShare.setVisibility(View.VISIBLE);
		tvDownload.setVisibility(View.VISIBLE);

		btnPrev = findViewById(R.id.btn_prev);
		btnNext = findViewById(R.id.btn_next);

		vpContent = findViewById(R.id.vp_content);
		tvIndex = findViewById(R.id.tv_index);
		// The counter is 1-based, so the first page reads "1/3".
		tvIndex.setText((currentIndex + 1) + "/" + resId.size());
	}

	@Override
	protected void setListener() {
		super.setListener();
		tvDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//保存图片到相册
				MyCollectionUtil.takeScreenShot(ArmyIntroduceActivity.this, title.getText().toString());
			}
		});
		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		vpContent.setAdapter(new MyPagerAdapter(resId, this));
		vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentIndex in step with swipes, so a later button press steps from the
				// page actually shown.
				currentIndex = position;
				tvIndex.setText((currentIndex + 1) + "/" + resId.size());
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On the first page a press only shows a toast, so the index never drops below
				// zero.
				if (currentIndex <= 0) {
					showToast("第一张");
					return;
				}
				currentIndex--;
				vpContent.setCurrentItem(currentIndex);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With three images the last index is 2, so pressing next there shows a toast
				// instead of moving.
				if (currentIndex >= resId.size()-1) {
					showToast("最后一张了");
					return;
				}
				currentIndex++;
				vpContent.setCurrentItem(currentIndex);
			}
		});
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	class MyPagerAdapter extends PagerAdapter {
		private List<Integer> res;
		private Context context;

		public MyPagerAdapter(List<Integer> res, Context context) {
			this.res = res;
			this.context = context;
		}

		@Override
		public int getCount() {
			return res == null? 0: res.size();
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// Each page inflates a fresh view, adds it to the container and returns it as the
			// page's key. isViewFromObject then matches by identity, and destroyItem removes that
			// same view.
			View view = View.inflate(context, R.layout.army_introduce_item, null);
			ImageView ivImg = view.findViewById(R.id.iv_img);
			ivImg.setImageResource(res.get(position));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView(((View) object));
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}
	}
}

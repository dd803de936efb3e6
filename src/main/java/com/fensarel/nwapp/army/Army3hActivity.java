/*
 * Lists published items passed in by the caller, shows each item's issue time, and opens the
 * item's document in PdfActivity when its row is tapped. initParms receives the list as a
 * serializable extra under "rows". initData hands the list to the adapter and sets a vertical
 * layout with dividers.
 */
package com.fensarel.nwapp.army;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.army.bean.Army3hBean;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.doc.PdfActivity;

import java.util.List;

public class Army3hActivity extends BaseToolBarActivity {

	private List<Army3hBean> rows;
	private RecyclerView rvView;

	public Army3hActivity() {
		super(R.layout.activity_army3h, R.string.title_army_3h);
	}

	@Override
	protected void initParms(Intent parms) {
		super.initParms(parms);
		// Unchecked cast: the sender must put a serializable List of Army3hBean under "rows". If
		// the extra is missing, rows stays null and the adapter treats it as empty.
		rows = (List<Army3hBean>) parms.getSerializableExtra("rows");
	}

	@Override
	protected void initData() {
		super.initData();
		rvView = findViewById(R.id.rv_view);
		rvView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rvView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		rvView.setAdapter(new MyAdapter(rows));
	}

	class MyAdapter extends RecyclerView.Adapter<MyHolder> {
		private List<Army3hBean> list;

		public MyAdapter(List<Army3hBean> list) {
			this.list = list;
		}

		@Override
		public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.army_3h_rv_item, parent, false);
			return new MyHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull MyHolder holder, int i) {
			Army3hBean bean = list.get(i);
			// Read on bind and captured by the click listener, so each row opens its own file.
			String pdffilepath = bean.getPDFFILEPATH();
			holder.tvTime.setText("发布时间:" + bean.getISSUETIME());
			holder.llRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Hands the item's path and title to PdfActivity under the "path" and "title" extras.
					Intent intent = new Intent(Army3hActivity.this, PdfActivity.class);
					intent.putExtra("path", pdffilepath);
					intent.putExtra("title", bean.getTITLE());
					startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			// Null-safe, so an absent list shows no rows instead of throwing.
			return list == null? 0: list.size();
		}
	}

	/**
	 * Holds the clickable root layout of a row and its time text.
	 */
	class MyHolder extends RecyclerView.ViewHolder {

		private LinearLayout llRoot;
		private TextView tvTime;

		public MyHolder(@NonNull View itemView) {
			super(itemView);
			llRoot = itemView.findViewById(R.id.ll_root);
			tvTime = itemView.findViewById(R.id.tv_time);
		}
	}
}

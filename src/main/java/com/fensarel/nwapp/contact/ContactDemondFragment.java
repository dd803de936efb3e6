/*
 * Shows recorded programs in a two-column staggered grid. When the view is created, it fetches an
 * account, renames its "password" field to "psd" and logs in, using a fixed login JSON if that
 * fetch fails. It saves the returned token as a cookie and then requests the program list for the
 * window ending now, passing the token as "VRS_USER_TOKEN=". Programs with no stream path or
 * smaller than 50 KiB are dropped before display, and a tap posts a PipBean event and opens
 * DemandVideoActivity. The loading view stays up from initLogin until the list request completes,
 * or until login fails or returns nothing.
 */
package com.fensarel.nwapp.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.DemandContentList;
import com.fensarel.nwapp.bean.LiveLoginEntity;
import com.fensarel.nwapp.bean.PipBean;
import com.fensarel.nwapp.bean.PrgInfo;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.LiveContactService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.LoadingView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ContactDemondFragment extends Fragment {

    private static final String TAG = "ContactDemondFragment";

    private RecyclerView rvView;
    private LoadingView loadingView;
    private ImageView ivError;
    /**
     * Captured in onCreateView so the login callback has a context when it saves the token.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_demond, container, false);
        rvView = view.findViewById(R.id.rv_view);
        ivError = view.findViewById(R.id.iv_video_error);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvView.setLayoutManager(layoutManager);
        loadingView = new LoadingView(getActivity());
        mContext = getContext();
        // Called after rvView, ivError and loadingView are assigned, because the async callbacks
        // use all three.
        initLogin();
        return view;
    }

    /**
     * Shows the loading view here. It is dismissed when login fails or returns nothing, or in the
     * list request's onComplete.
     */
    private void initLogin() {
        loadingView.showLoading();
        RetrofitUtil.getService(LiveContactService.class).broad_user().enqueue(new DefaultCallBack<JSONArray>() {
            @Override
            protected void onSuccess(JSONArray response) {
                try {
                    // Uses only the first account in the array. An empty or null array throws here
                    // and falls into the catch. For example, {"username":"a","password":"x"}
                    // becomes {"username":"a","psd":"x"}.
                    JSONObject jsonObject = response.getJSONObject(0);
                    jsonObject.put("psd", jsonObject.getString("password"));
                    jsonObject.remove("password");
                    String s = jsonObject.toJSONString();
                    login(s);
                } catch (Exception e) {
                    // Any failure while building the login JSON falls back to the fixed login
                    // string, so login is still attempted.
                    login("{\"username\":\"ceshi\",\"psd\":\"YOUR_PASSWORD\"}");
                }
            }

            @Override
            protected void onFail(Call<JSONArray> call, Throwable t) {
                super.onFail(call, t);
                // A failed account request also falls back to the fixed login string instead of
                // stopping.
                login("{\"username\":\"ceshi\",\"psd\":\"YOUR_PASSWORD\"}");
            }
        });
    }

    private void login(String user) {
        RetrofitUtil.getService(LiveContactService.class).liveLogin(user).enqueue(new DefaultCallBack<LiveLoginEntity>() {
            @Override
            protected void onSuccess(LiveLoginEntity response) {
                // A null login response gets no list request, so the error image and the dismissal
                // are handled in the else branch.
                if (response != null) {
                    String result = response.getToken();
                    Log.e("test", "token received");
                    SpUtil.saveCookie(mContext, result);
                    long nowTimed = (new Date()).getTime();
                    // Converts milliseconds to seconds by integer division. For example,
                    // 1,700,000,123,456 ms becomes 1,700,000,123.
                    long endTime = nowTimed / 1000;
                    // The window start comes from DateUtils.addDays(now, -7) and is converted to
                    // seconds the same way as the end.
                    long starTime = DateUtils.addDays(nowTimed, -7) / 1000;

                    // The token is sent prefixed with "VRS_USER_TOKEN=", the same value that was
                    // saved as a cookie just above.
                    Call<DemandContentList> call = RetrofitUtil.getService(LiveContactService.class).getDemandList(starTime, endTime, 1, "VRS_USER_TOKEN=" + result);
                    Log.e("test", call.request().url().toString());
                    call.enqueue(new DefaultCallBack<DemandContentList>() {
                        @Override
                        protected void onSuccess(DemandContentList response) {
                            if (response != null) {
                                List<PrgInfo> prginfo = response.getPrginfo();
                                if (prginfo != null && prginfo.size() > 0) {
                                    for (int k = 0; k < prginfo.size(); k++) {
                                        // 50 * 1024 is 51,200 bytes. A program of 40,000 is
                                        // dropped and one of exactly 51,200 is kept, because the
                                        // test is strictly less than.
                                        if (TextUtils.isEmpty(prginfo.get(k).getStreamjsonpath()) || prginfo.get(k).getPrgallsize() < 50 * 1024) {
                                            prginfo.remove(k);
                                            // After remove(k), the next item shifts into slot k,
                                            // so k steps back to recheck that slot. Without this,
                                            // two rejected items in a row would leave the second
                                            // one in the list.
                                            k--;
                                        }
                                    }
                                    // The list can become empty after filtering, and then the
                                    // error image is shown over an empty grid.
                                    ivError.setVisibility(prginfo.isEmpty() ? View.VISIBLE : View.GONE);
                                    MyAdapter myAdapter = new MyAdapter(prginfo);
                                    rvView.setAdapter(myAdapter);
                                } else {
                                    // A null or empty program list shows the error image. A null
                                    // response changes neither view.
                                    ivError.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        protected void onFail(Call<DemandContentList> call, Throwable t) {
                            super.onFail(call, t);
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            loadingView.dismiss();
                        }
                    });
                } else {
                    ivError.setVisibility(View.VISIBLE);
                    loadingView.dismiss();
                }
            }

            @Override
            protected void onFail(Call<LiveLoginEntity> call, Throwable t) {
                super.onFail(call, t);
                ivError.setVisibility(View.VISIBLE);
                loadingView.dismiss();
            }

            @Override
            protected void onComplete() {
                // Does not dismiss the loading view, because after a successful login the list
                // request is still pending and its own onComplete dismisses it.
                super.onComplete();
            }
        });
    }

    /**
     * Binds the filtered program list. getItemCount treats a null list as zero items.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<PrgInfo> prginfo;

        public MyAdapter(List<PrgInfo> prginfo) {
            this.prginfo = prginfo;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_content_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            PrgInfo info = prginfo.get(position);
            long issuetime = info.getIssuetime();
            String prgalias = info.getPrgalias();
            String name = "";
            // The display name is the alias cut before its first "20", then cut before its first
            // "-". For example, "Weather-Report20240101" becomes "Weather-Report", then "Weather".
            // An alias with no "20" gives an empty name.
            if (prgalias.contains("20")) {
                name = prgalias.substring(0, prgalias.indexOf("20"));
            }
            if (name.contains("-")) {
                name = name.substring(0, name.indexOf("-"));
            }
            // issuetime is in seconds and is multiplied by 1000 for milliseconds. The pattern
            // prints year, month, day and hour, each followed by its Chinese unit character.
            String time = DateUtils.format(issuetime * 1000, "yyyy年MM月dd日HH时");
            holder.tvName.setText(name + "\n" + time);
            // An effectively final copy, because name is reassigned and the anonymous listener
            // cannot capture it.
            String finalName = name;
            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every item left in the list has passed the stream-path filter, so this toast
                    // guards any item that slipped through with an empty path.
                    if (TextUtils.isEmpty(info.getStreamjsonpath())) {
                        ToastUtil.showToast("无法播放此视频");
                        return;
                    }
                    EventBus.getDefault().post(new PipBean());
                    Intent intent = new Intent(getActivity(), DemandVideoActivity.class);
                    intent.putExtra("url", info.getStreamjsonpath());
                    // The title joins the name and the time with no separator, unlike the grid
                    // label, which puts a newline between them.
                    intent.putExtra("title", finalName + time);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return prginfo == null ? 0 : prginfo.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivVideo;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivVideo = itemView.findViewById(R.id.iv_video);
        }
    }
}

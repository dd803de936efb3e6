/*
 * Shows live rooms in a two-column staggered grid. It logs in the same way as the demand fragment:
 * it fetches an account, renames "password" to "psd", falls back to a fixed login JSON on failure,
 * and saves the token as a cookie. It then requests the live list with the token and no time
 * window. Rooms with no live stream path are dropped, and tapping a room posts a PipBean event and
 * opens LiveVideoActivity. The loading view is dismissed in exactly one place: by the login
 * callback's onComplete when no list request was started, and otherwise by the list callback's
 * onComplete.
 */
package com.fensarel.nwapp.contact;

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
import com.fensarel.nwapp.bean.LiveContentList;
import com.fensarel.nwapp.bean.LiveLoginEntity;
import com.fensarel.nwapp.bean.PipBean;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.LiveContactService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.LoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ContactLiveFragment extends Fragment {

    private static final String TAG = "ContactLiveFragment";

    private RecyclerView rvView;
    private LoadingView loadingView;
    private ImageView ivError;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_live, container, false);
        rvView = view.findViewById(R.id.rv_view);
        ivError = view.findViewById(R.id.iv_video_error);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvView.setLayoutManager(layoutManager);
        loadingView = new LoadingView(getActivity());
        // Runs after all views are assigned, because the async callbacks use rvView, ivError and
        // loadingView.
        initLogin();
        return view;
    }

    private void initLogin() {
        loadingView.showLoading();
        RetrofitUtil.getService(LiveContactService.class).broad_user().enqueue(new DefaultCallBack<JSONArray>() {
            @Override
            protected void onSuccess(JSONArray response) {
                try {

                    // Takes only the first account. An empty or null array throws and falls back
                    // to the fixed login string in the catch.
                    JSONObject jsonObject = response.getJSONObject(0);
                    jsonObject.put("psd", jsonObject.getString("password"));
                    jsonObject.remove("password");
                    String s = jsonObject.toJSONString();
                    login(s);
                } catch (Exception e) {
                    login("{\"username\":\"ceshi\",\"psd\":\"YOUR_PASSWORD\"}");
                }
            }

            @Override
            protected void onFail(Call<JSONArray> call, Throwable t) {
                super.onFail(call, t);
                // A failed account request still tries the fixed login string.
                login("{\"username\":\"ceshi\",\"psd\":\"YOUR_PASSWORD\"}");
            }
        });
    }

    private void login(String user) {
        RetrofitUtil.getService(LiveContactService.class).liveLogin(user).enqueue(new DefaultCallBack<LiveLoginEntity>() {
            // Per-login flag that tells this callback's onComplete whether the list callback now
            // owns the dismissal of the loading view.
            private boolean listRequested;

            @Override
            protected void onSuccess(LiveLoginEntity response) {
                if (response != null) {
                    String result = response.getToken();
                    Log.d(TAG, "token received");
                    // Uses getActivity() as the context, where the demand fragment uses the
                    // context it captured.
                    SpUtil.saveCookie(getActivity(), result);
                    Call<LiveContentList> call = RetrofitUtil.getService(LiveContactService.class).getLiveList("VRS_USER_TOKEN=" + result);
                    Log.e("test", call.request().url().toString());
                    // Set in onSuccess, which runs before this callback's onComplete, so
                    // onComplete sees true and leaves the dismissal to the list request.
                    listRequested = true;
                    call.enqueue(new DefaultCallBack<LiveContentList>() {
                        @Override
                        protected void onSuccess(LiveContentList response) {
                            if (response != null) {
                                List<LiveContentList.RoomstateBean> prginfo = response.getRoomstate();
                                if (prginfo != null && prginfo.size() > 0) {
                                    // Removing at k shifts the next room into slot k. The k--
                                    // makes the loop recheck that slot, so two adjacent rooms
                                    // without a stream path are both removed.
                                    for (int k = 0; k < prginfo.size(); k++) {
                                        if (TextUtils.isEmpty(prginfo.get(k).getLivestreampath())) {
                                            prginfo.remove(k);
                                            k--;
                                        }
                                    }
                                    // If every room was filtered out, the error image shows over
                                    // an empty grid.
                                    ivError.setVisibility(prginfo.isEmpty() ? View.VISIBLE : View.GONE);
                                    MyAdapter myAdapter = new MyAdapter(prginfo);
                                    rvView.setAdapter(myAdapter);
                                } else {
                                    // A null or empty room list shows the error image. A null
                                    // response leaves both views as they were.
                                    ivError.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        protected void onFail(Call<LiveContentList> call, Throwable t) {
                            super.onFail(call, t);
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // Because listRequested is true, this is the only place the loading
                            // view is dismissed once the list has been requested.
                            loadingView.dismiss();
                        }
                    });
                } else {
                    // No list request is made, so listRequested stays false and this callback's
                    // onComplete dismisses the loading view.
                    ivError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFail(Call<LiveLoginEntity> call, Throwable t) {
                super.onFail(call, t);
                // Only the error image is set here. The dismissal comes from onComplete, because
                // listRequested is still false.
                ivError.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (!listRequested) {
                    loadingView.dismiss();
                }
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<LiveContentList.RoomstateBean> prginfo;

        public MyAdapter(List<LiveContentList.RoomstateBean> prginfo) {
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
            LiveContentList.RoomstateBean info = prginfo.get(position);
            // createtime is in seconds and is multiplied by 1000 below for the millisecond
            // formatter.
            long issuetime = info.getCreatetime();
            // The room name is shown as it is, without the "20" and "-" trimming applied to demand
            // aliases.
            String prgalias = info.getRoomname();
            String time = DateUtils.format(issuetime * 1000, "yyyy年MM月dd日HH时");
            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(info.getLivestreampath())) {
                        ToastUtil.showToast("无法播放此视频");
                        return;
                    }
                    EventBus.getDefault().post(new PipBean());
                    Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                    intent.putExtra("url", info.getLivestreampath());
                    // The title is the room name followed directly by the formatted hour, with no
                    // separator.
                    intent.putExtra("title", prgalias + time);
                    startActivity(intent);
                }
            });
            // The grid label puts the room name and the time on separate lines.
            holder.tvName.setText(prgalias + "\n" + time);

        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list, so an adapter built with null shows nothing.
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

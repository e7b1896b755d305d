/*
 * Drives a sectioned service list whose rows pick their layout from each item's viewType: a footer
 * spacer, a header holding the user's own services in a nested four-column grid run by
 * ChannelAdapter, group titles and app tiles. The header's edit button puts both adapters into
 * edit mode together. In edit mode tiles show an add button and the nested grid can be reordered
 * by long-press drag. ChannelAdapter reports its list through the data listener to save, which
 * posts it with 1-based sort numbers. Tapping a tile or a service calls open, which applies the
 * login and real-name gates and records the app in a recent list.
 */
package com.minerex.sannan.adapter.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.api.AppEditApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.AppEditDto;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.main.WebViewActivity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.DownWgtUtils;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.List;

import dc.squareup.okhttp3.OkHttpClient;

/**
 * 应用列表: viewType 2 头部 (我的服务, 编辑时可添加、移除、拖动排序, 完成时保存), 1 分组标题, 0 应用, 3 底部留白
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HttpOnNextListener {
    /**
     * Must be a BaseActivity: binding, open and save all cast it to one.
     */
    private Context context;
    private List<ServersEntity.AppsDTO> rowItems;
    /**
     * Height in pixels of the footer spacer row.
     */
    private int heightPixels;
    /**
     * The user's own services; the add button appends to it, and the same list is handed to
     * ChannelAdapter.
     */
    private List<ServersEntity.AppsDTO> myApps;
    private OkHttpClient okHttpClient;
    private String applyColor;
    /**
     * One instance for the adapter's lifetime, so any header holder shows the same grid state.
     */
    private ChannelAdapter channelAdapter;
    /**
     * Edit mode, mirrored into channelAdapter.isEdit; it decides add-button visibility, the header
     * label and whether drag is allowed.
     */
    private boolean isEdit;

    public MyAdapter(Context context, List<ServersEntity.AppsDTO> rowItems, int heightPixels, List<ServersEntity.AppsDTO> myApps, OkHttpClient okHttpClient, String applyColor) {
        this.context = context;
        this.rowItems = rowItems;
        this.heightPixels = heightPixels;
        this.myApps = myApps;
        this.okHttpClient = okHttpClient;
        this.applyColor = applyColor;
        channelAdapter = new ChannelAdapter(context, myApps);
        channelAdapter.setOnClickListener(this::open);
        // On removal from the nested grid, every row with the same id is unmarked so its add
        // button shows the plus icon again on the full refresh.
        channelAdapter.setOnItemDeleteListener(model -> {
            for (ServersEntity.AppsDTO app : rowItems) {
                if (app.id == model.id) {
                    app.isSelect = false;
                }
            }
            notifyDataSetChanged();
        });
        channelAdapter.setOnDataListener(this::save);
    }

    @Override
    public int getItemViewType(int position) {
        // Values other than 1, 2 and 3 inflate the tile layout, but bind fills a tile only for
        // viewType 0.
        return rowItems.get(position).viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 3) {//底部留白: 最后一组也能滚到顶部
            View footer = new View(context);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels));
            return new Holder(footer);
        }
        if (viewType == 2) {
            Holder holder = new Holder(inflater.inflate(R.layout.layout_header_my, parent, false));
            RecyclerView rcy_my = holder.itemView.findViewById(R.id.rcy_my);
            rcy_my.setNestedScrollingEnabled(false);
            rcy_my.setLayoutManager(new GridLayoutManager(context, 4));
            rcy_my.setAdapter(channelAdapter);
            // Drag flags allow all four directions; the swipe flags are 0, so swiping never starts
            // and onSwiped stays empty.
            new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
                @Override
                public boolean isLongPressDragEnabled() {
                    // Read on each long press, so toggling edit turns dragging on and off without
                    // reattaching the helper.
                    return isEdit;
                }

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                    // Returning true tells the helper the move was applied, so dragging continues
                    // from the new position.
                    channelAdapter.itemMove(from.getAdapterPosition(), to.getAdapterPosition());
                    return true;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                }
            }).attachToRecyclerView(rcy_my);
            // Set once when the header holder is created, not on each bind.
            holder.tv_edit.setOnClickListener(v -> {
                isEdit = !isEdit;
                channelAdapter.isEdit = isEdit;
                channelAdapter.isGetData = !isEdit;//完成时把列表交给 save
                channelAdapter.notifyDataSetChanged();
                // The outer refresh rebinds the header label and every tile's add button for the
                // new mode.
                notifyDataSetChanged();
            });
            return holder;
        }
        return new Holder(inflater.inflate(viewType == 1 ? R.layout.layout_function_text : R.layout.layout_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        ServersEntity.AppsDTO model = rowItems.get(position);
        if (model.viewType == 2) {
            holder.tv_edit.setText(isEdit ? "完成" : "编辑");
            // Guests never see the edit button, so they cannot enter edit mode.
            holder.tv_edit.setVisibility(((BaseActivity) context).isLogin() ? View.VISIBLE : View.GONE);
        } else if (model.viewType == 1) {
            holder.text.setText(model.zhName);
        } else if (model.viewType == 0) {
            holder.text.setText(model.zhName);
            holder.tv_menu_zw.setText(model.tlName);
            Glide.with(context).load(model.icon).error(R.mipmap.morentupian).into(holder.iv);
            // The button shows only in edit mode; its icon tells whether the app is already in
            // myApps.
            holder.btn.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            holder.btn.setImageResource(model.isSelect ? R.drawable.ic_block_selected : R.drawable.ic_block_add);
            holder.btn.setOnClickListener(v -> {
                // Taps on an already selected tile do nothing, so this path never adds the same
                // app to myApps twice.
                if (!model.isSelect) {
                    model.isSelect = true;
                    myApps.add(model);
                    channelAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }
            });
            holder.layout.setOnClickListener(v -> open(model));
        }
    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    /**
     * 打开应用, 同 TabSearchActivity: 需登录的先登录; 网址用 WebViewActivity; 应用用 DownWgtUtils (敏感参数需实名); 记入最近使用
     */
    private void open(ServersEntity.AppsDTO app) {
        BaseActivity activity = (BaseActivity) context;
        SPUtils.getInstance(context, "shannan_setting");
        // Read afresh on each open so the real-name check sees the user as currently stored.
        LoginEntity loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
        // Login comes first: an app needing login opens LoginActivity with request code 300
        // whatever its type.
        if (app.isLogin.equals("1") && !activity.isLogin()) {
            activity.startActivityForResult(LoginActivity.class, 300);
        } else if (app.appType.equals("0")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", app.appAddress);
            intent.putExtra("isFull", app.isFull);
            intent.putExtra("title", app.zhName);
            intent.putExtra("applyColor", applyColor);
            context.startActivity(intent);
        } else if (app.appType.equals("1")) {
            if (DownWgtUtils.mayOpen(app, loginEntity)) {
                DownWgtUtils.downLoad(context, okHttpClient, app, loginEntity);
            } else {
                activity.showToast("请先实名认证成功！");
            }
        }
        // The recent list is updated after whichever branch ran, including the login redirect and
        // the real-name refusal.
        SPUtils.getInstance(context, "shannan_setting");
        List<ServersEntity.AppsDTO> myServers = JsonBinder.paseJsonToList((String) SPUtils.get("myServers", ""), ServersEntity.AppsDTO.class);
        if (myServers == null) {
            myServers = new ArrayList<>();
        }
        for (ServersEntity.AppsDTO server : myServers) {
            // Matching is by zhName; a match returns at once and leaves the stored order
            // unchanged.
            if (server.zhName.equals(app.zhName)) {
                return;
            }
        }
        // Keeps the list at eight: a list of 8 drops its oldest entry (index 0) to 7, and the add
        // brings it back to 8.
        if (myServers.size() > 7) {
            myServers.remove(0);
        }
        myServers.add(app);
        SPUtils.put("myServers", JsonBinder.toJson(myServers));
    }

    /**
     * 保存我的服务 (addUserApp), 顺序即排序
     */
    private void save(List<ServersEntity.AppsDTO> apps) {
        List<AppEditDto> dtos = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            AppEditDto dto = new AppEditDto();
            dto.setAppId(apps.get(i).id);
            // Sort numbers are 1-based positions: apps [A, B, C] are sent as sorts 1, 2 and 3.
            dto.setSort(i + 1);
            dtos.add(dto);
        }
        AppEditApi api = new AppEditApi(Constants.Authorization);
        api.setAppEditDtos(dtos);
        // This adapter is the listener, so onNext and onError below report only this save request.
        new HttpManager(this, (BaseActivity) context).doHttpDeal(api);
    }

    @Override
    public void onNext(String resulte, String msg, String method, int code) {
        // A code of 200 shows the success text; any other code shows the server's msg.
        Toast.makeText(context, code == 200 ? "保存成功" : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable e, String method) {
        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fields for ids missing from the inflated layout stay null; bind touches only the fields used
     * by its viewType.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        private ImageView iv, btn;
        private TextView text, tv_menu_zw, tv_edit;
        private View layout;

        Holder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            btn = view.findViewById(R.id.btn);
            text = view.findViewById(R.id.text);
            tv_menu_zw = view.findViewById(R.id.tv_menu_zw);
            tv_edit = view.findViewById(R.id.tv_edit);
            layout = view.findViewById(R.id.layout);
        }
    }
}
